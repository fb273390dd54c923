/*
 * Finds whether a service class is running by matching its class name against the system's list of
 * running services.
 */
package com.nortalio.file.core.base.utils

import android.app.ActivityManager
import android.app.Service
import android.content.Context

object ServiceUtils {

    /** Whether a service of class [service] of this app is running. */
    @Suppress("DEPRECATION")
    fun isServiceRunning(context: Context, service: Class<out Service>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Since Android 8, getRunningServices returns only the caller's own services, which is why
        // it is marked deprecated.
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == service.name }
    }
}
