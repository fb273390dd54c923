/*
 * Asks the relay server for a forwarding code by sending a JSON object with cmd "getcode" and the
 * device UUID as data; the send result goes to onSendParamCallback.
 */
package com.nortalio.file.core.common.utils.socket.manager

class ForwardTransferGetCodeCoroutine(
    private val manager: TcpClientConnectionManager,
    private val currentServerMode: Int,
    private val onSendParamCallback: (isSuccess: Boolean, currentServerMode: Int, errCode: Int, desc: String) -> Unit
) {
    suspend fun execute() {
        val data = hashMapOf("cmd" to "getcode", "data" to manager.deviceUUID)
        val json = manager.gson.toJson(data)
        manager.tcpClient.sendNewParams(json, currentServerMode, onSendParamCallback)
    }
}
