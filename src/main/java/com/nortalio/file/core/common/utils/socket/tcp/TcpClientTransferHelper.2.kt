package com.nortalio.file.core.common.utils.socket.tcp

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tcp 客户端使用 chunk 协议传输文件
 *
 * @property mClientSocket 当前客户端套接字，连接断开后置空
 * @property mBufferedOutputStream 输出流缓存
 */
class TcpClientTransferHelper {

    companion object {
        private const val CHUNK_SIZE = 256 * 1024 // 256KB
    }

    private var executorService: ScheduledExecutorService? = null

    private var future: ScheduledFuture<*>? = null

    private var mClientSocket: Socket? = null

    private var mBufferedOutputStream: BufferedOutputStream? = null
    private var mBufferedInputStream: BufferedInputStream? = null

    private var initJob: Job? = null

    private var receiveJob: Job? = null

    private var sendDataJob: Job? = null

    private var initSSLSocketJob: Job? = null

    private var releaseJob: Job? = null

    var mLocalPort: Int = -1

    private var outputStream: BufferedOutputStream? = null

    private var inputStream: BufferedInputStream? = null

    /**
     * A single buffer is reused for every read, so its bytes are overwritten on the next call.
     */
    val chunkBuffer: ByteArray = ByteArray(CHUNK_SIZE)

    suspend fun connect(
        currentServerMode: Int,
        tartHost: String,
        tartPort: Int,
        timeOut: Long,
        reusePort: Boolean,
        bindPort: Int,
        isReadTimeout: Boolean,
        onConnectCallback: (isReady: Boolean, currentServerMode: Int, localPort: Int, info: String) -> Unit
    ) = withContext(Dispatchers.IO) {
        try {
            // 如果旧连接仍存在，先彻底关闭
            if (mClientSocket != null) {
                closeConnect()
            }
            mClientSocket = Socket()
            mClientSocket?.reuseAddress = true
            // 判断是否需要绑定到本机指定端口（仅用于客户端作为源端口）
            if (reusePort) {
                val localEndPoint = InetSocketAddress(getIPAddress(), bindPort)
                mClientSocket?.bind(localEndPoint)
            }

            val remoteEndPoint = InetSocketAddress(tartHost, tartPort)
            // The Long timeout is narrowed to Int milliseconds, and 0 means wait forever. A value
            // past Int range wraps, for example 3_000_000_000 becomes negative, which throws
            // IllegalArgumentException and lands in the generic Exception branch.
            mClientSocket?.connect(remoteEndPoint, timeOut.toInt())

            // 检查连接状态
            if (mClientSocket != null) {
                if (mClientSocket!!.isConnected) {
                    // Stays -1 unless the connect succeeded, matching the -1 sent in every failure
                    // callback.
                    mLocalPort = mClientSocket?.localPort ?: -1

                    outputStream = mClientSocket?.outputStream?.buffered()
                    inputStream = mClientSocket?.inputStream?.buffered()

                    // The callback always runs on the Main dispatcher, never on the IO thread
                    // doing the connect.
                    withContext(Dispatchers.Main) {
                        onConnectCallback(true, currentServerMode, this@TcpClientTransferHelper.mLocalPort, "")
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        onConnectCallback(false, currentServerMode, -1, "")
                    }
                }
            }
        } catch (e: ConnectException) {
            withContext(Dispatchers.Main) {
                println("TcpClientTransferHelper:连接出错：${e.message}")
                onConnectCallback(false, currentServerMode, -1, e.message ?: "")
            }
        } catch (e: SocketTimeoutException) {
            withContext(Dispatchers.Main) {
                println("TcpClientTransferHelper:连接超时: ${e.message}")
                onConnectCallback(false, currentServerMode, -1, e.message ?: "")
            }
        } catch (e: IOException) {
            withContext(Dispatchers.Main) {
                println("TcpClientTransferHelper:网络或系统级别的错误: ${e.message}")
                onConnectCallback(false, currentServerMode, -1, e.message ?: "")
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                println("TcpClientTransferHelper:非网络连接异常: ${e.message}")
                onConnectCallback(false, currentServerMode, -1, e.message ?: "")
            }
        }
    }

    fun createSSLSocket(type: Int, socket: Socket, host: String, port: Int) {
        initSSLSocketJob = AppCoroutineScope.io.launch {
            initSSLSocket(socket, host, port)
        }
    }

    fun disconnect() {
        releaseJob = AppCoroutineScope.io.launch {
            try {
                // Jobs are cancelled before the streams close, so the loops stop before their
                // streams go away.
                initJob?.cancel()
                receiveJob?.cancel()
                sendDataJob?.cancel()

                future?.cancel(true)

                executorService?.shutdown()
                // shutdown stops new tasks, and shutdownNow then interrupts tasks still running.
                executorService?.shutdownNow()

                mBufferedOutputStream?.close()
                mBufferedInputStream?.close()

                inputStream?.close()
                outputStream?.close()

                // Clean up connection resources
                mClientSocket?.let {
                    if (!it.isClosed) it.close()
                }
                mClientSocket = null
                inputStream = null
                outputStream = null

                println("TcpClientTransferHelper: is disconnect")
                releaseJob?.cancel()
            } catch (e: IOException) {
                println("断开连接时出错: ${e.message}")
                e.printStackTrace()
            } finally {
                // releaseJob is cleared even when a close throws, so a later disconnect starts
                // fresh.
                releaseJob?.cancel()
                releaseJob = null
            }
        }
    }

    fun getCHUNK_SIZE(): Int {
        return CHUNK_SIZE
    }

    fun handleClient() {
        AppCoroutineScope.io.launch {
            try {
                var totalBytesRead = 0L
                val startTime = System.currentTimeMillis() // Start timing

                while (true) {
                    // Requires a successful connect first, otherwise inputStream is null and !!
                    // throws.
                    val bytesRead = inputStream!!.read(chunkBuffer)
                    if (bytesRead == -1) break // End of stream

                    totalBytesRead += bytesRead

                    // Check if file is received completely
                    if (totalBytesRead == 152795751L) {
                        // Timing prints only when the running total equals that exact byte count.
                        // Any other total prints nothing.
                        val endTime = System.currentTimeMillis() // End timing
                        val elapsedTime = endTime - startTime // Calculate elapsed time
                        println("接收文件耗时: $elapsedTime ms")
                    }
                }
            } catch (e: IOException) {
                println("Error receiving file: ${e.message}")
            }
        }
    }
}
