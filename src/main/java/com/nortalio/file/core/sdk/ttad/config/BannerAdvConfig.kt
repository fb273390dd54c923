/*
 * Banner ad config carrying a per-request listener, plus an extension that passes events to that
 * listener and then to the global config's listener from TTAdSplashHelper. Callers pass a
 * CallbackType and positional params whose types must match each case.
 */
package com.nortalio.file.core.sdk.ttad.config

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.nortalio.file.core.sdk.ttad.CallbackType
import com.nortalio.file.core.sdk.ttad.base.BaseAdvConfig
import com.nortalio.file.core.sdk.ttad.hlper.TTAdSplashHelper
import com.nortalio.file.core.sdk.ttad.interfaces.BannerAdvListener

class BannerAdvConfig : BaseAdvConfig() {
    internal var bannerAdvListener: BannerAdvListener? = null
}

/**
 * Dispatches a banner callback to this config's listener and then to the global one.
 */
fun BannerAdvConfig.listener(listenerType: CallbackType, vararg params: Any?) {
    // Only ERROR, AD_CLICK, AD_LOAD and AD_SHOW are forwarded; any other type is ignored.
    when (listenerType) {
        CallbackType.ERROR -> {
            // ERROR expects (Int code, String message), e.g. listener(CallbackType.ERROR, 3,
            // "timeout"); with a listener present, a missing param or a null message throws at the
            // cast.
            this.bannerAdvListener?.onError(params[0] as Int, params[1] as String)
            TTAdSplashHelper.globalConfig()?.bannerAdvListener?.onError(params[0] as Int, params[1] as String)
        }

        CallbackType.AD_CLICK -> {
            // The remaining cases expect (String, TTNativeExpressAd?); the ad may be null but the
            // String may not.
            this.bannerAdvListener?.onAdClicked(params[0] as String, params[1] as TTNativeExpressAd?)
            TTAdSplashHelper.globalConfig()?.bannerAdvListener?.onAdClicked(params[0] as String, params[1] as TTNativeExpressAd?)
        }

        CallbackType.AD_LOAD -> {
            this.bannerAdvListener?.onBannerAdLoad(params[0] as String, params[1] as TTNativeExpressAd?)
            TTAdSplashHelper.globalConfig()?.bannerAdvListener?.onBannerAdLoad(params[0] as String, params[1] as TTNativeExpressAd?)
        }

        CallbackType.AD_SHOW -> {
            this.bannerAdvListener?.onAdShow(params[0] as String, params[1] as TTNativeExpressAd?)
            TTAdSplashHelper.globalConfig()?.bannerAdvListener?.onAdShow(params[0] as String, params[1] as TTNativeExpressAd?)
        }

        else -> {}
    }
}
