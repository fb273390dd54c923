/*
 * A singleton function object that builds a new TcpServerTransferHelper each time it is invoked.
 */
package com.nortalio.file.core.common.utils.socket.tcp

data object TcpServerTransferHelperFactory : () -> TcpServerTransferHelper {
    override fun invoke(): TcpServerTransferHelper {
        return TcpServerTransferHelper()
    }
}
