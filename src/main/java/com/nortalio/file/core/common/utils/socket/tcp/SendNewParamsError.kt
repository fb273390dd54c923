/*
 * Reports a failed send through the send callback and passes back the current server mode.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.IOException

/**
 * 发送失败时的回调处理
 */
internal suspend fun sendNewParamsError(
    onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    currentServerMode: Int,
    ex: IOException,
) {
    // Code 500 and the exception's text describe the failure.
    onSendParamCallback(
        false,
        currentServerMode,
        500,
        "发送数据异常:$ex",
    )
}
