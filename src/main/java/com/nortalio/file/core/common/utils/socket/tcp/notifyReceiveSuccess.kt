/*
 * Passes the received data to oReceiveCallback unchanged as the message, with success true, code
 * 200 and the server mode.
 */
package com.nortalio.file.core.common.utils.socket.tcp

/**
 * 通知接收服务器数据成功给 oReceiveCallback
 */
internal suspend fun notifyReceiveSuccess(
    oReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    currentServerMode: Int,
    receivedData: String
) {
    oReceiveCallback(true, currentServerMode, 200, receivedData)
}
