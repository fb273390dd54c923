/*
 * Initializes the TTAdSdk ad library from an AdvSDKBuilder and relays the start outcome to the
 * given callback.
 */
package com.nortalio.file.core.common.utils.advertise

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.nortalio.file.core.sdk.ttad.AdvSDKBuilder
import com.nortalio.file.core.sdk.ttad.AdvSdkInitCallback
import com.nortalio.file.core.sdk.ttad.ISdkPlatform

/**
 * 穿山甲广告SDK
 */
class TTAdSdkPlatform : ISdkPlatform {
    override fun initAdvSdk(builder: AdvSDKBuilder, callback: AdvSdkInitCallback) {
        // init must run before start; notification prompts are off and multi-process support is
        // on, while app id, name and debug flag come from the builder.
        TTAdSdk.init(
            builder.context,
            TTAdConfig.Builder()
                .appId(builder.appId)
                .appName(builder.appName)
                .supportMultiProcess(true)
                // 标题栏主题
                .titleBarTheme(-1)
                // 是否允许sdk展示通知栏提示
                .allowShowNotify(false)
                .debug(builder.debug)
                .build()
        )
        // Only start reports an outcome; its fail code and possibly null message are passed
        // through unchanged.
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun fail(code: Int, msg: String?) {
                callback.onInitFail(code, msg)
            }

            override fun success() {
                callback.onInitSuccess()
            }
        })
    }
}
