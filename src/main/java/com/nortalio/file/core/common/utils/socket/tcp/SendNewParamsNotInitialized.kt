/*
 * Reports a send failure because the output stream does not exist yet, keeping the current server
 * mode.
 */
package com.nortalio.file.core.common.utils.socket.tcp

/**
 * 当输出流未初始化时的回调处理
 */
internal suspend fun sendNewParamsNotInitialized(
    onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    currentServerMode: Int,
) {
    // Uses code 500, the same code as the other send failures.
    onSendParamCallback(
        false,
        currentServerMode,
        500,
        "发送数据异常:Output stream is not initialized",
    )
}
