/*
 * Callback contract for banner ad requests: load, show and click each pass the slot id with a
 * possibly null express ad, while failures pass a code and message.
 */
package com.nortalio.file.core.sdk.ttad.interfaces

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 *    desc  : 横幅广告请求回调
 */
interface BannerAdvListener {
    fun onBannerAdLoad(codeId: String, bannerAd: TTNativeExpressAd?)

    fun onAdShow(codeId: String, bannerAd: TTNativeExpressAd?)

    fun onAdClicked(codeId: String, bannerAd: TTNativeExpressAd?)

    /** 请求广告出错、渲染广告出错  */
    fun onError(code: Int, message: String?)
}
