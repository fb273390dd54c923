/*
 * Shares one timestamp among all callers, so presses from different screens count toward the same
 * pair.
 */
package com.nortalio.file.core.base.utils

import android.os.SystemClock

/**
 * Tells a second press within [TIME_OUT] ms of the first (e.g. back twice to exit).
 */
object DoubleClickHelper {
    private const val TIME_OUT = 2000L
    private var lastClickTime = 0L

    fun isOnDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // 0 means no first press is pending; elapsedRealtime is not affected by changes to the
        // wall clock.
        if (lastClickTime != 0L && now - lastClickTime < TIME_OUT) {
            // Resetting the timestamp makes a third quick press start a new pair instead of
            // counting as a second double.
            lastClickTime = 0L
            return true
        }
        lastClickTime = now
        return false
    }
}
