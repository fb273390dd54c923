/*
 * Reports the screen size in pixels from the display metrics of the window's context resources,
 * and returns null when there is no window.
 */
package com.nortalio.file.core.common.utils

import android.util.DisplayMetrics
import android.view.Window

object WindowUtils {

    /**
     * 窗口所在屏幕的宽高（像素）：[宽, 高]；没有窗口时返回 null
     */
    fun getWidthAndHeight(window: Window?): Array<Int>? {
        if (window == null) return null
        val metrics: DisplayMetrics = window.context.resources.displayMetrics
        return arrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}
