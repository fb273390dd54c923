/*
 * Logs which side connected, the relay when serverMode is 1 and the server otherwise, then stores
 * the given port as the manager's local port.
 */
package com.nortalio.file.core.common.utils.socket.manager

import logging.Logger

internal class ConnectServerCallback(
    private val serverMode: Int,
    private val m: TcpClientConnectionManager
) : (Int) -> Unit {
    override fun invoke(port: Int) {
        if (serverMode == 1) {
            Logger.log("中继已连接")
        }else{
            Logger.log("服务器服务端已连接")
        }
        m.localPort = port
    }
}
