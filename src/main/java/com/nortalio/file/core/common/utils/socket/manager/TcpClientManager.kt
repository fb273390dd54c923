package com.nortalio.file.core.common.utils.socket.manager

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object TcpClientManager {

    suspend fun CoroutineScope.verifyPenetrateDeviceOnline(
        currentTransferDstUid: String,
        onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
        onConnectCallback: (p2pConnected: Boolean, relayConnected: Boolean, state: Int, code: Int, msg: String) -> Unit,
        onSwitchConnectCallback: ((mode: Boolean, timeout: Int, msg: String) -> Unit)?,
        currentServerMode: Int
    ) {
        // Set only by the relay ping and read after the wait; an atomic flag keeps the write
        // visible across coroutines.
        val connectionStatus = AtomicBoolean(false)

        // Both pings run concurrently in the caller's scope and are not joined here.
        launch {
            pingDirect()
        }

        launch {
            pingRelay(currentServerMode, connectionStatus)
        }

        // Wait up to 2 seconds for the penetrated connection to be confirmed
        withTimeout(2000) { waitForConnect(connectionStatus) }

        // Without a confirmed connection, fall back to forwarding through the server.
        if (!connectionStatus.get()) {
            forwardTransferFile(
                currentTransferDstUid,
                onSendParamCallback,
                onConnectCallback,
                onSwitchConnectCallback
            )
        } else {
            // Report a direct connection with no relay.
            onConnectCallback(true, false, currentServerMode, 200, "穿透连接成功")
        }

    }

}
