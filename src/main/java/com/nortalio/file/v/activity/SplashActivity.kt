/*
 * Decides where the app goes after launch. When AppConfig reports the bundled intro text file as
 * not yet copied, the file is copied from assets and the result is saved in MMKV. The code then
 * branches on protocol acceptance. With acceptance, it opens the guide if that has not been shown,
 * or calls toMainOrGuide(1), which raises a persisted launch counter and may show a splash ad
 * before the main screen. Without acceptance, a permission explanation is requested, and a grant
 * stores acceptance and then leads to the guide. Every route closes this activity through the
 * overridden finish with a fade-out.
 */
package com.nortalio.file.v.activity

import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.SCREEN_HEIGHT
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.utils.AssetsUtils
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.sdk.ttad.hlper.TTAdSplashHelper
import com.nortalio.file.core.sdk.ttad.interfaces.SplashAdvListener
import com.nortalio.file.databinding.ActivitySplashBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 启动页
 */
@Route(path = "/startUp/SplashActivity")
class SplashActivity : AppActivity<ActivitySplashBinding, BaseViewModel>() {

    /**
     * Read from MMKV only on first access, so it keeps the count stored before this launch even
     * after toMainOrGuide writes the incremented value.
     */
    private val startCount: Int by lazy {
        MMKVUtil.getInstance().mmKv.decodeInt("key_statistics_start_count", 0)
    }

    /**
     * 实现viewModel注入
     */
    override val mViewModel: BaseViewModel by viewModels()

    /**
     * Returns the opposite of the base class decision.
     */
    override fun showTitleBar(isTitleBar: Boolean): Boolean {
        return !super.showTitleBar(isTitleBar)
    }

    /**
     * Returns the opposite of the base class decision, like showTitleBar.
     */
    override fun showNavBar(isNavBar: Boolean): Boolean {
        return !super.showNavBar(isNavBar)
    }

    override fun ActivitySplashBinding.initView() {}

    override fun onRequestData() {
        if (!AppConfig.isCopyAppIntroTxt()) {
            val isCopied = AssetsUtils.copyOneFileFromAssetsToSD(
                this,
                "\u77b3\u73af\u6587\u4ef6\u7ba1\u5bb6.txt",
                FilePathConstant.APP_INTRODUCTION_TXT_PATH
            )
            // The copy result is saved under this key, so a failed copy is stored as false.
            MMKVUtil.getInstance().encode("key_is_copy_app_intro_txt_file", isCopied)
        }

        if (AppConfig.isProtocolDialog()) {
            if (!AppConfig.isDisplayGuide()) {
                toGuide()
            } else {
                toMainOrGuide(1)
            }
        } else {
            // Only a grant moves on. A denial just logs, and the splash stays open.
            DocumentHelper.requestPermissionExplain(
                this,
                4
            ) { isGranted, permissionExplainMode, desc ->
                if (isGranted) {
                    MMKVUtil.getInstance().encode("key_is_agree_protocol", true)
                    // Uses the default mode 0, so the launch is counted and the guide opens, not
                    // the main screen.
                    toMainOrGuide()
                } else {
                    println("permissionExplainMode:${permissionExplainMode};;desc:${desc}:$isGranted")
                }
            }
        }
    }

    /**
     * A modeAdvertisement of 0 leads to the guide. Any other value leads to the main screen, with
     * a splash ad first once enough launches are recorded.
     */
    private fun toMainOrGuide(modeAdvertisement: Int = 0) {
        val count = startCount + 1
        MMKVUtil.getInstance().encode("key_statistics_start_count", count)

        if (modeAdvertisement != 0) {
            // Compares the count stored before this launch. A stored 3 gives no ad and saves 4.
            // The next launch reads 4 and shows the ad.
            if (startCount > 3) {//开屏广告满足显示条件
                // The ad is built on an IO coroutine scope and placed in adLayout. Error, timeout,
                // click, skip and time-over all lead to toMain, while load and show only log.
                TTAdSplashHelper.splashConfig()
                    .scope(CoroutineScope(Dispatchers.IO))
                    .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                    .setActivity(this)
                    .setWidth(SCREEN_WIDTH())
                    .setHeight(SCREEN_HEIGHT() + navigationBarHeight
                            + navigationBarHeight)
                    .isHotSplash(false)
                    .setContainer(mBinding.adLayout)
                    .setSplashAdvListener(object : SplashAdvListener {
                        override fun onError(code: Int, message: String?) {
                            println("TTAdSplashHelper.onError.code:${code};;message:${message}")
                            toMain()
                        }

                        override fun onTimeout() {
                            println("TTAdSplashHelper.onTimeout")
                            toMain()
                        }

                        override fun onSplashAdLoad(ad: TTSplashAd?) {
                            println("TTAdSplashHelper.onSplashAdLoad")
                        }

                        override fun onAdShow(codeId: String, view: View?, type: Int) {
                            println("TTAdSplashHelper.onAdShow")
                        }

                        override fun onAdClicked(view: View?, type: Int) {
                            println("TTAdSplashHelper.onAdClicked")
                            toMain()
                        }

                        override fun onAdSkip() {
                            println("TTAdSplashHelper.onAdSkip")
                            toMain()
                        }

                        override fun onAdTimeOver() {
                            println("TTAdSplashHelper.onAdTimeOver")
                            toMain()
                        }
                    })
                    .showSplashAdv()
            } else {
                toMain()
            }
        } else {
            toGuide()
        }

    }

    fun toMain() {
        // Waits 500 ms on the app-wide main scope before navigating. This activity finishes only
        // when ARouter reports arrival at the main screen.
        AppCoroutineScope.main.launch {
            delay(500L)
            ARouter.getInstance().build("/home/MainActivity")
                .withTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
                .navigation(this@SplashActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        finish()
                    }
                })
        }
    }

    fun toGuide() {
        ARouter.getInstance().build("/startUp/GuideActivity").navigation(this)
        // Finishes right after starting navigation, without waiting for arrival as toMain does.
        finish()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so leaving uses no enter animation and a fade-out exit on both
        // routes.
        overridePendingTransition(0, R.anim.activity_fade_out)
    }
}
