/*
 * Builds the getcode request as JSON, with the device UUID as data and the local host string as
 * intranet_ip, and sends it with the given server mode. The class reads these values from a given
 * manager and always includes intranet_ip. The top-level function reads them from TcpClientManager
 * and drops intranet_ip when isClient is true.
 */
package com.nortalio.file.core.common.utils.socket.manager

internal class SendParamsTask(
    private val m: TcpClientConnectionManager,
    private val serverMode: Int,
    private val onSendParamCallback: (Boolean, Int, Int, String) -> Unit
) {
    suspend fun run() {
        val params = hashMapOf(
            "cmd" to "getcode",
            "data" to m.deviceUUID,
            "intranet_ip" to m.localHostStr
        )
        val json = m.gson.toJson(params)
        m.tcpClient.sendNewParams(json, serverMode, onSendParamCallback)
    }
}

/**
 * Socket初始化连接 - 发送连接参数任务
 */
internal suspend fun sendParamsTask(currentServerMode: Int) {
    HashMap<String, String>().apply {
        this["cmd"] = "getcode"
        this["data"] = TcpClientManager.deviceUUID
        // 客户端不传本地IP
        this["intranet_ip"] = TcpClientManager.localHostStr
    }.apply {
        if (TcpClientManager.isClient) remove("intranet_ip")
    }.let {
        TcpClientManager.gson.toJson(it)
    }.also {
        TcpClientManager.tcpClient.sendNewParams(it, currentServerMode, sendParamCallbackLogger)
    }
}
