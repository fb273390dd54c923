/*
 * Callback contract for splash ad requests, covering load, show, click, timeout, countdown end,
 * skip and errors; show and click also pass a view and an int type.
 */
package com.nortalio.file.core.sdk.ttad.interfaces

import android.view.View
import com.bytedance.sdk.openadsdk.TTSplashAd

/**
 *    desc  : 开屏广告请求回调
 */
interface SplashAdvListener {

    fun onSplashAdLoad(splashAd: TTSplashAd?)

    fun onAdShow(codeId: String, view: View?, type: Int)

    fun onAdClicked(view: View?, type: Int)

    fun onTimeout()

    fun onAdTimeOver()

    fun onAdSkip()

    fun onError(code: Int, message: String?)
}
