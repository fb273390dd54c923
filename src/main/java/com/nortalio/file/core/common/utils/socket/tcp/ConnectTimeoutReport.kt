/*
 * Reports a connection timeout through the callback as not connected, using code 501 and the
 * SocketTimeoutException message after a prefix.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.net.SocketTimeoutException

private fun TcpClientTransferHelper.reportConnectTimeout(
    onConnectCallback: (isConnected: Boolean, serverMode: Int, code: Int, errorMessage: String) -> Unit,
    currentServerMode: Int,
    e: SocketTimeoutException,
) = onConnectCallback(
    false,
    currentServerMode,
    501,
    "连接超时: ${e.message}"
)
