/*
 * Receives the connection outcome, passes it unchanged to onConnectCallback, stores the reported
 * local port on the manager, and only on success starts an IO coroutine that runs ConnectJobs.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import kotlinx.coroutines.launch

internal class ConnectCallback(
    private val onConnectCallback: (Boolean, Int, Int, String) -> Unit,
    private val m: TcpClientConnectionManager,
    private val onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    private val onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    private val onSwitchConnectCallback: (Boolean, Int, String) -> Unit
) : (Boolean, Int, Int, String) -> Unit {
    override fun invoke(
        success: Boolean,
        curServerMode: Int,
        localPort: Int,
        desc: String
    ) {
        onConnectCallback(success, curServerMode, localPort, desc)
        // Stored whether or not the connection succeeded, and only after onConnectCallback has
        // run.
        m.localPort = localPort
        if (success) {
            AppCoroutineScope.io.launch {
                val jobs = ConnectJobs(
                    m,
                    curServerMode,
                    localPort,
                    onConnectCallback,
                    onSendParamCallback,
                    onReceiveCallback,
                    onSwitchConnectCallback
                )
                // Passing this coroutine's scope makes both tasks its children.
                jobs.launchChildren(this)
            }
        }
    }
}
