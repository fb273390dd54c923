/*
 * Reports whether a given Service class appears among the services ActivityManager lists as
 * running, by comparing class names.
 */
package com.nortalio.file.core.common.utils.transfer.web

import android.app.ActivityManager
import android.app.Service
import android.content.Context

object WebTransferHelper {
    fun isServiceRunning(context: Context, serviceClass: Class<out Service>): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for the whole list; the first entry whose class name matches ends the
        // scan with true.
        val runningServices = activityManager.getRunningServices(Int.MAX_VALUE)

        for (serviceInfo in runningServices) {
            if (serviceClass.name == serviceInfo.service.className) {
                return true
            }
        }
        return false
    }
}
