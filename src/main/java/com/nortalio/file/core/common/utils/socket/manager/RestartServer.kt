/*
 * Restarts the TCP server by stopping it, suspending for 1.5 seconds without blocking the thread,
 * then starting it again.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.startServer
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.stopServer
import kotlinx.coroutines.delay

/**
 * 停止服务端，等待 1.5 秒后重新启动服务端
 */
suspend fun restartServer() {
    stopServer()
    delay(1500)
    startServer()
}
