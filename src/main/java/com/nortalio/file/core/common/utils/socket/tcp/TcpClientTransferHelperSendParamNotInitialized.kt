/*
 * Supplies a suspend block that reports a failed send through the send callback with success
 * false, the stored server mode, code 500 and a message saying the output stream was not
 * initialized.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import kotlinx.coroutines.CoroutineScope

/**
 * 发送数据时，输出流未初始化
 */
internal class TcpSendDataNotInitialized(
    private val onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentServerMode: Int
) {
    val onError : suspend CoroutineScope.() -> Unit
        get() = {
            //发送数据异常
            onSendParamCallback(
                false,
                currentServerMode,
                500,
               "发送数据异常:Output stream is not initialized"
            )
        }
}
