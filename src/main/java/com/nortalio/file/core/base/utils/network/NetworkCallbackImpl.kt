/*
 * A ConnectivityManager callback that keeps the connection state and network type. onAvailable and
 * onLost flip the connected flag, and onCapabilitiesChanged maps transports to NetworkTypeEnum.
 * The two state fields are volatile so readers on other threads see the latest values. The
 * listener is told on whatever thread delivers the callback.
 */
package com.nortalio.file.core.base.utils.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Keeps the current network's connection state and type, and tells the one listener of each
 * change.
 */
class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {

    @Volatile
    private var connected = false

    /**
     * Stays OTHER until the first capabilities callback arrives.
     */
    @Volatile
    private var networkType = NetworkTypeEnum.OTHER

    /**
     * There is a single listener: setting a new one replaces the old one, and null removes it.
     */
    private var changeCall: NetworkStateChangeListener? = null

    fun getCurrentNetworkType(): NetworkTypeEnum = networkType

    fun isConnected(): Boolean = connected

    fun setChangeCall(listener: NetworkStateChangeListener?) {
        changeCall = listener
    }

    override fun onAvailable(network: Network) {
        connected = true
        changeCall?.networkConnectChange(true)
    }

    /**
     * onLost leaves networkType at its last value.
     */
    override fun onLost(network: Network) {
        connected = false
        changeCall?.networkConnectChange(false)
    }

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        // Transports are checked in this order, so a network with both VPN and Wi-Fi transports
        // reports TRANSPORT_WIFI.
        val type = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkTypeEnum.TRANSPORT_WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkTypeEnum.TRANSPORT_CELLULAR
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkTypeEnum.TRANSPORT_ETHERNET
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> NetworkTypeEnum.TRANSPORT_BLUETOOTH
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkTypeEnum.TRANSPORT_VPN
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> NetworkTypeEnum.TRANSPORT_WIFI_AWARE
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> NetworkTypeEnum.TRANSPORT_LOWPAN
            else -> NetworkTypeEnum.OTHER
        }
        // The listener hears only real changes; a capability update with the same transport is
        // dropped.
        if (type != networkType) {
            networkType = type
            changeCall?.networkTypeChange(type)
        }
    }
}
