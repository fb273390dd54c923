/*
 * Tears down the whole server side kept in TcpServerManager. It cancels the job that set up the
 * server, closes the server socket and any client socket, then clears every shared field. Unlike
 * the client action, the streams are only dropped here, not flushed or closed.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.initServerJob
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.mBufferedInputStream
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.mBufferedOutputStream
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.mClientSocket
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.mServerSocket

/**
 * 释放与服务器端连接相关的资源。
 */
internal class CloseServerAction : () -> Unit {
    override fun invoke() {
        try {
            initServerJob?.cancel()
            initServerJob = null
            // takeIf skips a socket that is already closed, for example one closed by the client
            // action, so close is not called on it again.
            mServerSocket?.takeIf { !it.isClosed }?.close()
            mClientSocket?.takeIf { !it.isClosed }?.close()
            mServerSocket = null
            mClientSocket = null
            mBufferedOutputStream = null
            mBufferedInputStream = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
