/*
 * Holds one lazily created instance that wraps setup of the TTAdSdk ad SDK. doInit builds a
 * TTAdConfig from a fixed app id and passes it to TTAdSdk.init. start then launches the SDK unless
 * it already reports ready. getTTAdManager reads the manager straight from TTAdSdk and does not
 * depend on the holder instance.
 */
package com.nortalio.file.core.sdk.ttad

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import kotlin.jvm.JvmStatic

class TTAdManagerHolder private constructor() {

    companion object {
        /**
         * The SYNCHRONIZED lazy makes concurrent first calls to get() still create a single
         * holder.
         */
        private val instance: TTAdManagerHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TTAdManagerHolder()
        }

        @JvmStatic
        fun get(): TTAdManagerHolder {
            return instance
        }

        @JvmStatic
        fun getTTAdManager(): TTAdManager {
           return TTAdSdk.getAdManager()
        }
    }

    /**
     * The config is rebuilt on every doInit call, with debug mode and notifications turned on.
     */
    private fun buildConfig(appId: String) =
        TTAdConfig.Builder()
            .appId(appId)
            .appName("瞳环文件管家")
            .allowShowNotify(true)
            .debug(true)
            // network types on which direct download is allowed
            .directDownloadNetworkType(
                4,
                3
            )
            .build()

    fun doInit(context: Context): Unit =
        TTAdSdk.init(context,  buildConfig("YOUR_APP_ID"))

    fun start() {
        // The readiness check means a repeated start call does not start the SDK again.
        if (!TTAdSdk.isSdkReady())
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {}

                override fun fail(code: Int, msg: String?) {}
            })
    }
}
