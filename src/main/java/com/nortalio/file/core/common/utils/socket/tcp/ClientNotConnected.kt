/*
 * Reports a client that is not connected as a failed connection through the supplied callback.
 */
package com.nortalio.file.core.common.utils.socket.tcp

/**
 * 客户端未连接时的回调处理
 */
internal suspend fun clientNotConnected(
    onConnectCallback: (Boolean, String, Int, String) -> Unit,
) {
    // An empty address and code 500 mark the failure.
    onConnectCallback(
        false,
        "",
        500,
        "mClientSocket is not connected",
    )
}
