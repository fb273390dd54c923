package com.nortalio.file.core.common.utils.socket.manager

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
        // The local IP is added for every device, then removed for clients, so only non-clients
        // send it.
        if (TcpClientManager.isClient) remove("intranet_ip")
    }.let {
        TcpClientManager.gson.toJson(it)
    }.also {
        TcpClientManager.tcpClient.sendNewParams(it, currentServerMode, sendParamCallbackLogger)
    }
}
