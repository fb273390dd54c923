/*
 * Engine contract that shows a rewarded video ad from its config.
 */
package com.nortalio.file.core.sdk.ttad

import com.nortalio.file.core.sdk.ttad.config.RewardVideoAdvConfig

interface IRewardVideoAdvEngine {
    fun showRewardVideoAdv(
        config: RewardVideoAdvConfig
    )
}
