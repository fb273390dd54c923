/*
 * Serves as the four-argument callback that receives the relay server's reply after connecting.
 * When the first flag is true, it passes the reply text, the server mode and the stored local port
 * to TcpClientManager.parseServerResponse, together with the three callbacks supplied by the
 * caller.
 */
package com.nortalio.file.core.common.utils.socket.manager

/**
 * Handles the relay server's reply received after connecting.
 */
internal class ConnectRespondHandler(
    private val localPort: Int,
    private val onConnectCallback: (
        isConnecting: Boolean,
        isSend: Boolean,
        currentMode: Int,
        code: Int,
        data: String,
    ) -> Unit,
    private val onReceiveCallback: (
        isConnected: Boolean,
        currentMode: Int,
        code: Int,
        data: String,
    ) -> Unit,
    private val onSwitchConnectCallback: (
        isCompleteResult: Boolean,
        currentMode: Int,
        connectIp: String,
    ) -> Unit,
) : ((Boolean, Int, Int, String) -> Unit) {

    /**
     * Arguments arrive in the order of the implemented function type: flag, server mode, code and
     * reply text. The code argument is never forwarded.
     */
    override fun invoke(
        isSend: Boolean,
        currentServerMode: Int,
        code: Int,
        respond: String,
    ) {
        // When the flag is false, the reply is dropped and none of the stored callbacks fire.
        if (isSend) {
            // inputTransfer is fixed to false. The send-parameter callback only prints its four
            // values to stdout and never reaches the caller.
            TcpClientManager.parseServerResponse(
                inputTransfer = false,
                receiveData = respond,
                currentServerMode = currentServerMode,
                localPort = localPort,
                onConnectCallback = onConnectCallback,
                onSendParamCallback = { sendResult, sendMode, sendCode, sendRespond ->
                    println(
                        "connectServer.onSendParamCallback:" +
                            "isSend:$sendResult," +
                            "currentServerMode:$sendMode," +
                            "code:$sendCode;" +
                            sendRespond,
                    )
                },
                onReceiveCallback = onReceiveCallback,
                onSwitchConnectCallback = onSwitchConnectCallback,
            )
        }
    }
}
