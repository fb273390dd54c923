/*
 * Fluent builder for one splash request: each setter stores a value and returns this, and
 * showSplashAdv hands the config to TTAdSplashHelper. That helper reports an error to
 * splashAdvListener when the engine or SDK isn't ready. The activity and container are held
 * through WeakReference, so whoever reads them must handle a cleared reference.
 */
package com.nortalio.file.core.sdk.ttad.config

import android.app.Activity
import android.view.ViewGroup
import com.nortalio.file.core.sdk.ttad.base.BaseAdvConfig
import com.nortalio.file.core.sdk.ttad.hlper.TTAdSplashHelper
import com.nortalio.file.core.sdk.ttad.interfaces.SplashAdvListener
import kotlinx.coroutines.CoroutineScope
import java.lang.ref.WeakReference

/**
 * 开屏广告请求参数，由 TTAdSplashHelper.splashConfig() 创建，showSplashAdv() 交给开屏广告引擎
 */
class SplashAdvConfig : BaseAdvConfig() {
    internal var mCodeId: String = ""
    internal var mIsHotSplash: Boolean = false
    internal var mScope: CoroutineScope? = null
    internal var mContainer: WeakReference<ViewGroup>? = null
    internal var splashAdvListener: SplashAdvListener? = null

    fun scope(scope: CoroutineScope): SplashAdvConfig {
        mScope = scope
        return this
    }

    fun setCodeId(codeId: String): SplashAdvConfig {
        mCodeId = codeId
        return this
    }

    fun setActivity(activity: Activity): SplashAdvConfig {
        this.activity = WeakReference(activity)
        return this
    }

    @JvmName("setAdvWidth")
    fun setWidth(width: Int): SplashAdvConfig {
        this.width = width
        return this
    }

    @JvmName("setAdvHeight")
    fun setHeight(height: Int): SplashAdvConfig {
        this.height = height
        return this
    }

    fun isHotSplash(isHotSplash: Boolean): SplashAdvConfig {
        mIsHotSplash = isHotSplash
        return this
    }

    fun setContainer(container: ViewGroup): SplashAdvConfig {
        mContainer = WeakReference(container)
        return this
    }

    fun setSplashAdvListener(listener: SplashAdvListener): SplashAdvConfig {
        splashAdvListener = listener
        return this
    }

    /**
     * Nothing is requested before this call, so every setter must be called first.
     */
    fun showSplashAdv() {
        TTAdSplashHelper.showSplashAdv(this)
    }
}
