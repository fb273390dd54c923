/*
 * Sends the caller's prebuilt JSON parameters on the shared TCP client and reports the send
 * outcome through the given callback.
 */
package com.nortalio.file.core.common.utils.socket.manager

internal suspend fun LoginRelayServer(
    paramsJson: String,
    currentServerMode: Int,
    onSendParamCallback: (isSend: Boolean, currentServerMode: Int, code: Int, desc: String) -> Unit
) {
    TcpClientManager.tcpClient.run {
        sendNewParams(paramsJson, currentServerMode, onSendParamCallback)
    }
}
