/*
 * Repeatedly tries a penetrate connection to the peer from localPort until it succeeds, runs out
 * of retries or runs out of time, then hands off to forwardTransferFile. State is shared through
 * Ref holders so that the connection callback can write values that the loop condition reads. A
 * success sets the flag and asks the manager to verify that the peer device is online. A failure
 * records the elapsed time and bumps the retry count.
 */
package com.nortalio.file.core.common.utils.socket.manager

import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal class PenetrateRetryLoop(
    private val retryConnectCount: Ref.IntRef,
    private val maxRetryCount: Int,
    private val offsetTime: Ref.LongRef,
    private val maxOffsetTime: Long,
    private val isPenetrateConnect: Ref.BooleanRef,
    private val manager: TcpClientConnectionManager,
    private val currentServerMode: Ref.IntRef,
    private val penetrateIp: String?,
    private val penetratePort: Int,
    private val localPort: Int,
    private val currentTransferDstUid: String,
    private val onSendParamCallback: (Boolean, Int?, Int?, String?) -> Unit,
    private val onConnectCallback: (Boolean, Int?, Int?, String?) -> Unit,
    private val onSwitchConnectCallback: (Boolean, Int?, String?) -> Unit,
    private val startTime: Long
) {
    suspend fun run() {
        // The loop stops when retries reach maxRetryCount, when elapsed time reaches
        // maxOffsetTime, or when a callback reports success. For example, with maxRetryCount 5 and
        // five failures it stops even if time remains.
        while (retryConnectCount.element < maxRetryCount &&
            offsetTime.element < maxOffsetTime &&
            !isPenetrateConnect.element
        ) {
            // A null penetrateIp is passed as an empty host.
            manager.tcpClient.tryPenetrateConnect(
                currentServerMode = currentServerMode.element,
                tartHost = penetrateIp ?: "",
                tartPort = penetratePort,
                bindPort = localPort,
                reusePort = true
            ) { isConnected, code, subCode, desc ->
                isPenetrateConnect.element = isConnected
                /**
                 * 穿透连接成功则直接验证穿透设备是否上线，
                 * 否则更新已耗时间和重试次数
                 */
                if (isConnected) {
                    manager.verifyPenetrateDeviceOnline(
                        code,
                        currentTransferDstUid,
                        onSendParamCallback,
                        onConnectCallback,
                        onSwitchConnectCallback
                    )
                } else {
                    // Elapsed time is measured from the caller's startTime, not from this attempt,
                    // so maxOffsetTime caps the total time across all retries.
                    offsetTime.element = System.currentTimeMillis() - startTime
                    retryConnectCount.element++
                }
            }
            // The shared Refs are read again only after this pause.
            delay(500)
        }
        //穿透结束（连接成功、次数用尽或超时）后进行转发传输
        manager.forwardTransferFile(
            currentTransferDstUid,
            onSendParamCallback,
            onConnectCallback,
            onSwitchConnectCallback
        )
    }
}
