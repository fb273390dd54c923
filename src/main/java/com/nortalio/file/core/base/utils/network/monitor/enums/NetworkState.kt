/*
 * The three states the network monitor tells apart: no network, WiFi, or cellular.
 */
package com.nortalio.file.core.base.utils.network.monitor.enums

enum class NetworkState {
    /** 无网络 */
    NONE,

    /** WIFI（局域网） */
    WIFI,

    /** 蜂窝网络 */
    CELLULAR
}
