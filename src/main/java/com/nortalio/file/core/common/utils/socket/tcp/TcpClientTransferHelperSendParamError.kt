/*
 * Supplies a suspend block that reports a failed parameter send with success false, the stored
 * server mode, code 500 and a message containing the caught IOException's text.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.IOException
import kotlinx.coroutines.CoroutineScope

/**
 * 发送参数出错
 */
internal class TcpSendParamError(
    private val onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentServerMode: Int,
    private val ex: IOException
) {

    val onError : suspend CoroutineScope.() -> Unit
        get() = {
            //发送数据异常
            onSendParamCallback(
                false, currentServerMode, 500, "发送数据异常:$ex"
            )
        }
}
