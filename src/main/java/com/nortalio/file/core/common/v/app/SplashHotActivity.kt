/*
 * Shows a splash ad and closes itself once the ad is done with. When data is requested it creates
 * an ad loader and starts an asynchronous splash load; a load or render failure finishes the
 * activity. When rendering succeeds it attaches the close and download listeners, passes the ad
 * view to SplashAdManager and sets up the floating small-window mode through ClickEyeManager.
 * ClickEyeManager is a shared singleton whose shown flag is cleared before each load, set when the
 * floating window is about to appear, and read on close to decide whether to finish.
 */
package com.nortalio.file.core.common.v.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.gyf.immersionbar.ktx.statusBarHeight
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.SCREEN_HEIGHT
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.ext.px2dp
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.databinding.ActivitySplashHotBinding
import com.nortalio.file.core.common.manager.ClickEyeManager
import com.nortalio.file.core.common.manager.SplashAdManager
import com.nortalio.file.core.sdk.ttad.TTAdManagerHolder
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

class SplashHotActivity : AppActivity<ActivitySplashHotBinding, BaseViewModel>() {
    /**
     * Passed to loadSplashAd as its timeout, so a slow request ends up in onSplashLoadFail.
     */
    private val AD_TIME_OUT = 3000
    private val mCodeId = "888707719"
    private var mIsExpress = false //是否请求模板广告
    private var mIsSplashClickEye: Boolean = false
    private var mTTAdNative: TTAdNative? = null
    private var mSplashContainer: FrameLayout? = null
    private var mForceGoMain: Boolean = false

    private var mSplashAd: CSJSplashAd? = null

    private var mSplashClickEyeListener: SplashClickEyeListener? = null
    private var mSplashClickEyeManager: ClickEyeManager? = null

    private val startCount: Int by lazy {
        MMKVUtil.getInstance().mmKv.decodeInt("key_statistics_start_count", 0)
    }

    private val isAds: Boolean by lazy {
        MMKVUtil.getInstance().mmKv.decodeBool("key_disable_sdk_ads", false)
    }
    private var mIsHalfSize = false

    override val mViewModel: BaseViewModel by viewModels()

    /**
     * The ad loader must be created before loadSplashAd, which dereferences it with !!.
     */
    override fun onRequestData() {
        super.onRequestData()
        mTTAdNative = TTAdManagerHolder.getTTAdManager().createAdNative(this)

        // 预加载广告
        loadSplashAd()
    }

    override fun ActivitySplashHotBinding.initView() {

    }

    /**
     * Inverts whatever the base class returns, so this screen gets the opposite navigation-bar
     * setting.
     */
    override fun showNavBar(isNavBar: Boolean): Boolean {
        return !super.showNavBar(isNavBar)
    }

    /**
     * Inverts the base title-bar setting in the same way as showNavBar.
     */
    override fun showTitleBar(isTitleBar: Boolean): Boolean {
        return !super.showTitleBar(isTitleBar)
    }


