/*
 * Singleton function object that builds a new TcpClientTransferHelper on every call.
 */
package com.nortalio.file.core.common.utils.socket.tcp

private object TcpClientTransferHelperFactory : () -> TcpClientTransferHelper {
    override fun invoke(): TcpClientTransferHelper {
        return TcpClientTransferHelper()
    }
}
