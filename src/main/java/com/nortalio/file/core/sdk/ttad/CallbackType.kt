/*
 * Event kinds that BannerAdvConfig.listener switches on to choose which listener method to call.
 */
package com.nortalio.file.core.sdk.ttad

enum class CallbackType {
    ERROR,
    TIME_OUT,
    AD_LOAD,
    AD_CACHE,
    AD_CLICK,
    AD_SHOW,
    AD_SKIP,
    AD_CLOSE,
    VIDEO_COMPLETE,
    TIME_OVER,
    REWARD_VERIFY,
    REWARD_ARRIVED,
}
