/*
 * Starts the two post-connect tasks as sibling coroutines in the given scope: one receives server
 * data and routes the responses, the other sends the getcode parameters.
 */
package com.nortalio.file.core.common.utils.socket.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConnectJobs(
    private val m: TcpClientConnectionManager,
    private val serverMode: Int,
    private val localPort: Int,
    private val onConnectCallback: (Boolean, Int, Int, String) -> Unit,
    private val onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    private val onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    private val onSwitchConnectCallback: (Boolean, Int, String) -> Unit
) {
    fun launchChildren(scope: CoroutineScope) {
        // Neither launch waits for the other. Cancelling the caller's scope cancels both tasks.
        scope.launch {
            ReceiveServerDataTask(
                m,
                serverMode,
                localPort,
                onConnectCallback,
                onSendParamCallback,
                onReceiveCallback,
                onSwitchConnectCallback
            ).run()
        }
        scope.launch {
            SendParamsTask(m, serverMode, onSendParamCallback).run()
        }
    }
}
