/*
 * Registers a receive callback on the shared TCP client that marks the peer as online through the
 * caller's onlineState flag.
 */
package com.nortalio.file.core.common.utils.socket.manager

import java.util.concurrent.atomic.AtomicBoolean

fun listenForOnline(
    currentServerMode: Int,
    onlineState: AtomicBoolean
) {
    TcpClientManager.tcpClient.startReceivingMessages(
        currentServerMode
    ) { state, serverMode, port, respond ->
        if (state && respond == "online") {
            // 标记对方在线
            onlineState.set(true)
        }
    }
}
