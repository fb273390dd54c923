/*
 * Passes raw text from the current client socket to the callback until the scope ends, the stream
 * ends, or TcpManager swaps in another socket. The socket and stream are captured once at the
 * start, so data from a replacement connection is never read here.
 */
package com.nortalio.file.core.common.utils.socket.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class TcpManagerStartListenerRemoteServerMessage(
    private val onReceiveMessageCallback: ((String) -> Unit)?,
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        // 只读取本次连接的数据：连接被替换（如转为局域网连接）后即停止
        val socket = TcpManager.mClientSocket
        val input = TcpManager.mBufferedInputStream
        try {
            while (coroutineScope.isActive && socket != null && TcpManager.mClientSocket === socket) {
                // Each read is decoded on its own as UTF-8. A message split across reads reaches
                // the callback in pieces, and a null stream makes bytesRead null, which returns.
                val bytesRead = input?.read(TcpManager.buffer)
                if (bytesRead == -1) {
                    // 客户端关闭了连接
                    break
                }
                var receivedData = TcpManager.buffer.copyOfRange(0, bytesRead ?: return)
                val receivedText = receivedData.decodeToString()
                println("receivedData:$receivedText")

                // 在这里处理接收到的消息
                onReceiveMessageCallback?.invoke(receivedText)
            }
        } catch (e: Exception) {
            // Exceptions end the loop; they are printed rather than rethrown.
            if (e.message != "Socket closed"){
                e.toString()
            }
            e.printStackTrace()
        }

    }
}
