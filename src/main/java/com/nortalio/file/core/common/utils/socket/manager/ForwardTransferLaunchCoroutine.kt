/*
 * Starts the two halves of a relay transfer as sibling coroutines in the given scope: one begins
 * receiving server replies, and the other sends the getcode request.
 */
package com.nortalio.file.core.common.utils.socket.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ForwardTransferLaunchCoroutine(
    private val manager: TcpClientConnectionManager,
    private val currentServerMode: Int,
    private val currentTransferDstUid: String,
    private val onSendParamCallback: (isSuccess: Boolean, currentServerMode: Int, errCode: Int, desc: String) -> Unit,
    private val onConnectCallback: (isSuccess: Boolean, currentServerMode: Int, errCode: Int, desc: String) -> Unit,
    private val desc: String
) {
    suspend fun execute(scope: CoroutineScope) {
        // Both launches return immediately and the jobs run concurrently, so execute waits for
        // neither and their relative order is not fixed.
        scope.launch {
            ForwardTransferConnectCoroutine(
                manager,
                currentServerMode,
                currentTransferDstUid,
                onSendParamCallback,
                onConnectCallback,
                desc
            ).execute()
        }

        scope.launch {
            ForwardTransferGetCodeCoroutine(manager, currentServerMode, onSendParamCallback).execute()
        }
    }
}
