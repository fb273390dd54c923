/*
 * Gives two ways to start listening for server data. The class uses the client of the given
 * TcpClientConnectionManager with a ReceiveResponseCallback, so successful responses reach
 * parseServerResponse. The top-level function uses the shared TcpClientManager client with an
 * InputTransferCodeConnectCallback, built with false and a connect callback that takes two
 * Booleans.
 */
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
    suspend fun run() {
        // ConnectJobs runs this in its own coroutine, so while it is suspended SendParamsTask is
        // not held up.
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

/**
 * Socket初始化连接 - 接收服务端推送的数据任务
 */
internal suspend fun receiveServerDataTask(
    currentServerMode: Int,
    mLocalPort: Int,
    onConnectCallback: (Boolean, Boolean, Int, Int, String) -> Unit,
    onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    onSwitchConnectCallback: (Boolean, Int, String) -> Unit,
) {
    TcpClientManager.tcpClient.receiveServerData(
        currentServerMode = currentServerMode,
        oReceiveCallback = InputTransferCodeConnectCallback(
            false,
            mLocalPort,
            onConnectCallback,
            onReceiveCallback,
            onSwitchConnectCallback
        )
    )
}
