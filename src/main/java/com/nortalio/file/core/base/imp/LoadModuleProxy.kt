/*
 * Forwards each application lifecycle callback to every ApplicationLifecycle implementation that
 * ServiceLoader finds, in the loader's iteration order. The loader is created on the first
 * callback and shared by all methods, so later calls reuse the same loader. initByFrontDesk
 * gathers the lists returned by each provider into one combined list.
 */
package com.nortalio.file.core.base.imp

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.nortalio.file.core.base.impl.ApplicationLifecycle
import java.util.ArrayList
import java.util.ServiceLoader

internal class LoadModuleProxy : ApplicationLifecycle {

    /**
     * Synchronized lazy initialization, so concurrent first callbacks create only one loader.
     */
    private val serviceLoader: ServiceLoader<ApplicationLifecycle> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLoader.load(ApplicationLifecycle::class.java)
    }

    override fun onCreate(application: Application) =
        serviceLoader.forEach { it.onCreate(application) }

    override fun onAttachBaseContext(context: Context) =
        serviceLoader.forEach { it.onAttachBaseContext(context) }

    override fun onConfigurationChanged(newConfig: Configuration) =
        serviceLoader.forEach { it.onConfigurationChanged(newConfig) }

    override fun onTerminate(application: Application) =
        serviceLoader.forEach { it.onTerminate(application) }

    override fun onLowMemory(application: Application) =
        serviceLoader.forEach { it.onLowMemory(application) }

    override fun onTrimMemory(application: Application, level: Int) =
        serviceLoader.forEach { it.onTrimMemory(application, level) }

    override fun initByBackstage() =
        serviceLoader.forEach { it.initByBackstage() }

    override fun initByFrontDesk(): List<() -> String> =
        ArrayList<() -> String>().apply {
            // Lists are appended in provider order, so two providers returning one task each give
            // a list of two; with no providers the result is empty.
            serviceLoader.forEach { addAll(it.initByFrontDesk()) }
        }

}
