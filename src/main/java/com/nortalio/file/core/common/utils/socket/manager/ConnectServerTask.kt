/*
 * Connects the shared TCP client to the fixed socket host and port for the given server mode, and
 * hands the result to connectResultHandler.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.constant.SocketConstant

/**
 * 建立与服务器的连接任务，连接成功后在Callback中启动参数发送与数据接收
 */
internal suspend fun connectServerTask(
    currentServerMode: Int,
    onConnectCallback: (Boolean, Boolean, Int, Int, String) -> Unit,
    onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    onSwitchConnectCallback: (Boolean, Int, String) -> Unit,
) {
    // When the client reports isSend as true, the send and receive tasks start. When it is false,
    // onConnectCallback gets both flags false.
    TcpClientManager.tcpClient.connect(
        currentServerMode = currentServerMode,
        tartHost = SocketConstant.SOCKET_URL,
        tartPort = SocketConstant.SOCKET_PORT,
        onConnectCallback = connectResultHandler(
            onConnectCallback, onReceiveCallback, onSwitchConnectCallback,
        ),
    )
}
