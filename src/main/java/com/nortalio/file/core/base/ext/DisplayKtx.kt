/*
 * Converts between dp, sp and pixels, and reads screen size and orientation, all from the
 * system-wide display metrics rather than from any one activity's resources. It also toggles
 * keep-screen-on for an activity's window and tints an ImageView. Every conversion truncates
 * toward zero through toInt, so 1.9 px becomes 1.
 */
package com.nortalio.file.core.base.ext

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import android.content.res.ColorStateList

/**
 * This is a getter, so each use reads Resources.getSystem() again and a change of the display
 * metrics shows up on the next call.
 */
private val displayMetrics get() = Resources.getSystem().displayMetrics

fun dp2px(dp: Number): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics).toInt()

/**
 * The JVM name is needed because this extension and the top-level dp2px(Number) would otherwise
 * both compile to a static dp2px(Number).
 */
@JvmName("dp2pxOf")
fun Number.dp2px(): Int = dp2px(this)

/**
 * The receiver context is not used; the metrics still come from the system resources.
 */
fun Context.dp2px(dp: Number): Int = com.nortalio.file.core.base.ext.dp2px(dp)

/**
 * Divides by density and truncates: 5 px at density 2.75 gives 1.818, which becomes 1 dp.
 */
fun px2dp(px: Number): Int = (px.toFloat() / displayMetrics.density).toInt()

@JvmName("px2dpOf")
fun Number.px2dp(): Int = px2dp(this)

fun Number.sp2px(): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), displayMetrics).toInt()

/** 屏幕宽度（像素） */
fun SCREEN_WIDTH(): Int = displayMetrics.widthPixels

/** 屏幕高度（像素，不含系统栏） */
fun SCREEN_HEIGHT(): Int = displayMetrics.heightPixels

fun isInLandscapeMode(context: Context): Boolean =
    context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/** Keeps the screen on while the activity shows, or lets it go off again. */
fun keepScreenOn(activity: Activity, keepOn: Boolean) {
    if (keepOn) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

/**
 * color is a colour resource id, resolved against the view's own context; it is not an ARGB value.
 */
fun ImageView.setTint(@ColorRes color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, color)))
}