    /**
     * The results arrive through the anonymous callback: success leads to display and then render
     * handling, and either failure finishes the activity.
     */
    private fun loadSplashAd() {
        //创建开屏广告请求参数构造
        ClickEyeManager.getInstance().setShown(false)
        // The image size is the screen height plus the status bar minus the navigation bar, for
        // example 2400 + 80 - 120 = 2360 px.
        val adSlot = AdSlot.Builder()
            .setCodeId(mCodeId)
            .setExpressViewAcceptedSize(
                px2dp(SCREEN_WIDTH()).toFloat(),
                (SCREEN_HEIGHT() + statusBarHeight - navigationBarHeight).toFloat()
            )
            .setImageAcceptedSize(
                SCREEN_WIDTH(),
                SCREEN_HEIGHT() + statusBarHeight - navigationBarHeight
            )
            .build()
        // Captures mIsSplashClickEye now, so later changes to the field do not reach this
        // listener.
        val splashAdListener = SplashAdListener(this, mIsSplashClickEye)
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative!!.loadSplashAd(
            adSlot,
            object : TTAdNative.CSJSplashAdListener {
                override fun onSplashLoadFail(csjAdError: CSJAdError) {
                    val sb = StringBuilder()
                    sb.append("onSplashLoadFail:")
                    sb.append(csjAdError.msg)
                    println(sb.toString())
                    finishCurrentActivity()
                }

                // The ad is kept in mSplashAd because the render callbacks use that field, not
                // their own parameter.
                override fun onSplashLoadSuccess(ad: CSJSplashAd) {
                    println("")
                    mSplashAd = ad
                    if (!mIsHalfSize) {
                        if (mSplashAd != null) {
                            mSplashAd!!.showSplashView(mBinding.splashHotContainer)
                        }
                    }
                }

                override fun onSplashRenderFail(ad: CSJSplashAd, csjAdError: CSJAdError) {
                    val sb = StringBuilder()
                    sb.append("onSplashRenderFail:")
                    sb.append(csjAdError.msg)
                    println(sb.toString())
                    finishCurrentActivity()
                }

                override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                    // The close listener is attached only after rendering, so a load-only failure
                    // never routes through goToMainActivity.
                    mSplashAd!!.setSplashAdListener(splashAdListener)
                    // 下载类广告
                    if (ad.interactionType == 4) {
                        mSplashAd!!.setDownloadListener(SplashDownloadListener())
                    }
                    // Once SplashAdManager reports the ad closed, the container is emptied before
                    // the activity finishes.
                    SplashAdManager.getInstance().showSplashAd(
                        this@SplashHotActivity,
                        mSplashAd,
                        mSplashAd!!.splashView,
                        object : SplashAdManager.SplashAdCallback {
                            override fun onClose() {
                                mBinding.splashHotContainer.removeAllViews()
                                finishCurrentActivity()
                            }

                            override fun onStart() {
                            }
                        })
                    initSplashClickEyeData(mSplashAd, ad.splashView)
                }
            }, AD_TIME_OUT
        )
    }

    /**
     * Both arguments are required; if either is null, no floating-window listener is registered.
     */
    private fun initSplashClickEyeData(splashAd: CSJSplashAd?, splashView: View?) {
        if (splashAd == null || splashView == null) {
            return
        }
        mSplashClickEyeListener =
            SplashClickEyeListener(this, splashAd, mSplashContainer, splashView, mIsSplashClickEye)
        splashAd.setSplashClickEyeListener(mSplashClickEyeListener)
        //初始化悬浮窗口ClickEyeManager类
        mSplashClickEyeManager = ClickEyeManager.getInstance()
        // The ad view is given the window's decor view, which serves as the floating window's
        // host.
        mSplashClickEyeManager?.attachSplashAd(splashAd, splashView, window.decorView)
    }

    /**
     * The ad SDK calls this listener while the splash ad changes into or out of its floating small
     * window.
     */
    inner class SplashClickEyeListener(
        activity: Activity?,
        private val mSplashAd: CSJSplashAd,
        val mSplashContainer: ViewGroup?,
        private val mSplashView: View,
        private var mIsFromSplashClickEye: Boolean
    ) : CSJSplashAd.SplashClickEyeListener {
        /**
         * A soft reference, so the SDK holding this listener does not on its own keep the activity
         * alive.
         */
        private val mActivity: SoftReference<Activity>

        init {
            mActivity = SoftReference<Activity>(activity)
        }

        override fun onSplashClickEyeClick() {}
        /**
         * The shown flag is set before the animation begins, so a close that arrives meanwhile
         * sees the window as shown.
         */
        override fun onSplashClickEyeReadyToShow(bean: CSJSplashAd) {
            //用户调出悬浮
            val manager = ClickEyeManager.getInstance()
            manager.setShown(true)
            startSplashAnimationStart(bean)
        }

        /**
         * The activity finishes only when this listener was built for floating mode and the window
         * is shown; the reset runs in every case.
         */
        override fun onSplashClickEyeClose() {
            val manager = ClickEyeManager.getInstance()
            val aboveShown = manager.isShown()
            if (mIsFromSplashClickEye && aboveShown) {
                finishActivity()
            }
            //所有情况这里都释放一下
            manager.reset()
        }

        /**
         * 开屏广告形态切换为点眼视频
         */
        private fun startSplashAnimationStart(bean: CSJSplashAd?) {
            // Returns without doing anything if the activity has been collected, the ad is
            // missing, or there is no container to animate into.
            if (mActivity.get() == null || bean == null || mSplashContainer == null) {
                return
            }
            if (!mIsFromSplashClickEye) {
                return
            }
            //展示悬浮窗
            ClickEyeManager.getInstance().showClickEye(mSplashView, mSplashContainer, object : ClickEyeManager.AnimationCallback {
                // When the animation ends, the SDK draws the floating view into the container and
                // the shared state is cleared.
                override fun animationEnd() {
                    bean.showSplashClickEyeView(mSplashContainer)
                    ClickEyeManager.getInstance().reset()
                }

                override fun animationStart(animationTime: Int) {}
            })
        }

        private fun finishActivity() {
            if (mActivity.get() == null) {
                return
            }
            val activity: Activity = mActivity.get()!!
            activity.finish()
        }
    }

    /**
     * Handles the show, click and close events of the rendered ad; only close has an effect beyond
     * logging.
     */
    inner class SplashAdListener(activity: Activity?, private val mIsSplashClickEye: Boolean) :
        CSJSplashAd.SplashAdListener {
        var mContextRef: WeakReference<Activity?>

        override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
            println("开屏广告展示")
        }

        override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {
            println("开屏广告点击")
        }

        /**
         * Close types other than 1 to 3 are not logged, but every close type still reaches
         * goToMainActivity.
         */
        override fun onSplashAdClose(csjSplashAd: CSJSplashAd, closeType: Int) {
            when (closeType) {
                1 -> println("开屏广告点击跳过")
                2 -> println("开屏广告点击倒计时结束")
                3 -> println("点击跳转")
            }
            goToMainActivity(mIsSplashClickEye)
        }

        /**
         * Gives up if the activity is gone or SplashAdManager is still showing. In floating mode
         * with the window shown it also returns and leaves the activity open; if the window is not
         * shown it resets the manager first. Example: isSplashClickEye false, nothing showing →
         * finish.
         */
        private fun goToMainActivity(isSplashClickEye: Boolean) {
            if (mContextRef.get() == null) {
                return
            }
            if (SplashAdManager.getInstance().isShowing()) {
                return
            }
            val manager = ClickEyeManager.getInstance()
            val aboveShown = manager.isShown()
            if (isSplashClickEye) {
                if (aboveShown) {
                    return
                }
                manager.reset()
            }
            finishCurrentActivity()
        }

        init {
            mContextRef = WeakReference<Activity?>(activity)
        }
    }


    /**
     * Logs download progress for download-type ads; each instance is created per rendered ad.
     */
    class SplashDownloadListener : TTAppDownloadListener {
        /**
         * Makes the "downloading" message print once per listener, even though onDownloadActive
         * fires repeatedly.
         */
        private var hasShow = false
        override fun onIdle() {
        }

        override fun onDownloadActive(
            totalBytes: Long,
            currBytes: Long,
            fileName: String,
            appName: String
        ) {
            if (!hasShow) {
                println("下载中...")
                hasShow = true
            }
        }

        override fun onDownloadPaused(
            totalBytes: Long,
            currBytes: Long,
            fileName: String,
            appName: String
        ) {
            println("下载暂停...")
        }

        override fun onDownloadFailed(
            totalBytes: Long,
            currBytes: Long,
            fileName: String,
            appName: String
        ) {
            println("下载失败...")
        }

        override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
            println("下载完成...")
        }

        override fun onInstalled(fileName: String, appName: String) {
            println("安装完成...")
        }
    }

    /**
     * The single exit point used by load or render failures, manager close and the close listener.
     */
    fun finishCurrentActivity() {
        finish()
    }

    companion object {
        /**
         * Starts this activity with no extras or flags; every ad step then begins from
         * onRequestData.
         */
        fun action(context: Context) {
            context.startActivity(Intent(context, SplashHotActivity::class.java))
        }
    }
}
