/*
 * Shows a hot-start splash ad inside a dialog and decides whether one may be shown.
 * showHotSplashAdv builds a TTHotSplashAdvDialog whose callback receives a container, sets up a
 * full-screen splash request for it and starts it. Error, click, time-over and skip events dismiss
 * the dialog. showRequirement checks the activity, the start count and a time stored in MMKV.
 */
package com.nortalio.file.core.common.utils.advertise

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.nortalio.file.core.base.ext.SCREEN_HEIGHT
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.common.widget.popupwindow.SelectUtils
import com.nortalio.file.core.sdk.ttad.hlper.TTAdSplashHelper
import com.nortalio.file.core.sdk.ttad.interfaces.IHotSplashAdvStrategy
import com.nortalio.file.core.sdk.ttad.interfaces.SplashAdvListener

class TTHotSplashAdvStrategy : IHotSplashAdvStrategy {

    override val codeId: String
        get() = "YOUR_SPLASH_CODE_ID"

    /**
     * Set to the current time whenever showHotSplashAdv runs.
     */
    private var lastShowTime = 0L

    /**
     * Kept so the listener callbacks, which fire later, can dismiss this same dialog.
     */
    private var ttHotSplashAdvDialog: TTHotSplashAdvDialog? = null

    override fun showHotSplashAdv(activity: Activity, codeId: String) {
        lastShowTime = System.currentTimeMillis()
        ttHotSplashAdvDialog = TTHotSplashAdvDialog(activity, { container ->
            val config = TTAdSplashHelper.splashConfig()
                .setCodeId(codeId)
                .setActivity(activity)
                .isHotSplash(true)
                .setWidth(SCREEN_WIDTH())
                .setHeight(SCREEN_HEIGHT() + SelectUtils.statusHeight)
                .setContainer(container)
            config.setSplashAdvListener(object : SplashAdvListener{
                    // Load, timeout and show events leave the dialog open; only error, click,
                    // time-over and skip dismiss it.
                    override fun onSplashAdLoad(splashAd: TTSplashAd?) {

                    }

                    override fun onError(code: Int, message: String?) {
                        ttHotSplashAdvDialog?.dismiss()
                    }

                    override fun onTimeout() {

                    }

                    override fun onAdShow(codeId: String, view: View?, type: Int) {

                    }

                    override fun onAdClicked(view: View?, type: Int) {
                        ttHotSplashAdvDialog?.dismiss()
                    }

                    override fun onAdTimeOver() {
                        ttHotSplashAdvDialog?.dismiss()
                    }

                    override fun onAdSkip() {
                        ttHotSplashAdvDialog?.dismiss()
                    }
                })
            config.showSplashAdv()
        }, {})
        // The dialog is assigned before show(), so listener callbacks can reach it.
        ttHotSplashAdvDialog?.show()
    }

    /**
     * 展示条件
     * 1、不能是开屏和引导页
     * 2、启动次数大于3
     * 3、最后一次展示时间超过阈值<300>秒
     * @param activity 广告展示的Activity
     * @return 返回true说明可以展示
     */
    override fun showRequirement(activity: Activity): Boolean {
        val activityName = activity::class.java.simpleName
        // Reads the persisted time from MMKV, not the field; with no stored value it is 0, so the
        // time check passes.
        val lastShowTime = MMKVUtil.getInstance().mmKv.decodeLong("key_adv_display_last_time", 0L)
        val startCount = AppConfig.getStartCount()
        val duration = System.currentTimeMillis() - lastShowTime
        // Example: on start 4, 301000 ms after the stored time, on any activity other than
        // SplashActivity or GuideActivity, this returns true; on start 3 it is false.
        return (activityName != "SplashActivity" && activityName != "GuideActivity")
                && startCount > 3 && duration > 300000
    }
}
