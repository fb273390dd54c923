/*
 * Sends the text online with server mode 0 as a probe; a successful send only prints a console
 * message.
 */
package com.nortalio.file.core.common.utils.socket.manager

suspend fun sendOnlineProbe() {
    TcpClientManager.tcpClient.sendNewParams(
        "online",
        0
    ) { state, serverMode, port, dstIp ->
        if (state) {
            // 发送方检测对方是否在线
            println("验证对方是否在线～")
        }
    }
}
