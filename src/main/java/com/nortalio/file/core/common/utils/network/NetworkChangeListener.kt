/*
 * Watches Wi-Fi and cellular networks and logs when the device joins a different Wi-Fi SSID, moves
 * to mobile data or loses a network. register subscribes networkCallback, whose handlers compare
 * the current SSID with previousSSID so repeated callbacks for the same Wi-Fi log nothing;
 * unregister removes that same callback.
 */
package com.nortalio.file.core.common.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager

class NetworkChangeListener(context: Context) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Null after leaving Wi-Fi, so rejoining the same SSID logs again.
     */
    private var previousSSID: String? = null
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, capabilities)
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // 获取当前 Wi-Fi 名称 (SSID)
                val ssid = getCurrentWifiSSID()
                // Repeated capability changes while on "Home" log once; an unreadable SSID gives
                // null and leaves previousSSID unchanged.
                if (ssid != null && ssid != previousSSID) {
                    println("Switched to Wi-Fi network: $ssid")
                    previousSSID = ssid
                }
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                println("Switched to Mobile Data")
                previousSSID = null
            } else {
                println("No network connection")
                previousSSID = null
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            println("Network lost")
            previousSSID = null
        }
    }

    /**
     * 获取当前连接的 Wi-Fi 名称 (SSID)
     */
    private fun getCurrentWifiSSID(): String? {
        val connectionInfo = wifiManager.connectionInfo
        val ssid = connectionInfo.ssid
        // Android reports the SSID wrapped in double quotes, which are stripped below, and reports
        // <unknown ssid> when it is unavailable.
        return if (ssid != "<unknown ssid>") {
            ssid.replace("\"", "") // 去掉 SSID 的引号
        } else {
            null
        }
    }

    /**
     * 注册监听器
     */
    fun register() {
        // A request with several transport types matches a network that has any of them.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    /**
     * 取消监听器
     */
    fun unregister() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
