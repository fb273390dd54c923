/*
 * Implements WebViewListener with empty bodies, so title, progress and page-finished events are
 * received and ignored.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.base.utils.webview.base.RobustWebView
import com.nortalio.file.core.base.utils.webview.base.WebViewListener

class CommonWebViewListener : WebViewListener {
    override fun onReceivedTitle(webView: RobustWebView, title: String) {
    }

    override fun onProgressChanged(webView: RobustWebView, progress: Int) {
    }

    override fun onPageFinished(webView: RobustWebView, url: String) {
    }
}
