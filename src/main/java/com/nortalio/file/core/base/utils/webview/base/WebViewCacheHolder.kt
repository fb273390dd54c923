/*
 * init stores the application and schedules one spare WebView. acquireWebViewInternal hands out
 * that spare, or builds a new one, rebound to the caller's context. prepareWebView must be called
 * again to build the next spare.
 */
package com.nortalio.file.core.base.utils.webview.base

import android.app.Application
import android.content.Context
import android.content.MutableContextWrapper
import android.os.Looper
import android.view.ViewGroup

/**
 * Keeps one WebView ready, built on the application context, so that a page opens without the
 * cost of creating a WebView; a screen takes it over with its own context.
 */
object WebViewCacheHolder {

    private var application: Application? = null
    private var cached: RobustWebView? = null

    fun init(application: Application) {
        this.application = application
        prepareWebView()
    }

    /** Builds the next WebView when the main thread is idle. */
    fun prepareWebView() {
        val app = application ?: return
        // At most one spare is kept. A call while one is already cached schedules nothing.
        if (cached != null) return
        Looper.myQueue().addIdleHandler {
            // Rechecked here because several idle tasks may be queued before any of them runs.
            // Returning false removes the handler after a single run.
            if (cached == null) cached = RobustWebView(MutableContextWrapper(app))
            false
        }
    }

    fun acquireWebViewInternal(context: Context): RobustWebView {
        val webView = cached ?: RobustWebView(MutableContextWrapper(context))
        // Cleared so that the same instance is never handed to two screens.
        cached = null
        (webView.context as MutableContextWrapper).baseContext = context
        (webView.parent as? ViewGroup)?.removeView(webView)
        return webView
    }
}
