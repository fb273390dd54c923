/*
 * Passes the params JSON, server mode and the caller's callback straight to the shared TCP
 * client's send, adding no checks of its own.
 */
package com.nortalio.file.core.common.utils.socket.manager

suspend fun sendVerifiedParams(paramsJson: String,
                               currentServerMode: Int,
                               onSendParamCallback: (Boolean, Int, Int, String) -> Unit
) {
    TcpClientManager.tcpClient.sendNewParams(
        paramsJson, currentServerMode,
        onSendParamCallback
    )
}
