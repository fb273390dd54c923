/*
 * Converts sizes between pixels, dp and sp using a Context's display metrics, through stateless
 * functions on a singleton object.
 */
package com.nortalio.file.core.read.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

object DensityUtils {
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5f before the truncating toInt rounds non-negative results to the nearest
        // pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    @JvmStatic
    fun getDensityDpi(context: Context): Int {
        // Fills metrics from the default display via the WindowManager rather than from the
        // resources' metrics.
        val localDisplayMetrics = DisplayMetrics()
        (context.getSystemService("window") as WindowManager).defaultDisplay.getMetrics(
                localDisplayMetrics
            )
        return localDisplayMetrics.densityDpi
    }

    @JvmStatic
    fun getScaledDensity(context: Context): Float {
        val localDisplayMetrics = DisplayMetrics()
        (context.getSystemService("window") as WindowManager).defaultDisplay.getMetrics(
                localDisplayMetrics
            )
        return localDisplayMetrics.scaledDensity
    }

    @JvmStatic
    fun px2dp(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    fun dip2sp(c: Context, dpValue: Float): Int {
        // The dp value goes through COMPLEX_UNIT_DIP, so the result is pixels, truncated rather
        // than rounded.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            c.resources.displayMetrics
        ).toInt()
    }

    fun px2sp(c: Context, pxValue: Float): Int {
        val fontScale = c.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    fun sp2dip(c: Context, spValue: Float): Int {
        // The sp value goes through COMPLEX_UNIT_SP, so the result is pixels scaled by
        // scaledDensity, truncated rather than rounded.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            spValue,
            c.resources.displayMetrics
        ).toInt()
    }

    fun sp2px(c: Context, spValue: Float): Int {
        // scaledDensity is density times the user's font scale, so enlarged system text yields
        // more pixels.
        val fontScale = c.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }
}
