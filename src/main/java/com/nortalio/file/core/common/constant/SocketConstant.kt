package com.nortalio.file.core.common.constant

import com.nortalio.file.core.base.utils.MMKVUtil

/**
 * Pairing (helper) server and its relay, which the transfer code connects to. No address is
 * built in: each one is read when used, from MMKV (KEY_*), else from the JVM system property of
 * the same name, else this machine (127.0.0.1 and the default ports). Also the transfers' limit
 * on a received name's length.
 */
object SocketConstant {
    const val KEY_SOCKET_URL = "key_socket_url"
    const val KEY_SOCKET_PORT = "key_socket_port"
    const val KEY_SOCKET_RELAY_URL = "key_socket_relay_url"
    const val KEY_SOCKET_RELAY_PORT = "key_socket_relay_port"

    const val DEFAULT_HOST = "127.0.0.1"
    const val DEFAULT_PORT = 30974
    const val DEFAULT_RELAY_PORT = 30975

    /** 传输中文件名的字节长度上限（路径上限4096字节）；超出或为负时视为数据异常 */
    const val MAX_NAME_LENGTH = 4096

    /** 配对服务地址 */
    val SOCKET_URL: String
        get() = host(KEY_SOCKET_URL)

    /** 配对服务端口 */
    val SOCKET_PORT: Int
        get() = port(KEY_SOCKET_PORT, DEFAULT_PORT)

    /** 中转服务地址 */
    val SOCKET_RELAY_URL: String
        get() = host(KEY_SOCKET_RELAY_URL)

    /** 中转服务端口 */
    val SOCKET_RELAY_PORT: Int
        get() = port(KEY_SOCKET_RELAY_PORT, DEFAULT_RELAY_PORT)

    private fun host(key: String): String {
        val stored = MMKVUtil.getInstance().mmKv.decodeString(key, "")
        if (!stored.isNullOrBlank()) return stored.trim()
        val property = System.getProperty(key)
        return if (!property.isNullOrBlank()) property.trim() else DEFAULT_HOST
    }

    private fun port(key: String, default: Int): Int {
        val stored = MMKVUtil.getInstance().mmKv.decodeInt(key, 0)
        if (stored in 1..65535) return stored
        val property = System.getProperty(key)?.trim()?.toIntOrNull()
        return if (property != null && property in 1..65535) property else default
    }
}
