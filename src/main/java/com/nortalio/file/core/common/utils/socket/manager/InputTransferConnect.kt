package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.constant.SocketConstant
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import kotlinx.coroutines.launch

/**
 * 连接 Socket服务
 */
internal suspend fun InputTransferConnect(
    currentServerMode: Int,
    inputTransfer: Boolean,
    onConnectCallback: (isConnected: Boolean, isSender: Boolean, currentServerMode: Int, descCode: Int, desc: String) -> Unit,
    onReceiveCallback: (isReceiver: Boolean, currentServerMode: Int, revLen: Int, revData: String) -> Unit,
    onSwitchConnectCallback: (IsReceiver: Boolean, currentServerMode: Int, desc: String) -> Unit

) {
    TcpClientManager.tcpClient.run {
        connect(
            currentServerMode,
            SocketConstant.SOCKET_URL,
            SocketConstant.SOCKET_PORT
        ) { isSender: Boolean, currentServerMode: Int, mLocalPort: Int, desc: String ->
            // 连接成功后开始接收数据并查询传输码信息
            if (isSender) {
                // Launched on the app IO scope rather than the caller's, so receiving and getinfo
                // outlive this call; when isSender is false nothing starts and the failure is
                // reported below.
                AppCoroutineScope.io.launch {
                    // mLocalPort comes from the connect result.
                    InputTransferReceiveLauncher(
                        currentServerMode,
                        inputTransfer,
                        mLocalPort,
                        onConnectCallback,
                        onReceiveCallback,
                        onSwitchConnectCallback
                    )
                }

            } else {
                // A failed connect passes -1 in the port's place.
                onConnectCallback(false, false, currentServerMode, mLocalPort, desc)
            }
        }
    }
}
