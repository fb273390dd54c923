/*
 * Engine contract that shows a full-screen video ad from its config.
 */
package com.nortalio.file.core.sdk.ttad

import com.nortalio.file.core.sdk.ttad.config.FullScreenVideoAdvConfig

interface IFullScreenVideoAdvEngine {
    fun showFullScreenVideoAdv(
        config: FullScreenVideoAdvConfig
    )
}
