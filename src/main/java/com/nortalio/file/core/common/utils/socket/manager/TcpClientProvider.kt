package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferHelper

/**
 * Each call returns TcpClientTransferHelper.instance rather than a value held here.
 */
object TcpClientProvider : () -> TcpClientTransferHelper {
    override fun invoke() = TcpClientTransferHelper.instance
}
