/*
 * Stops receiving on the shared TCP client and closes it, then builds JSON for report codes 300
 * and 301.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.google.gson.Gson

internal suspend fun closeAndReport(identity: String) {
    TcpClientManager.tcpClient.stopReceivingMessages()
    TcpClientManager.tcpClient.closeConnect()
    // 报文只生成，不发送
    HashMap<String, Any>().apply {
        this["rqCode"] = 300
        this["code"] = TcpClientManager.targetTransferCode
        this["deviceIdentity"] = identity
        Gson().toJson(this).toString()

        // The same map is reused, so the 301 JSON keeps the code and deviceIdentity set above.
        this["rqCode"] = 301
        Gson().toJson(this).toString()
    }
}
