/*
 * Requests a splash ad through the ad SDK, shows it in the configured container once it has
 * rendered, and forwards show, click, close and error events to the config's listener. The
 * activity and container are read from references held by the config and checked before use; a
 * missing one is reported through onError with code -1. The load call runs on the main dispatcher
 * in the config's coroutine scope, or in a new MainScope when none is given. Loading alone shows
 * nothing; the view is attached only on render success.
 */
package com.nortalio.file.core.common.utils.advertise

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.nortalio.file.core.base.ext.px2dp
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.sdk.ttad.ISplashAdvEngine
import com.nortalio.file.core.sdk.ttad.TTAdManagerHolder
import com.nortalio.file.core.sdk.ttad.config.SplashAdvConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 穿山甲开屏广告引擎：请求开屏广告并渲染到配置的容器，结果回调给配置的 SplashAdvListener
 */
class TTSplashAdvEngine : ISplashAdvEngine {

    /**
     * Load timeout in milliseconds, passed as the last argument of loadSplashAd.
     */
    private val AD_TIME_OUT = 3000

    override fun showSplashAdv(config: SplashAdvConfig) {
        val listener = config.splashAdvListener
        val activity = config.activity?.get()
        // A null or finishing activity is rejected before any ad request, so no ad native is
        // created for a page that is going away.
        if (activity == null || activity.isFinishing) {
            listener?.onError(-1, "开屏广告的页面已关闭")
            return
        }
        // The express view size is given in dp, converted from the configured pixel width and
        // height, while the image size stays in pixels.
        val adSlot = AdSlot.Builder()
            .setCodeId(config.mCodeId)
            .setExpressViewAcceptedSize(px2dp(config.width).toFloat(), px2dp(config.height).toFloat())
            .setImageAcceptedSize(config.width, config.height)
            .build()
        (config.mScope ?: MainScope()).launch(Dispatchers.Main) {
            TTAdManagerHolder.getTTAdManager().createAdNative(activity).loadSplashAd(
                adSlot,
                object : TTAdNative.CSJSplashAdListener {
                    // Nothing is reported on load; the listener hears about success only through
                    // the render and show callbacks.
                    override fun onSplashLoadSuccess(ad: CSJSplashAd) {}

                    override fun onSplashLoadFail(error: CSJAdError) {
                        listener?.onError(error.code, error.msg)
                    }

                    override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                        // Event forwarding is attached before the container check, so a missing
                        // container reports onError and the ad view is never shown.
                        ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                            override fun onSplashAdShow(ad: CSJSplashAd) {
                                // 记录广告展示时间，热启动广告按此间隔展示
                                MMKVUtil.getInstance()
                                    .encode("key_adv_display_last_time", System.currentTimeMillis())
                                listener?.onAdShow(config.mCodeId, ad.splashView, ad.interactionType)
                            }

                            override fun onSplashAdClick(ad: CSJSplashAd) {
                                listener?.onAdClicked(ad.splashView, ad.interactionType)
                            }

                            // Any close type other than 1 or 2 is reported to the listener through
                            // onAdClicked.
                            override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
                                // 1 跳过，2 倒计时结束
                                when (closeType) {
                                    1 -> listener?.onAdSkip()
                                    2 -> listener?.onAdTimeOver()
                                    else -> listener?.onAdClicked(ad.splashView, ad.interactionType)
                                }
                            }
                        })
                        val container = config.mContainer?.get()
                        if (container == null) {
                            listener?.onError(-1, "开屏广告容器为空")
                            return
                        }
                        // Existing children are removed, so only this ad's view occupies the
                        // container.
                        container.removeAllViews()
                        ad.showSplashView(container)
                    }

                    override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
                        listener?.onError(error.code, error.msg)
                    }
                },
                AD_TIME_OUT
            )
        }
    }
}
