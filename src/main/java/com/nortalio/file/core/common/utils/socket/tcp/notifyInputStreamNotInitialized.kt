/*
 * Reports a receive failure to oReceiveCallback with success false, the given server mode, code
 * 500 and a fixed message.
 */
package com.nortalio.file.core.common.utils.socket.tcp

/**
 * 通知输入流未初始化导致接收数据异常给 oReceiveCallback
 */
internal suspend fun notifyInputStreamNotInitialized(
    oReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    currentServerMode: Int,
) {
    oReceiveCallback(false, currentServerMode, 500, "接收数据异常:Input stream is not initialized")
}
