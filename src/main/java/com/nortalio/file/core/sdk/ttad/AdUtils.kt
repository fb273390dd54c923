/*
 * Stateless helpers for ad views: dp to pixel conversion, screen size from the display metrics,
 * and detaching a view from its parent.
 */
package com.nortalio.file.core.sdk.ttad

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * 广告视图用到的尺寸与视图工具
 */
object AdUtils {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
