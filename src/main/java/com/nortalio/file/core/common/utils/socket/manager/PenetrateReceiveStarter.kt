/*
 * Starts the TCP client's message receiver for the given server mode and sets the shared isOnline
 * flag when a successful "online" response arrives.
 */
package com.nortalio.file.core.common.utils.socket.manager

import java.util.concurrent.atomic.AtomicBoolean

internal class PenetrateReceiveStarter(
    private val manager: TcpClientConnectionManager,
    private val currentServerMode: Int,
    private val isOnline: AtomicBoolean
) {

    suspend fun run() {
        manager.tcpClient.startReceivingMessages(
            currentServerMode,
        ) { isSuccess, errorCode, errorMsg, respond ->
            if (isSuccess) {
                // Failed callbacks and any other response text are ignored, so the flag stays
                // unchanged.
                when (respond) {
                    "online" -> {
                        isOnline.set(true)
                    }
                }
            }
        }
    }

}
