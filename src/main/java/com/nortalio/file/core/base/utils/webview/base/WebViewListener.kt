/*
 * Callbacks that RobustWebView forwards from its WebViewClient and WebChromeClient. Each one
 * passes the RobustWebView itself, not a plain WebView.
 */
package com.nortalio.file.core.base.utils.webview.base

/**
 * What a page shown in a RobustWebView reports to its screen.
 */
interface WebViewListener {
    fun onReceivedTitle(webView: RobustWebView, title: String)
    fun onProgressChanged(webView: RobustWebView, progress: Int)
    fun onPageFinished(webView: RobustWebView, url: String)
}
