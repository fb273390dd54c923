/*
 * Forwards the application to WebViewCacheHolder.init, which schedules the first cached WebView.
 */
package com.nortalio.file.core.base.utils.webview.base

import android.app.Application

/**
 * Start-up task: warms up the WebView cache.
 */
object WebViewInitTask {
    fun init(application: Application) {
        WebViewCacheHolder.init(application)
    }
}
