package com.nortalio.file.core.common.utils.socket.manager

internal class ReceiveServerDataTask(
    private val m: TcpClientConnectionManager,
    private val serverMode: Int,
    private val localPort: Int,
    private val onConnectCallback: (Boolean, Int, Int, String) -> Unit,
    private val onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    private val onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    private val onSwitchConnectCallback: (Boolean, Int, String) -> Unit
) {
    /**
     * Suspends while the client receives. Each response passes through ReceiveResponseCallback,
     * which carries this connection's localPort instead of any per-response port.
     */
    suspend fun run() {
        m.tcpClient.receiveServerData(serverMode, ReceiveResponseCallback(
            m,
            localPort,
            onConnectCallback,
            onSendParamCallback,
            onReceiveCallback,
            onSwitchConnectCallback
                ))
    }
}
