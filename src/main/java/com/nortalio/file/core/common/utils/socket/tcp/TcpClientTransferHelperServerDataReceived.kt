/*
 * Supplies a suspend block that passes the received text unchanged to the receive callback,
 * together with success true, the stored server mode and code 200.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import kotlinx.coroutines.CoroutineScope

/**
 * 收到数据
 */
internal class TcpServerDataReceived(
    private val oReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentServerMode: Int,
    private val receivedData: String
) {

    val onComplete : suspend CoroutineScope.() -> Unit
        get() = {
            oReceiveCallback(true, currentServerMode, 200, receivedData)
        }
}
