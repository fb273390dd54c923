/*
 * Supplies a suspend block that reports a failed read of server data with success false, the
 * stored server mode, code 500 and a message containing the caught IOException's text.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.IOException
import kotlinx.coroutines.CoroutineScope

/**
 * 接收数据出错
 */
internal class TcpServerDataError(
    private val oReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentServerMode: Int,
    private val ex: IOException
) {
    val onError : suspend CoroutineScope.() -> Unit
        get() = {
                //接收数据异常
                oReceiveCallback(
                    false,
                    currentServerMode,
                    500,
                    "接收服务器数据异常：$ex"
                )
        }

}
