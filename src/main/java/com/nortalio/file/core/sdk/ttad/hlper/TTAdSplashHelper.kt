/*
 * Singleton that collects ad SDK settings, a platform and a splash engine, initialises the SDK,
 * and then routes splash requests to the engine. The order it needs is init with the Application,
 * then the configuration setters, then apply; a request made before the init callback reports
 * success gets onError. init also counts started activities so that, when the app comes back from
 * background, the first resumed activity goes to showHotSplashAdv. All state is kept in plain
 * fields without locking.
 */
package com.nortalio.file.core.sdk.ttad.hlper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.nortalio.file.core.sdk.ttad.AdvSDKBuilder
import com.nortalio.file.core.sdk.ttad.AdvSdkInitCallback
import com.nortalio.file.core.sdk.ttad.ISdkPlatform
import com.nortalio.file.core.sdk.ttad.ISplashAdvEngine
import com.nortalio.file.core.sdk.ttad.config.GlobalAdvConfig
import com.nortalio.file.core.sdk.ttad.config.SplashAdvConfig

/**
 * 穿山甲开屏广告入口：SDK 参数、全局配置、平台与开屏引擎，apply() 后初始化 SDK。
 * init() 同时监听应用回到前台，按全局配置的热启动策略展示热启动开屏广告。
 */
object TTAdSplashHelper {

    /**
     * Code passed to onError both when no engine is set and when the SDK isn't ready.
     */
    private const val ERROR_NO_ENGINE = -1

    private var application: Application? = null
    private val sdkBuilder = AdvSDKBuilder()
    private var globalAdvConfig: GlobalAdvConfig? = null
    private var sdkPlatform: ISdkPlatform? = null
    private var splashAdvEngine: ISplashAdvEngine? = null

    /** SDK 是否初始化成功 */
    var isSdkReady: Boolean = false
        private set

    /**
     * Activities between onStart and onStop; when it drops to zero the app counts as in
     * background.
     */
    private var startedActivityCount = 0
    private var isInBackground = false
    private var isBackToForeground = false

    fun init(application: Application) {
        // Calling again with the same Application returns early, so the lifecycle callbacks aren't
        // registered twice for it.
        if (this.application === application) return
        this.application = application
        startedActivityCount = 0
        isInBackground = false
        isBackToForeground = false
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // At cold launch isInBackground is still false, so the first start is not treated as a
            // return. A return is flagged only when an activity starts while the count is 0 after
            // the app went to background.
            override fun onActivityStarted(activity: Activity) {
                // 从后台回到前台（热启动）
                if (startedActivityCount == 0 && isInBackground) {
                    isBackToForeground = true
                }
                startedActivityCount++
            }

            override fun onActivityResumed(activity: Activity) {
                // Only the first activity resumed after a return uses up the flag, so the hot
                // splash is attempted once per return.
                if (isBackToForeground) {
                    isBackToForeground = false
                    isInBackground = false
                    showHotSplashAdv(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivityCount--
                if (startedActivityCount <= 0) {
                    startedActivityCount = 0
                    isInBackground = true
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun sdkConfig(block: AdvSDKBuilder.() -> Unit): TTAdSplashHelper {
        sdkBuilder.block()
        return this
    }

    fun setGlobalAdvConfig(block: GlobalAdvConfig.() -> Unit): TTAdSplashHelper {
        // Reuses the existing config, so repeated calls change the same object instead of
        // replacing it.
        val config = globalAdvConfig ?: GlobalAdvConfig()
        config.block()
        globalAdvConfig = config
        return this
    }

    fun globalConfig(): GlobalAdvConfig? = globalAdvConfig

    fun setPlatform(platform: ISdkPlatform): TTAdSplashHelper {
        sdkPlatform = platform
        return this
    }

    fun setSplashAdvEngine(engine: ISplashAdvEngine): TTAdSplashHelper {
        splashAdvEngine = engine
        return this
    }

    /**
     * 以当前参数初始化广告SDK
     */
    fun apply() {
        // The Application from init is used only when sdkConfig set no context; without init it
        // stays null.
        if (sdkBuilder.context == null) sdkBuilder.context = application
        // With no platform set, nothing is initialised and isSdkReady stays false, so every splash
        // request fails with ERROR_NO_ENGINE.
        sdkPlatform?.initAdvSdk(sdkBuilder, object : AdvSdkInitCallback {
            override fun onInitSuccess() {
                isSdkReady = true
            }

            override fun onInitFail(code: Int, msg: String?) {
                isSdkReady = false
                println("TTAdSplashHelper.initAdvSdk.fail:$code:$msg")
            }
        })
    }

    fun splashConfig(): SplashAdvConfig = SplashAdvConfig()

    internal fun showSplashAdv(config: SplashAdvConfig) {
        val engine = splashAdvEngine
        // Both an engine and a successful SDK init are needed. Otherwise the listener, if one is
        // set, gets ERROR_NO_ENGINE and nothing is shown.
        if (engine == null || !isSdkReady) {
            config.splashAdvListener?.onError(ERROR_NO_ENGINE, "广告SDK尚未初始化")
            return
        }
        engine.showSplashAdv(config)
    }

    /**
     * 热启动：开启热启动开屏广告且满足策略的展示条件时展示
     */
    fun showHotSplashAdv(activity: Activity) {
        // Returns quietly without a global config or strategy. After that, the enable flag and the
        // strategy's showRequirement for this activity must both pass, and the strategy shows the
        // ad itself with its own codeId.
        val config = globalAdvConfig ?: return
        val strategy = config.hotSplashAdvStrategy ?: return
        if (config.enableHotSplashAdv && strategy.showRequirement(activity)) {
            strategy.showHotSplashAdv(activity, strategy.codeId)
        }
    }
}
