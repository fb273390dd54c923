/*
 * Reports a connection lost to an IOException as not connected, with code 502 and the exception
 * message after a prefix.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.IOException

private fun TcpClientTransferHelper.reportConnectIoError(
    onConnectCallback: (isConnected: Boolean, serverMode: Int, code: Int, errorMessage: String) -> Unit,
    currentServerMode: Int,
    e: IOException,
) = onConnectCallback(
    false,
    currentServerMode,
    502,
    "IO异常: ${e.message}"
)
