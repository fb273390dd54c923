/*
 * Logs a LAN connection failure, waits 500 ms, then reports failure through the callback with both
 * numbers 500.
 */
package com.nortalio.file.core.common.utils.socket.manager

import kotlinx.coroutines.delay

internal suspend fun notifyLocalNetFailure(onConnectCallback: (Boolean, Boolean, Int, Int, String) -> Unit) {
    println("接收端：尝试发送次数～~~~~~~~~~~~~~~~局域网尝试连接失败")
    delay(500)
    onConnectCallback(
        false,
        true,
        500,
        500,
        "局域网尝试连接失败～"
    )
}
