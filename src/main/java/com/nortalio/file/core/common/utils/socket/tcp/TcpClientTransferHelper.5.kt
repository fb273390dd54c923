package com.nortalio.file.core.common.utils.socket.tcp

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.BufferedInputStream
import java.io.IOException

class TcpClientTransferHelper private constructor() {
    private val buffer = ByteArray(65536)
    private var inputStream: BufferedInputStream? = null
    /**
     * 获取服务器发来的消息
     */
    suspend fun receiveServerData(
        currentServerMode: Int,
        oReceiveCallback: (isError: Boolean, connectState: Int, len: Int, msg: String) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            try {
                (inputStream ?: run {
                    withContext(Dispatchers.Main) {
                        oReceiveCallback(
                            false,
                            currentServerMode,
                            0,
                            OxFileCoreCommonStrings.client_start_loop_received_msg
                        )
                    }
                    // With no stream, the callback fires once with len 0 and nothing is read.
                    return@withContext
                }).let { stream ->
                    while (isActive) {
                        // The read blocks until data arrives, and isActive is only checked between
                        // reads, so cancelling does not stop a blocked read.
                        val len = stream.read(buffer)
                        // -1 means the peer closed the stream; the loop ends without a callback.
                        if (len == -1) break
                        // Each read is decoded on its own, so one message may be split across
                        // callbacks.
                        val msg = String(buffer, 0, len)
                        // 通知主线程统一处理刷新 UI
                        withContext(Dispatchers.Main) {
                            oReceiveCallback(false, currentServerMode, len, msg)
                        }
                    }
                }
            } catch (e: IOException) {
                withContext(Dispatchers.Main) {
                    oReceiveCallback(true, currentServerMode, -1, e.toString())
                }
                e.printStackTrace()
            }
        }
    }
    fun releaseSource() {
        // Returns before the close finishes.
        AppCoroutineScope.io.launch { closeConnect() }
    }
}
