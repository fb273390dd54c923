/*
 * Releases TcpManager's shared connection state by cancelling its connect, send and receive jobs,
 * then closing the client socket and its buffered streams.
 */
package com.nortalio.file.core.common.utils.socket.manager

internal object CloseSocketResources:()->Unit {

    override fun invoke() {
        try {
            TcpManager.initClientJob?.cancel()//中断连接线程
            TcpManager.sendDataJob?.cancel() //中断发送数据线程
            TcpManager.receivedJob?.cancel() //中断接收数据的线程
            if (TcpManager.mClientSocket?.isClosed == false) TcpManager.mClientSocket?.close()
            TcpManager.mClientSocket = null
            TcpManager.mBufferedOutputStream?.flush()
            TcpManager.mBufferedOutputStream?.close()
            TcpManager.mBufferedInputStream?.close()
            println("释放socket 资源")

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even when a close above throws, so TcpManager never keeps stream fields from a
            // torn-down socket.
            TcpManager.mBufferedOutputStream = null
            TcpManager.mBufferedInputStream = null
        }
    }
}
