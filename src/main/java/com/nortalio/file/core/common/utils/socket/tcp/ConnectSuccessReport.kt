/*
 * Reports a successful connection, passing mLocalPort as the code and again, converted to text, as
 * the message.
 */
package com.nortalio.file.core.common.utils.socket.tcp

private fun TcpClientTransferHelper.reportConnectSuccess(
    onConnectCallback: (isConnected: Boolean, serverMode: Int, code: Int, errorMessage: String) -> Unit,
    currentServerMode: Int,
) = onConnectCallback.invoke(
    true,
    currentServerMode,
    mLocalPort,
    mLocalPort.toString(),
)
