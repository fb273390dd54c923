package com.nortalio.file.core.common.utils.socket.manager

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
    // Port and the three callbacks are wrapped in one ReceiveServerDataCallback, so data for
    // currentServerMode reaches callers only through it.
    TcpClientManager.tcpClient.receiveServerData(
        currentServerMode = currentServerMode,
        receiveServerDataCallback = ReceiveServerDataCallback(
            mLocalPort,
            onConnectCallback,
            onReceiveCallback,
            onSwitchConnectCallback
        )
    )
}
