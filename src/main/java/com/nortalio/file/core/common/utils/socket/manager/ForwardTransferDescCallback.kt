/*
 * Serves as the connect-result callback for a relay transfer. Every result goes to
 * onConnectCallback first. Only on success does it start an IO coroutine running
 * ForwardTransferLaunchCoroutine, which listens for replies and requests a forwarding code.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import kotlinx.coroutines.launch

class ForwardTransferDescCallback(
    private val onConnectCallback: (isSuccess: Boolean, currentServerMode: Int, errCode: Int, desc: String) -> Unit,
    private val manager: TcpClientConnectionManager,
    private val currentServerMode: Int,
    private val currentTransferDstUid: String,
    private val onSendParamCallback: (isSuccess: Boolean, currentServerMode: Int, errCode: Int, desc: String) -> Unit
) : (Boolean, Int, Int, String) -> Unit {

    override fun invoke(isSuccess: Boolean, mode: Int, errCode: Int, desc: String) {
        // 连接成功就发送
        onConnectCallback(isSuccess, mode, errCode, desc)
        if (isSuccess) {
            // 中继转发，取得转发code
            AppCoroutineScope.io.launch {
                ForwardTransferLaunchCoroutine(
                    manager,
                    currentServerMode,
                    currentTransferDstUid,
                    onSendParamCallback,
                    onConnectCallback,
                    desc
                ).execute(this)
            }
        }
    }
}
