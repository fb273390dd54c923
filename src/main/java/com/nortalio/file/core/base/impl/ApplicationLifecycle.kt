package com.nortalio.file.core.base.impl

import android.app.Application
import android.content.Context
import android.content.res.Configuration

/**
 * 作用：用于绑定ApplicationLifecycle
 */
interface ApplicationLifecycle {

    /**
     * Called when the application is starting, before any activity, service,
     * or receiver objects (excluding content providers) have been created.
     */
    fun onCreate(application: Application)

    /**
     * 先进入这里
     * Called when the global context is created.
     */
    fun onAttachBaseContext(context: Context)

    /**
     * 配置变更时回调
     */
    fun onConfigurationChanged(newConfig: Configuration)

    /**
     * 暂不确定具体回调机制（生命周期）
     * 建议不使用
     * This method is for use in emulated process environments.
     * In that case, component callbacks are never called on an application.
     */
    fun onTerminate(application: Application)

    /**
     * 内存空间紧张时被回调（尽量释放资源）
     */
    fun onLowMemory(application: Application)

    /**
     * 仅仅简单回调相关的釋放资源
     */
    fun onTrimMemory(application: Application, level: Int)

    /**
     * 后台运行
     */
    fun initByBackstage()

    /**
     * 前台运行
     * @return 记录运行数据量
     */
    fun initByFrontDesk(): List<() -> String>

}
