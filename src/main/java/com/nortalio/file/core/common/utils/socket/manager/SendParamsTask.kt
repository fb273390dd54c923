package com.nortalio.file.core.common.utils.socket.manager

internal class SendParamsTask(
    private val m: TcpClientConnectionManager,
    private val serverMode: Int,
    private val onSendParamCallback: (Boolean, Int, Int, String) -> Unit
) {
    suspend fun run() {
        // Sends the "getcode" command with the device UUID and local host string, serialized
        // through the manager's Gson.
        val params = hashMapOf(
            "cmd" to "getcode",
            "data" to m.deviceUUID,
            "intranet_ip" to m.localHostStr
        )
        val json = m.gson.toJson(params)
        m.tcpClient.sendNewParams(json, serverMode, onSendParamCallback)
    }
}
