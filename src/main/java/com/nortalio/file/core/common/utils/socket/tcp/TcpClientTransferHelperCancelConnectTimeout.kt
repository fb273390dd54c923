/*
 * Supplies a suspend block that waits one retry interval, then, if the helper has neither
 * connected nor already been marked disconnected, marks it disconnected, reports error 504 through
 * the helper's error handler and cancels the scope it runs in.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

/**
 * 是否取消连接等待超过设置的最大超时时间
 */
internal class TcpCancelConnectTimeout(
    private val retryIntervalMillis: Long,
    private val data: TcpClientTransferHelper,
    private val maxRetryCount: Int,
    private val onConnectError: (Int, String, Int) -> Unit
) {

    val cancelConnectTry : suspend CoroutineScope.() -> Unit
        get() = {
            //超时后判断是否一直未连接
            delay(retryIntervalMillis)
            if (!data.isSuccessful && !data.isDisconnect){
                System.out.println("最大时长已到达，取消连接尝试:${data.retryCount}")
                // This flag is set before reporting, so a later run of this block skips the
                // branch.
                data.isDisconnect = true
                data.handleConnectionError(
                    maxRetryCount, 504, "超过最大时长，自动断开连接", true, onConnectError
                )
                cancel()
            }
        }
}
