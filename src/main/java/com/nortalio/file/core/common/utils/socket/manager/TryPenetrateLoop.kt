/*
 * Repeatedly attempts a penetrating TCP connection to penetrateIp and penetratePort, pausing 500
 * ms between rounds. If no attempt succeeds, it falls back to forwarding the transfer. The Ref
 * holders are shared with the caller. The connect callback writes the connected flag, retry count
 * and elapsed time into them, and the loop condition rereads them each round.
 */
package com.nortalio.file.core.common.utils.socket.manager

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * The Ref arguments are changed in place, so the caller sees the final values; startTime anchors
 * the elapsed-time budget.
 */
suspend fun tryPenetrateLoop(
    retryConnectCount: Ref.IntRef,
    maxRetryCount: Int, offsetTime: Ref.LongRef, maxOffsetTime: Long,
    isPenetrateConnect: Ref.BooleanRef,
    currentServerMode: Ref.IntRef,
    penetrateIp: String, penetratePort: Int, port: Int, currentTransferDstUid: String?,
    onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    onConnectCallback: (state: Boolean?, isServer: Boolean, port: Int, serverMode: Int, dstIp: String) -> Unit,
    onSwitchConnectCallback: (connected: Boolean?, serverMode: Int, dstUid: String) -> Unit,
    startTime: Long
) {
    // Exits after maxRetryCount counted failures, after maxOffsetTime ms since startTime, or once
    // connected; e.g. with maxRetryCount 3, the third recorded failure ends it.
    while (retryConnectCount.element < maxRetryCount
        && offsetTime.element < maxOffsetTime
        && !isPenetrateConnect.element
    ) {
        TcpClientManager.tcpClient.tryPenetrateConnect(
            currentServerMode.element, penetrateIp, penetratePort, port, true
        ) { success, serverMode, connectServerPort, desc ->
            isPenetrateConnect.element = success
            // A null destination uid is passed on as an empty string.
            if (success) {
                //穿透成功
                TcpClientManager.verifyPenetrateDeviceOnline(
                    serverMode, currentTransferDstUid ?: "",
                    onSendParamCallback, onConnectCallback, onSwitchConnectCallback,

                )
            } else {
                // 穿透失败
                offsetTime.element = System.currentTimeMillis() - startTime
                // Each failure refreshes the elapsed time and bumps the count that both exit
                // limits are checked against.
                retryConnectCount.element++
            }
        }
        // Spaces attempts 500 ms apart before the condition is read again.
        delay(500)
    }
    // 转发传输文件
    if (!isPenetrateConnect.element) TcpClientManager.forwardTransferFile(
        currentTransferDstUid ?: "",
        onSendParamCallback, onConnectCallback, onSwitchConnectCallback
    )
}
