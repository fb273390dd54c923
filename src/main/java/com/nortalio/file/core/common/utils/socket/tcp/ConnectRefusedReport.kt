/*
 * Reports a refused connection through the callback as not connected, with code 500 and the
 * ConnectException message after a prefix.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.net.ConnectException

private fun TcpClientTransferHelper.reportConnectRefused(
    onConnectCallback: (isConnected: Boolean, serverMode: Int, code: Int, errorMessage: String) -> Unit,
    currentServerMode: Int,
    e: ConnectException,
) = onConnectCallback(
    false,
    currentServerMode,
    500,
    "连接被拒绝: ${e.message}"
)
