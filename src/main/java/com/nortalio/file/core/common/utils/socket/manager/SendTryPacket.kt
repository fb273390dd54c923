/*
 * Waits until the LAN flag is set or the retry count passes MAX_RETRY_COUNT. It then posts the
 * failure or success notice on the main thread.
 */
package com.nortalio.file.core.common.utils.socket.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendTryPacket(onConnectCallback: (Boolean, Boolean, Int, Int, String) -> Unit) {
    // The loop body changes neither value, so it ends only when other code raises reTryCount or
    // sets the flag.
    while (TcpClientManager.reTryCount <= TcpClientManager.MAX_RETRY_COUNT) {
        // 是局域网传输，不进入打洞阶段
        if (TcpClientManager.isLocalNetWorkTransfer) {
            break
        }
    }
    if (TcpClientManager.reTryCount > TcpClientManager.MAX_RETRY_COUNT && !TcpClientManager.isLocalNetWorkTransfer) {
        withContext(Dispatchers.Main) {
            notifyLocalNetFailure(onConnectCallback)
        }
    } else {
        withContext(Dispatchers.Main) {
            notifyLocalNetSuccess(onConnectCallback)
        }
    }
}
