/*
 * Reads the active network's capabilities from ConnectivityManager and maps its transport to the
 * codes listed below. WiFi and Ethernet are checked first, so a network that reports both WiFi and
 * cellular counts as 0.
 */
package com.nortalio.file.core.common.ext

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.nortalio.file.core.base.BaseApplication

/**
 * 当前网络类型：-1 无网络，0 WiFi/以太网（局域网），1 蜂窝网络，2 其他
 */
fun getNetworkType(): Int {
    val manager = BaseApplication.appContext
        .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return -1
    // No active network, or no capabilities for it, gives -1, the same as a missing service.
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return -1
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 0
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 1
        else -> 2
    }
}
