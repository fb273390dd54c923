/*
 * Returns TcpClientTransferHelper.instance as is; this function constructs no new client.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferHelper

internal fun createTcpClient(): TcpClientTransferHelper {
    val tcpClient = TcpClientTransferHelper.instance

    return tcpClient
}
