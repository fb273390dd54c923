/*
 * Starts a penetration attempt toward the peer in a SocketEntity. It splits the peer address into
 * host and port and stamps a transfer code from the clock. It signals the mode switch on the main
 * thread, then passes everything to TcpClientManager.tryPenetrate.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.entity.transfer.SocketEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun startPenetrate(
    socketEntity: SocketEntity,
    currentServerMode: Int,
    localPort: Int,
    onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    onConnectCallback: (Boolean, Boolean, Int, Int, String) -> Unit,
    onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    onSwitchConnectCallback: (Boolean, Int, String) -> Unit
) {
    val dstId = socketEntity.dst_uid
    val address = socketEntity.address ?: ""
    // For "host:9000" this gives "host", and the next line gives 9000.
    val dstAddress = address.substringBefore(":")
    // Without a colon, substringAfter returns the whole string, so toInt throws
    // NumberFormatException, as it also does for the empty string used when address is null.
    val dstPort = address.substringAfter(":").toInt()
    val transCode = System.currentTimeMillis()

    withContext(Dispatchers.Main) {
        notifySwitchConnectStart(onSwitchConnectCallback)
    }
    TcpClientManager.tryPenetrate(
        currentServerMode,
        transCode,
        dstId,
        dstAddress,
        dstPort,
        localPort,
        onSendParamCallback,
        onConnectCallback,
        onReceiveCallback,
        onSwitchConnectCallback
    )

}
