/*
 * Turns an IOException raised while connecting into a failed-connection callback with code 500.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.IOException

/**
 * 连接失败时的回调处理
 */
internal suspend fun connectionFailed(
    onConnectCallback: (Boolean, String, Int, String) -> Unit,
    ex: IOException,
) {
    // The exception's text is embedded in the message string.
    onConnectCallback(
        false,
        "",
        500,
        "连接异常:$ex",
    )
}
