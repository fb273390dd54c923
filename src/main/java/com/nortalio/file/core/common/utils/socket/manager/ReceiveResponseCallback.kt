/*
 * Handles each result of receiving server data. A successful response string goes to the manager's
 * parseServerResponse together with the local port and all four callbacks. A failure goes straight
 * to onReceiveCallback.
 */
package com.nortalio.file.core.common.utils.socket.manager

internal class ReceiveResponseCallback(
    private val m: TcpClientConnectionManager,
    private val localPort: Int,
    private val onConnectCallback: (Boolean, Int, Int, String) -> Unit,
    private val onSendParamCallback: (Boolean, Int, Int, String) -> Unit,
    private val onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    private val onSwitchConnectCallback: (Boolean, Int, String) -> Unit
) : (Boolean, Int, Int, String) -> Unit {
    override fun invoke(
        success: Boolean,
        curServerMode: Int,
        port: Int,
        respond: String
    ) {
        if (success) {
            // Uses the localPort fixed at construction, not the port argument of this call.
            m.parseServerResponse(
                respond,
                curServerMode,
                localPort,
                onConnectCallback,
                onSendParamCallback,
                onReceiveCallback,
                onSwitchConnectCallback
            )
        } else {
            onReceiveCallback(success, curServerMode, port, respond)
        }
    }
}
