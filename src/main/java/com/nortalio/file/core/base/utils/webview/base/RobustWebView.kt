/*
 * Wraps WebView so that a screen gets page events through a single listener. The init block turns
 * on JavaScript and DOM storage, then installs a WebViewClient and a WebChromeClient. These
 * forward page end, title and progress to whichever WebViewListener is set when each event
 * arrives.
 */
package com.nortalio.file.core.base.utils.webview.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView with JavaScript on that reports title, progress and page end to its listener.
 */
@SuppressLint("SetJavaScriptEnabled")
class RobustWebView(context: Context) : WebView(context) {

    /**
     * Null until setWebViewListener is called. Events that arrive before then are dropped.
     */
    private var webViewListener: WebViewListener? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Passes the outer RobustWebView, not the view argument, so listeners get the
                // typed view.
                webViewListener?.onPageFinished(this@RobustWebView, url)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                webViewListener?.onReceivedTitle(this@RobustWebView, title)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                webViewListener?.onProgressChanged(this@RobustWebView, newProgress)
            }
        }
    }

    fun setWebViewListener(listener: WebViewListener?) {
        webViewListener = listener
    }

    fun toGoBack() {
        // Does nothing when there is no history, so callers need no canGoBack check of their own.
        if (canGoBack()) goBack()
    }
}
