/*
 * Wraps the connection settings it was built with into an object usable wherever a (Boolean, Int,
 * Int, String) callback is expected, handing each successful reply to
 * TcpClientManager.parseServerResponse.
 */
package com.nortalio.file.core.common.utils.socket.manager

internal class InputTransferCodeConnectCallback(
    private val inputTransfer: Boolean,
    private val localPort: Int,
    private val onConnectCallback: (Boolean, Boolean, Int, Int, String) -> Unit,
    private val onReceiveCallback: (Boolean, Int, Int, String) -> Unit,
    private val onSwitchConnectCallback: (Boolean, Int, String) -> Unit
) : (Boolean, Int, Int, String) -> Unit {
    /**
     * Failed replies and the code argument are ignored. The send-parameter results from the parse
     * step are only printed.
     */
    override fun invoke(isSuccess: Boolean, serverMode: Int, code: Int, respond: String) {
        if (isSuccess) {
            //客户端连接成功，并收到服务器返回信息
            TcpClientManager.parseServerResponse(
                inputTransfer, respond, serverMode, localPort,
                onConnectCallback,
                { isSend, currentServerMode, code, desc ->
                    println("connectServer.onSendParamCallback:isSend:$isSend,currentServerMode:$currentServerMode,code:$code;$desc")
                },
                onReceiveCallback,
                onSwitchConnectCallback
            )
        }
    }
}
