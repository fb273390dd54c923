/*
 * Releases the per-client resources kept in TcpServerManager's shared fields. It cancels the send
 * and receive jobs, closes the client socket, then flushes and closes the buffered streams. The
 * finally block clears both stream fields even when a close throws, so the next connection never
 * reuses the old streams.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.mBufferedInputStream
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.mBufferedOutputStream
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.mClientSocket
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.receivedJob
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.sendDataJob

/**
 * 释放与客户端连接相关的资源。
 */
internal class CloseClientAction : () -> Unit {
    override fun invoke() {
        try {
            sendDataJob?.cancel()
            receivedJob?.cancel()
            mClientSocket?.takeIf { !it.isClosed }?.close()
            mClientSocket = null
            // Pending buffered bytes are flushed before the stream is closed.
            mBufferedOutputStream?.flush()
            mBufferedOutputStream?.close()
            mBufferedInputStream?.close()
            println("释放socket 资源")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mBufferedOutputStream = null
            mBufferedInputStream = null
        }
    }
}
