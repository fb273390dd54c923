/*
 * Engine contract that shows a feed ad described by a FeedAdConfig.
 */
package com.nortalio.file.core.sdk.ttad

import com.nortalio.file.core.sdk.ttad.config.FeedAdConfig

interface IFeedAdvEngine {
    fun showFeedAdv(
        config: FeedAdConfig
    )
}
