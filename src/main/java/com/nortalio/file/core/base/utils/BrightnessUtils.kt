/*
 * Sets the brightness of one activity's window only, leaving the system brightness setting
 * untouched.
 */
package com.nortalio.file.core.base.utils

import android.app.Activity

object BrightnessUtils {

    /** Sets this window's screen brightness, 0 (darkest) to 255 (brightest). */
    fun setBrightness(activity: Activity, brightness: Int) {
        val window = activity.window
        val params = window.attributes
        // Input is clamped to 0..255 and then scaled to the window's 0..1 range, so 128 gives
        // about 0.502 and 300 gives 1.0.
        params.screenBrightness = brightness.coerceIn(0, 255) / 255f
        window.attributes = params
    }
}
