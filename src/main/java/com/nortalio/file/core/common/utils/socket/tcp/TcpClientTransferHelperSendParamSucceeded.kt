/*
 * Supplies a suspend block that reports a successful send with success true, the stored server
 * mode, code 200 and the given message after a success prefix.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import kotlinx.coroutines.CoroutineScope

/**
 * 发送参数成功
 */
internal class TcpSendParamSucceeded(
    private val onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentServerMode: Int,
    private val message: String
) {

    val onComplete : suspend CoroutineScope.() -> Unit
        get() = {
            onSendParamCallback(true, currentServerMode, 200, "发送数据成功:$message")
        }
}
