/*
 * Engine contract that shows a splash ad described by a SplashAdvConfig.
 */
package com.nortalio.file.core.sdk.ttad

import com.nortalio.file.core.sdk.ttad.config.SplashAdvConfig

interface ISplashAdvEngine {
    /**
     * @param config config
     */
    fun showSplashAdv(
        config: SplashAdvConfig
    )
}
