package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.utils.socket.tcp.TcpServerTransferHelper

/**
 * Returns TcpServerTransferHelper.getInstance() on each invocation instead of holding a helper
 * itself.
 */
object TcpServerProvider : () -> TcpServerTransferHelper {
    override fun invoke() = TcpServerTransferHelper.getInstance()
}
