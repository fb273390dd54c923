/*
 * Android application class that stores its base context and itself in companion properties, then
 * hands each lifecycle callback to a LoadModuleProxy. The proxy is created in attachBaseContext,
 * which Android calls before onCreate, and every later callback dereferences it with !!, so that
 * order must hold. onCreate lets the proxy run its onCreate and then starts its front-desk and
 * backstage initializers. A plain running flag is written and read through paired methods.
 * onTerminate cancels the coroutine scope.
 */
package com.nortalio.file.core.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.nortalio.file.core.base.imp.LoadModuleProxy
import java.security.Security
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class BaseApplication : Application() {

    private var loadModuleProxy: LoadModuleProxy? = null
    /**
     * The MainScope is built on first use without synchronization; initDepends creates it and
     * onTerminate cancels it.
     */
    private val mCoroutineScope: CoroutineScope by lazy(mode = LazyThreadSafetyMode.NONE) { MainScope() }
    private var isRunning: Boolean = false

    companion object {
        // 全局上下文
        lateinit var appContext: Context

        // 获取实例
        lateinit var application: BaseApplication
    }

    private fun initDepends() {
        // This background job is not awaited, so it runs at the same time as the front-desk
        // initializers below.
        mCoroutineScope.launch(Dispatchers.Default) {
            loadModuleProxy!!.initByBackstage()
        }
        // initByFrontDesk returns functions that are invoked one by one on the calling thread,
        // which is the main thread during onCreate.
        loadModuleProxy!!.initByFrontDesk().forEach {
            it()
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // The null check runs after super, and it throws before the companion properties are set.
        // Reading them later then fails as uninitialized lateinit properties.
        if (null == base) {
            throw NullPointerException("Base context can not null")
        }
        appContext = base
        application = this

        // 加载主体 模块
        loadModuleProxy = LoadModuleProxy().apply {
            onAttachBaseContext(appContext)
        }
    }

    /**
     * 初始化 加密库
     */
    fun initBouncyCastle() {
        println(
            if (Security.getProvider("BC") == null) {
                "BouncyCastle 初始化成功"
            } else {
                "BouncyCastle 初始化失败"
            }
        )
    }

    /**
     * 判断应用程序是否已经运行
     * 判断包名
     *
     * @param context
     * @param packageName
     * @return true 程序运行
     */
    fun isAppRunning(context: Context, packageName: String): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses
        runningProcesses.forEach {
            // Only an exact process-name match counts, and the loop returns at the first one.
            if (it.processName == packageName) {
                return true
            }
        }
        return false
    }

    fun isRunning(): Boolean {
        return isRunning
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        loadModuleProxy!!.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        Security.getProvider("BC")
        loadModuleProxy!!.onCreate(this)
        initDepends()
        initBouncyCastle()

    }

    override fun onLowMemory() {
        super.onLowMemory()
        loadModuleProxy!!.onLowMemory(application)
    }

    override fun onTerminate() {
        super.onTerminate()
        loadModuleProxy!!.onTerminate(this)
        mCoroutineScope.cancel()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        loadModuleProxy!!.onTrimMemory(application, level)
    }

    fun setAppRunning(running: Boolean) {
        // setAppRunning and setRunning write the same field that isRunning() and isAppRunning()
        // return.
        isRunning = running
    }

    fun setRunning(isRunning: Boolean) {
        this.isRunning = isRunning
    }

    fun isAppRunning(): Boolean {
        return isRunning
    }
}
