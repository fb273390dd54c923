/*
 * Sets up the switch to penetration mode from a server reply by splitting the reply's address into
 * IP and port. It then tells the UI on the main thread that the switch has started and passes the
 * parsed values, a start timestamp and every callback to tryPenetrate.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.entity.transfer.SocketEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 解析服务器的响应信息
 */
suspend fun TcpClientConnectionManager.parseServerResponse(socketEntity: SocketEntity, localPort: Int,
    onSendParamCallback: (Boolean, Int, Int, String?) -> Unit,
    onConnectCallback: (Boolean, Int, Int, String?) -> Unit,
    onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    onSwitchConnectCallback: (Boolean, Int, String) -> Unit
) {
    val selfUserId = socketEntity.dst_uid
    val address = socketEntity.address ?: ""
    val penetrateIp = address.substringBefore(":")
    val penetratePort = address.substringAfter(":").toInt()

    val connectionTimestamp = System.currentTimeMillis()
    // The callbacks drive the UI, so this one runs on the main dispatcher and the suspend function
    // waits for it before attempting a connection.
    withContext(Dispatchers.Main) {
        onSwitchConnectCallback(true, 1, "开始切换穿透模式，并且尝试连接～")
    }

    tryPenetrate(
        1,
        connectionTimestamp,
        selfUserId,
        penetrateIp,
        penetratePort,
        localPort,
        onSendParamCallback,
        onConnectCallback,
        onReceiveCallback,
        onSwitchConnectCallback
    )
}
