/*
 * Reports a successful send through the send callback with code 200 and the given message.
 */
package com.nortalio.file.core.common.utils.socket.tcp

/**
 * 发送成功时的回调处理
 */
internal suspend fun sendNewParamsSuccess(
    onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    currentServerMode: Int,
    message: String,
) {
    // currentServerMode is passed through unchanged.
    onSendParamCallback(
        true,
        currentServerMode,
        200,
        "发送数据成功:$message",
    )
}
