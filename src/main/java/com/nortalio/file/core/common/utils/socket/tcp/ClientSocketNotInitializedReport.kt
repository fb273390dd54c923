/*
 * Reports a failed connection with code -1 and a fixed message when the client socket is
 * uninitialized.
 */
package com.nortalio.file.core.common.utils.socket.tcp

private fun TcpClientTransferHelper.reportClientSocketNotInitialized(
    onConnectCallback: (isConnected: Boolean, serverMode: Int, code: Int, errorMessage: String) -> Unit,
    currentServerMode: Int,
) = onConnectCallback(
    false,
    currentServerMode,
    -1,
    "mClientSocket is not initialized"
)
