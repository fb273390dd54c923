/*
 * Reports an I/O failure while receiving to oReceiveCallback as success false with code 500, with
 * the exception's text in the message.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.IOException

/**
 * 通知接收服务器数据异常给 oReceiveCallback
 */
internal suspend fun notifyReceiveError(
    oReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    currentServerMode: Int,
    ex: IOException
) {
    oReceiveCallback(false, currentServerMode, 500, "接收服务器数据异常：$ex")
}
