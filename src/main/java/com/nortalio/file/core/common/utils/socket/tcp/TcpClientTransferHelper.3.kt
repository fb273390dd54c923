package com.nortalio.file.core.common.utils.socket.tcp

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TcpClientTransferHelper {
    private var mClientSocket: Socket? = null
    private var outputStream: BufferedOutputStream? = null
    private var inputStream: BufferedInputStream? = null

    internal var mLocalPort = -1 //套接字的本地端口号

    /**
     * Shared by every read; each chunk is decoded on its own, so one message may arrive split over
     * several callbacks or merged into one.
     */
    private val buffer = ByteArray(64 * 1024) // 数据接收缓存区，用于 read 接收数据，64KB

    private var initJob: Job? = null
    private var receiveJob: Job? = null
    
    private var isDisconnect = false

    fun initTcpClient(
        serverMode:Int,
        tartHost: String,
        tartPort: Int,
        timeOut: Long,
        reusePort: Boolean,
        bindPort: Int,
        onSuccessConnect: (port: Int) -> Unit,
        onConnectError: (serverMode:Int, errorCode: Int, errorMessage: String) -> Unit,
    ) {
        initJob?.cancel()
        initJob = CoroutineScope(Dispatchers.IO).launch {


            try {
                mClientSocket = Socket()
                mClientSocket?.apply {
                    // Set before bind, otherwise it has no effect; lets bindPort be rebound while
                    // an earlier connection on it is still in TIME_WAIT.
                    reuseAddress = true
                    tcpNoDelay = true // 禁用 Nagle 算法，优化数据包发送

                    /* 绑定端口 */
                    if (reusePort) {
                        // Binding before connect fixes the local port the connection leaves from;
                        // bindPort 0 lets the system choose one.
                        val localAddress = InetSocketAddress(getIPAddress(), bindPort)
                        bind(localAddress)
                    }

                    /* 连接 */
                    val targetAddress = InetSocketAddress(tartHost, tartPort)
                    // Timeout is in milliseconds; 0 waits without limit.
                    connect(targetAddress, timeOut.toInt())
                }

                if (mClientSocket==null){
                    return@launch
                }
                // Returns without calling either callback.
                if (mClientSocket?.isConnected!=true){
                    println("mClientSocket is not initialized")
                    return@launch
                }

                mLocalPort = mClientSocket?.localPort ?: -1

                // 初始化输出流
                outputStream = mClientSocket?.getOutputStream()?.let { BufferedOutputStream(it) }
                // 初始化输入流
                inputStream = mClientSocket?.getInputStream()?.let { BufferedInputStream(it) }

                // 回调连接成功
                onSuccessConnect(mLocalPort)
                initJob?.cancel()

            } catch (e: ConnectException) {
                // ConnectException and SocketTimeoutException extend IOException, so they must be
                // caught before it to keep codes 500 and 501 distinct from 502.
                onConnectError(
                    serverMode,
                    500,
                    "连接被拒绝: ${e.message}"
                )
            } catch (e: SocketTimeoutException) {
                onConnectError(
                    serverMode,
                    501,
                    "连接超时: ${e.message}"
                )
            } catch (e: IOException) {
                onConnectError(
                    serverMode,
                    502,
                    "IO异常: ${e.message}"
                )
            } catch (e: Exception) {
                onConnectError(
                    serverMode,
                    503,
                    "未知异常: ${e.message}"
                )
            } finally {
                // Clears the handle so a later initTcpClient has no stale job to cancel.
                initJob?.cancel()
                initJob = null
            }
        }
    }


    fun isConnect(): Boolean {
        val clientSocket = mClientSocket
        if(clientSocket == null){
            return false
        }
        // isConnected stays true after close, so isClosed must also be checked.
        return !clientSocket.isClosed && clientSocket.isConnected
    }

    fun isDisconnect(): Boolean {
        return isDisconnect
    }

    fun listenServerData(
        isRespond: (String)->Unit,
        onError: (serverMode: Int, errorCode: Int, errorMessage: String) -> Unit
    ){
        // Reports through onError at once and starts no read loop.
        if (mClientSocket==null || inputStream==null){
            handleGenericException(Exception("Socket or input stream is not initialized"), onError)
            return
        }
        // Only one read loop runs at a time; a new call replaces the old one.
        receiveJob?.cancel()
        receiveJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val input = inputStream ?: throw IOException("Input stream is not initialized")
                while (isActive && mClientSocket != null && !mClientSocket!!.isClosed) {
                    val bytesRead = input.read(buffer)
                    // End of stream ends the loop without calling onError.
                    if (bytesRead == -1) {
                        break // 连接关闭
                    }

                    // 解析数据包
                    val receivedData = String(buffer, 0, bytesRead)

                    isRespond(receivedData)
                }
            } catch (e: IOException) {
                // Closing the socket during a blocking read lands here and is reported.
                handleGenericException(e, onError)
                e.printStackTrace()
            }
        }

    }

    suspend fun receiveData(
        onProgress: (totalProgress: Float) -> Unit,
        onCurrentFileProgress: (progress: Long, total: Long) -> Unit,
        onCurrentIndex: (currentIndex: Int, total: Int) -> Unit,
        onSpeedCallback: (speed: Long) -> Unit,
        onSingleTransferSuccess: () -> Unit,
        onComplete: () -> Unit,
        onCallbackImportMode: (type: Int, isSuccess: Boolean, errorMessage: String) -> Unit,
        onError: (errorCode: Int, errorMessage: String) -> Unit
    ){
        withContext(Dispatchers.IO){
            receiveFiles(onProgress, onCurrentFileProgress, onCurrentIndex, onSpeedCallback, onSingleTransferSuccess, onComplete, onCallbackImportMode, onError)
        }
    }
    

}
