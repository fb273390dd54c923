package com.nortalio.file.core.sdk.ttad

/**
 * Initializes the ad SDK from builder settings and reports the result through the callback.
 */
interface ISdkPlatform {
    /**
     * @param builder builder
     * @param callback callback
     */
    fun initAdvSdk(
        builder: AdvSDKBuilder,
        callback: AdvSdkInitCallback
    )
}
