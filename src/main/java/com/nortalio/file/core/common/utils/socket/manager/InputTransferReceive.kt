/*
 * Starts reading server data on the shared TCP client, handing the results to a connect callback
 * built from the transfer flag, the local port and the caller's three callbacks, which are passed
 * through unchanged.
 */
package com.nortalio.file.core.common.utils.socket.manager

internal suspend fun InputTransferReceive(
    currentServerMode: Int,
    inputTransfer: Boolean,
    mLocalPort: Int,
    onConnectCallback: (isConnected: Boolean, isSender: Boolean, currentServerMode: Int, descCode: Int, desc: String) -> Unit,
    onReceiveCallback: (isReceiver: Boolean, currentServerMode: Int, revLen: Int, revData: String) -> Unit,
    onSwitchConnectCallback: (IsReceiver: Boolean, currentServerMode: Int, desc: String) -> Unit
) {
    TcpClientManager.tcpClient.run {
        receiveServerData(
            currentServerMode, InputTransferCodeConnectCallback(
                inputTransfer, mLocalPort, onConnectCallback, onReceiveCallback, onSwitchConnectCallback
            )
        )
    }
}
