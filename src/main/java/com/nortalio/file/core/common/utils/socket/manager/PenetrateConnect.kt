/*
 * Tries a direct TCP connection to the penetration address from the manager's local port. Success
 * is reported through onSuccess. Failure reports state 2, then disconnects the client and logs
 * that relay connection begins.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger

/**
 * 尝试穿透
 */
suspend fun CoroutineScope.penetrateConnect(
    manager: TcpClientConnectionManager,
    isServer: Boolean,

    penetrateIp: String,
    penetratePort: Int,

    onSuccess: (Int, String) -> Unit,
    onTransferStateCallBack: (Int) -> Unit
) {
    println(" .... isServer ...." + isServer + " ")
    println(" .... 开始尝试穿透连接 ...." + isServer + " ")

    // Reusing and binding the manager's local port keeps the outgoing socket on the same port the
    // peer was told about; up to 3 retries, 3000 ms apart.
    manager.tcpClient.tryConnect(
        penetrateIp,
        penetratePort,
        reusePort = true,
        bindPort = manager.localPort,
        maxRetryCount = 3,
        retryIntervalMillis = 3000L,
        onSuccessConnect = { _, _ ->
            println("tryConnect.穿透成功")

            launch {
                reportSuccess(onSuccess)
            }
        },
        onConnectError = { code, msg, mode ->
            val errorStr = "穿透连接异常: $code; message: $msg"
            println(errorStr)
            onTransferStateCallBack(2)

            // 断开穿透连接，稍后转为中继连接
            AppCoroutineScope.io.launch {
                // The disconnect is a separate child coroutine, so the 500 ms delay starts at once
                // rather than after disconnect finishes.
                launch {
                    manager.tcpClient.disconnect()
                }
                delay(500)
                launch {
                    Logger.log("开始中继连接")
                }
            }
        }
    )
}

private fun reportSuccess(onSuccess: (Int, String) -> Unit) {
    onSuccess(200, "穿透连接成功")
}
