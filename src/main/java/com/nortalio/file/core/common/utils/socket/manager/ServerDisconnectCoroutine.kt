/*
 * Logs a marker line, then asks the manager's TCP client to disconnect.
 */
package com.nortalio.file.core.common.utils.socket.manager

class ServerDisconnectCoroutine(
    private val manager: TcpClientConnectionManager,
) {
    suspend fun execute() {
        println(" .... disconnect .... ")
        manager.tcpClient.disconnect()
    }
}
