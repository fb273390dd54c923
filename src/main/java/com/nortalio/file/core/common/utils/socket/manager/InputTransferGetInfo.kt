/*
 * Serializes a getinfo command holding the target transfer code, read at call time, and sends it
 * on the shared TCP client.
 */
package com.nortalio.file.core.common.utils.socket.manager

internal suspend fun InputTransferGetInfo(currentServerMode: Int) {
    // 发送 getinfo 命令，查询目标传输码

    val cmd = hashMapOf(
        "cmd" to "getinfo",
        "qr" to TcpClientManager.targetTransferCode
    )

    val paramsJson = TcpClientManager.gson.toJson(cmd)
    TcpClientManager.tcpClient.run {
        sendNewParams(paramsJson, currentServerMode, InputTransferGetInfoCallback)
    }
}
