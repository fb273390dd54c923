/*
 * Waits 500 ms, logs the retry count and LAN flag, then reports success through the callback with
 * 0 and 200.
 */
package com.nortalio.file.core.common.utils.socket.manager

import kotlinx.coroutines.delay

internal suspend fun notifyLocalNetSuccess(onConnectCallback: (Boolean, Boolean, Int, Int, String) -> Unit) {
    delay(500)
    println("接收端：开始局域网传输～～～${TcpClientManager.reTryCount}:${TcpClientManager.isLocalNetWorkTransfer}")
    onConnectCallback(
        true,
        true,
        0,
        200,
        "局域网尝试连接成功～"
    )
}
