/*
 * Engine contract that shows a banner ad described by a BannerAdvConfig.
 */
package com.nortalio.file.core.sdk.ttad

import com.nortalio.file.core.sdk.ttad.config.BannerAdvConfig

interface IBannerAdvEngine {
    fun showBannerAdv(
        config: BannerAdvConfig
    )
}
