/*
 * Sets up receiving for a relay transfer. execute hands the manager's TCP client a
 * ForwardTransferRespondCallback built from the same constructor values, so every server reply on
 * this mode is judged by that callback.
 */
package com.nortalio.file.core.common.utils.socket.manager

class ForwardTransferConnectCoroutine(
    private val manager: TcpClientConnectionManager,
    private val currentServerMode: Int,
    private val currentTransferDstUid: String,
    private val onSendParamCallback: (isSuccess: Boolean, currentServerMode: Int, errCode: Int, desc: String) -> Unit,
    private val onConnectCallback: (isSuccess: Boolean, currentServerMode: Int, errCode: Int, desc: String) -> Unit,
    private val desc: String
) {
    suspend fun execute() {
        manager.tcpClient.startReceivingMessages(
            currentServerMode,
            ForwardTransferRespondCallback(
                manager,
                currentServerMode,
                currentTransferDstUid,
                onSendParamCallback,
                onConnectCallback,
                desc
            )
        )
    }
}
