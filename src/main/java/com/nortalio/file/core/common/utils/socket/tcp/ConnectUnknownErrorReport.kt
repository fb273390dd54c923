/*
 * Reports any other exception as a failed connection with code 503, appending its message to a
 * prefix.
 */
package com.nortalio.file.core.common.utils.socket.tcp

private fun TcpClientTransferHelper.reportConnectUnknownError(
    onConnectCallback: (isConnected: Boolean, serverMode: Int, code: Int, errorMessage: String) -> Unit,
    currentServerMode: Int,
    e: Exception,
) = onConnectCallback(
    false,
    currentServerMode,
    503,
    "未知异常: ${e.message}"
)
