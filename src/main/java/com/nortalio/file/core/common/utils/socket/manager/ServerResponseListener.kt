/*
 * Adapts incoming server JSON into calls on the connection manager, holding the role, mode and
 * callbacks fixed at construction.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.entity.transfer.SocketEntity

/**
 * 服务器响应监听器
 */
class ServerResponseListener(
    private val manager: TcpClientConnectionManager,
    private val isServer: Boolean,
    private val serverMode: Int,
    private val onTransferStateCallBack: (Int) -> Unit,
    private val onSuccess: (Int, String) -> Unit,
    private val onError: (code: Int, state: Int, msg: String) -> Unit
) : (String) -> Unit {

    /**
     * Malformed JSON makes Gson throw here, so handleServerResponse is never reached for that
     * message.
     */
    override fun invoke(json: String) {
        val socketEntity = manager.gson.fromJson(json, SocketEntity::class.java)
        manager.handleServerResponse(
            isServer,
            socketEntity,
            serverMode,
            onTransferStateCallBack,
            onSuccess, onError
        )
    }
}
