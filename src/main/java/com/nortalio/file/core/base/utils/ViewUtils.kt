/*
 * View helpers that act directly on the view passed in. One helper dims a view after a 500 ms hold
 * and turns a release inside it into a click. Others set margins only when the view has
 * MarginLayoutParams, or fade a view in or out while switching its visibility and enabled state.
 * The last measures a view that has not yet been added to a parent.
 */
package com.nortalio.file.core.base.utils

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

object ViewUtils {

    /**
     * Hold time in milliseconds before the dim alpha is applied.
     */
    private const val LONG_PRESS_TIMEOUT = 500L
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 添加按压后的透明变化
     */
    fun setLongPressAlphaChange(view: View, longPressAlpha: Float) {
        // 定义一个 Runnable 来执行长按事件
        val longPressRunnable = Runnable {
            view.alpha = longPressAlpha
        }

        // Returning true consumes every event, so the view's normal click handling never runs and
        // the performClick below is the only click path.
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 在按下时启动延迟任务
                    view.postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT)
                }

                // ACTION_MOVE is not handled, so sliding off the view leaves the pending dim in
                // place until the finger lifts.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 在手指抬起或事件取消时移除延迟任务并重置透明度
                    view.removeCallbacks(longPressRunnable)
                    view.alpha = 1f
                    // 如果手指在控件范围内抬起，那么手动触发点击事件
                    if (event.action == MotionEvent.ACTION_UP) {
                        // Compares raw screen coordinates with the view's on-screen bounds, since
                        // event.x and event.y would be view-relative.
                        if (isViewUnder(view, event.rawX, event.rawY)) {
                            v.performClick()
                        }
                    }
                }
            }
            true
        }
    }

    private fun isViewUnder(view: View, rawX: Float, rawY: Float): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        // Edges count as inside: a view at (100, 200) that is 50 wide accepts rawX from 100 to
        // 150.
        return rawX >= x && rawX <= x + view.width && rawY >= y && rawY <= y + view.height
    }

    /**
     * 添加两个对象的间距 View的需要继承自父控件的是MarginLayoutParams相关属性才行
     *
     * @param view   控件
     * @param top    间距
     * @param left   间距
     * @param right  间距
     * @param bottom 间距
     */
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // Views whose parent gives plain LayoutParams are left untouched.
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = view.layoutParams as ViewGroup.MarginLayoutParams
            // All four margins are overwritten, so setMarginTop and its siblings reset the other
            // three sides to 0.
            p.setMargins(left, top, right, bottom)
            view.requestLayout()
        }
    }

    fun setMarginTop(view: View, top: Int) {
        setMargins(view, 0, top, 0, 0)
    }

    fun setMarginBottom(view: View, bottom: Int) {
        setMargins(view, 0, 0, 0, bottom)
    }

    fun setMarginLeft(view: View, left: Int) {
        setMargins(view, left, 0, 0, 0)
    }

    fun setMarginRight(view: View, right: Int) {
        setMargins(view, 0, 0, right, 0)
    }

    /**
     * 显示时有过渡动画 隐藏用fadeOut
     */
    fun fadeIn(view: View, startAlpha: Float, endAlpha: Float, duration: Long) {
        // 如果view是显示状态就直接跳过
        if (view.visibility == View.VISIBLE) {
            // An already visible view is skipped, so repeated calls do not restart the animation.
            return
        }
        view.visibility = View.VISIBLE

        val fadeIn: Animation = AlphaAnimation(startAlpha, endAlpha)
        fadeIn.setDuration(duration)
        view.startAnimation(fadeIn)
    }

    fun fadeIn(view: View) {
        fadeIn(view, 0F, 1f, 400L)
        // Enabled even when the fade was skipped because the view was already visible.
        view.isEnabled = true
    }

    fun fadeOut(view: View) {
        if (view.visibility != View.VISIBLE) {
            return
        }
        // Disabled first so the view stops taking taps while it fades out.
        view.isEnabled =false

        val fadeOut: Animation = AlphaAnimation(1f, 0f)

        fadeOut.duration = 400L

        view.startAnimation(fadeOut)
        view.visibility = View.GONE
    }

    /**
     * 为待添加到父控件的view设置尺寸和约束规则
     *
     * @param view   view
     * @param width  没有LayoutParams时使用的宽度
     * @param height 没有LayoutParams时使用的高度
     */
    fun measureView(view: View, width: Int, height: Int) {
        var lp = view.layoutParams
        if (lp == null) {
            // This fallback is only used for measuring and is never attached to the view.
            lp = ViewGroup.LayoutParams(width, height)
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so MATCH_PARENT and WRAP_CONTENT widths
        // become UNSPECIFIED, while any width of 0 or more becomes EXACTLY that width.
        val childWidthSpec =
            ViewGroup.getChildMeasureSpec(0, 0, lp.width)
        val lpHeight = lp.height
        // A height of 120 becomes EXACTLY 120. A height of 0 or WRAP_CONTENT (-2) becomes
        // UNSPECIFIED, so a 0 height is treated unlike a 0 width.
        val childHeightSpec: Int = if (lpHeight > 0) {
            View.MeasureSpec.makeMeasureSpec(
                lpHeight,
                View.MeasureSpec.EXACTLY
            )
        } else {
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        }
        view.measure(childWidthSpec, childHeightSpec)
    }

}
