/*
 * Shows a web page inside a RobustWebView taken from WebViewCacheHolder, with the title and URL
 * chosen by two route extras. initView gets the view, attaches an empty-callback listener, fills
 * the container with it and registers back handling. onRequestData later loads mWebUrl into that
 * same view. Back presses walk the page history before closing the activity.
 */
package com.nortalio.file.core.common.v.app

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.utils.webview.base.RobustWebView
import com.nortalio.file.core.base.utils.webview.base.WebViewCacheHolder
import com.nortalio.file.core.common.databinding.ActivityCommonWebViewBinding

@Route(path = "/common/WebViewActivity")
class CommonWebViewActivity : AppActivity<ActivityCommonWebViewBinding, BaseViewModel>() {

    private val webViewListener = CommonWebViewListener()
    /**
     * Assigned in initView, and read by onRequestData and the back callback, so neither may run
     * before initView or the lateinit access throws.
     */
    private lateinit var webView: RobustWebView

    /**
     * Route extra choosing the title: 0 gives the privacy agreement title, and any other value
     * gives the user agreement title.
     */
    @JvmField
    @Autowired(name = "key_web_url_mode")
    var mWebUrlMode = 0

    @JvmField
    @Autowired(name = "key_web_url")
    var mWebUrl = ""

    override val mViewModel: BaseViewModel by viewModels()

    /**
     * Inverts whatever the base class returns for showing the nav bar.
     */
    override fun showNavBar(isNavBar: Boolean) = super.showNavBar(isNavBar).not()

    override fun ActivityCommonWebViewBinding.initView() {
        setTitle(
            when (mWebUrlMode) {
                0 -> "星帆浏览器隐私协议"
                else -> "星帆浏览器用户协议"
            }, false
        )
        webView = WebViewCacheHolder.acquireWebViewInternal(this@CommonWebViewActivity)
        webView.setWebViewListener(webViewListener)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mBinding.flWebViewContainer.addView(webView, params)
        onBackPressedObserver()
    }

    private fun onBackPressedObserver() {
        // Passing this activity as owner ties the callback to its lifecycle. Being enabled from
        // the start, it replaces the default back behaviour: go back in web history if there is
        // any, otherwise finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.toGoBack()
                } else {
                    finish()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        WebViewCacheHolder.prepareWebView()
    }

    override fun onRequestData() {
        super.onRequestData()
        // loadUrl
        webView.loadUrl(mWebUrl)
    }


}
