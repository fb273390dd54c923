/*
 * Mutable holder for app-wide ad settings, filled through TTAdSplashHelper.setGlobalAdvConfig and
 * read by showHotSplashAdv.
 */
package com.nortalio.file.core.sdk.ttad.config

import com.nortalio.file.core.sdk.ttad.interfaces.BannerAdvListener
import com.nortalio.file.core.sdk.ttad.interfaces.IHotSplashAdvStrategy

/**
 * 全局广告配置：热启动开屏广告开关与策略、全局横幅广告回调
 */
class GlobalAdvConfig {
    /**
     * The hot splash is shown only when this is true and a strategy is set.
     */
    var enableHotSplashAdv: Boolean = false
    var hotSplashAdvStrategy: IHotSplashAdvStrategy? = null
    var bannerAdvListener: BannerAdvListener? = null
}
