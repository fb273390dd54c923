package com.nortalio.file.core.base.utils.network

/**
 * Network
 * Connection
 */
enum class NetworkTypeEnum {
    /**
     * 蜂窝网络
     */
    TRANSPORT_CELLULAR,
    /**
     *  WIFI
     */
    TRANSPORT_WIFI,
    /**
     * 蓝牙
     */
    TRANSPORT_BLUETOOTH,
    /**
     *
     * 以太网
     */
    TRANSPORT_ETHERNET,
    /**
     * 虚拟连接
     *
     */
    TRANSPORT_VPN,
    /**
     * Wifi 感知
     *
     */
    TRANSPORT_WIFI_AWARE,

    /**
     *
     * 用不着
     */
    TRANSPORT_LOWPAN,

    /**
     *
     * 其他类型连接
     */
    OTHER
}
