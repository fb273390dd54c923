/*
 * A process-wide singleton that shows an already loaded splash ad view over an activity's content
 * and reports start and close. Once the view is shown, its detach from the window is what triggers
 * onClose, so whatever removes the view ends the ad. isShowing is true from the add until that
 * detach.
 */
package com.nortalio.file.core.common.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.nortalio.file.core.sdk.ttad.AdUtils

/**
 * 热启动开屏广告的展示：把广告视图铺满页面，视图移除后回调关闭
 */
class SplashAdManager private constructor() {

    private var isShowing = false

    fun isShowing(): Boolean = isShowing

    fun showSplashAd(
        activity: Activity,
        splashAd: CSJSplashAd?,
        splashView: View?,
        callback: SplashAdCallback
    ) {
        // A missing ad or view, or a finishing activity, still calls onClose, so the caller gets
        // onClose even when nothing is shown.
        if (splashAd == null || splashView == null || activity.isFinishing) {
            callback.onClose()
            return
        }
        // Detached from any earlier parent first, since a view with a parent cannot be added to
        // content.
        AdUtils.removeFromParent(splashView)
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: run {
            callback.onClose()
            return
        }
        splashView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                // The listener removes itself so that a later re-attach and detach of the same
                // view does not fire onClose a second time.
                v.removeOnAttachStateChangeListener(this)
                isShowing = false
                callback.onClose()
            }
        })
        content.addView(
            splashView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        isShowing = true
        callback.onStart()
    }

    interface SplashAdCallback {
        fun onStart()

        fun onClose()
    }

    companion object {
        private val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SplashAdManager() }

        @JvmStatic
        fun getInstance(): SplashAdManager = sInstance
    }
}
