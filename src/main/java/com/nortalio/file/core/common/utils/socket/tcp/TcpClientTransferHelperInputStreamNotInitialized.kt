/*
 * Supplies a suspend block that reports a failed receive with success false, the stored server
 * mode, code 500 and a message saying the input stream was not initialized.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import kotlinx.coroutines.CoroutineScope

/**
 * 读取数据时，输入流未初始化
 */
internal class TcpInputStreamNotInitialized(
    private val oReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentServerMode: Int
) {
    val onError : suspend CoroutineScope.() -> Unit
        get() = {
            //接收数据异常
            oReceiveCallback(
                false, currentServerMode, 500, "接收数据异常:Input stream is not initialized"
            )
        }
}
