/*
 * Sends an "online" request through the manager's TCP client, passing zero and
 * PenetrateOnlineLogger.
 */
package com.nortalio.file.core.common.utils.socket.manager

internal class PenetrateOnlineSender(
    private val manager: TcpClientConnectionManager
) {

    suspend fun run() {
        manager.tcpClient.sendNewParams("online", 0, PenetrateOnlineLogger)
    }

}
