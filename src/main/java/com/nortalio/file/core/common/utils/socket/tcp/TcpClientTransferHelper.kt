package com.nortalio.file.core.common.utils.socket.tcp

import com.nortalio.file.core.entity.FileInfoEntity
import com.nortalio.file.core.entity.transfer.PackageHeader
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class TcpClientTransferHelper {
    private var connectJob: Job? = null

    private var sendDataJob: Job? = null

    private var receiveJob: Job? = null

    private var releaseJob: Job? = null

    private var initJob: Job? = null

    private var initSSLSocketJob: Job? = null

    private var inputStream: BufferedInputStream? = null
    private var outputStream: BufferedOutputStream? = null
    private var future: ScheduledFuture<*>? = null
    private var executorService: ScheduledExecutorService? = null

    private var mBufferedInputStream: BufferedInputStream? = null
    private var mBufferedOutputStream: BufferedOutputStream? = null
    private var mClientSocket: Socket? = null

    private val buffer = ByteArray(1024 * 64)

    companion object {
        // A single shared instance is created on first access. The synchronized lazy delegate
        // ensures only one is ever built.
        val instance: TcpClientTransferHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TcpClientTransferHelper() }
    }

    private var transferUid: Long = 0
    private var receiveTotalBytesRead: Long = 0
    private var receiveProgress = 0.0f
    internal var mLocalPort = -1

    //包头包体
    //包头类型
    private var headType = -1

    private var receiveFileName = ""
    private var receiveFilePath = ""

    private var isReceiveSuccess: Boolean = false

    private var currentBytesRead = 0
    private var bodyLength: Long = 0

    private val CHUNK_SIZE = 1024 * 1024
    private val chunkBuffer = ByteArray(CHUNK_SIZE)
    private val TLS = "TLSv1.2"
    private val SERVER_KEY_STORE_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER"


    internal var retryCount = 0
    internal var isSuccessful = false

    internal var storeFilePath = ""
    private var isDisconnect = false

    internal var currentIndex = 0
    internal var fileTotalNumbers = 0

    internal var importMode = 2


    private fun createSocket(
        serverIP: String,
        serverPort: Int,
        needSetReuseAddress: Boolean,
        currentPort: Int
    ): Socket {

        val socket = Socket()
        val socketAddress = InetSocketAddress(serverIP, serverPort)

        if (needSetReuseAddress) {
            // Reuse must be set before bind, or it has no effect on the bound port.
            socket.setReuseAddress(true)
        }

        // 绑定指定的本地端口
        if (currentPort > 0) {
            // Binding before connect fixes the local port. A port of zero or less leaves the
            // choice to the system.
            socket.bind(InetSocketAddress(currentPort))
        }

        // Connect gives up after 500 ms.
        socket.connect(socketAddress, 500)

        return socket
    }

    private fun getIPAddress(): String? {
        //遍历出所有可用的网络接口
        val networkInterfaces = NetworkInterface.getNetworkInterfaces()
        while (networkInterfaces.hasMoreElements()) {
            val networkInterface = networkInterfaces.nextElement()
            val iPAddresses = networkInterface.inetAddresses

            while (iPAddresses.hasMoreElements()) {
                val iPAddress = iPAddresses.nextElement()
                if (iPAddress.isLoopbackAddress) {
                    continue
                }

                if (iPAddress.isSiteLocalAddress) {
                    // This returns the first non-loopback site-local address found. The interface
                    // order comes from the system.
                    return iPAddress.hostAddress
                }
            }
        }
        // An empty string means no site-local address exists.
        return ""
    }

    /**
     * 错误异常捕获
     */
    internal fun handleConnectionError(
        maxRetryCount: Int,
        errorCode: Int,
        errorMessage: String,
        isTimeOut: Boolean = false,
        onError: (Int, String, Int) -> Unit,
    ) {
        // The retry-limit error is reported at most once, because isDisconnect stays set after the
        // first report. Below the limit, only timeouts reach onError.
        if (retryCount >= maxRetryCount && !isSuccessful && !isDisconnect) {
            println("尝试重新连接:retryCount.$retryCount")
            isDisconnect = true
            onError(errorCode, errorMessage, retryCount)
        } else {
            if (isTimeOut) {
                onError(errorCode, errorMessage, retryCount)
            }
        }
    }

    private fun handleGenericException(e: Exception, onError: (Int, Int, String) -> Unit) {
        onError(0, 500, "未知异常: ${e.message}")
        e.printStackTrace()
    }

    /**
     * 推送文件
     */
    private fun sendSingleRemoteFileWithSpeed(
        currentFileManagerMode: Int,
        fos: BufferedOutputStream?,
        sourceInputStream: InputStream?,
        itemFileInfo: FileInfoEntity?,
        totalFiles: Int, transFileType: Int, index: Int,
        onProgress: (Float) -> Unit,
        onCurrentFileProgress: (Long, Long) -> Unit,
        onCurrentIndex: (Int, Int) -> Unit,
        onSpeedCallback: (Long) -> Unit,
        onSingleTransferSuccess: () -> Unit,
        onComplete: () -> Unit,
        onError: (Int, String) -> Unit
    ) {
        try {
            bodyLength = itemFileInfo?.size ?: 0

            // transFileType 1 is sent as type 9 and 2 as type 8. Any other value is sent as 1.
            val transferTypeByte: Byte = when (transFileType) {
                1 -> {
                    9.toByte()
                }

                2 -> {
                    8.toByte()
                }

                else -> {
                    1.toByte()
                }
            }
            println("发送头部类型~~")
            fos?.write(
                byteArrayOf(
                    //设置包头
                    transferTypeByte
                )
            )
            fos?.flush()
            val packageHeader = PackageHeader(
                bodyLength = bodyLength,
                fileTotal = totalFiles,
                timestamp = 0,
                currentFileNumber = index
            )
            // The callback receives a one-based position, e.g. index 0 of 3 is reported as 1 of 3.
            onCurrentIndex(index + 1, totalFiles)

            //发送当前文件包头信息
            val fileNameBuffer = itemFileInfo?.name?.toByteArray(Charsets.UTF_8)
            // The receiver parses this order: one type byte, a 4-byte big-endian name length, the
            // UTF-8 name bytes, the PackageHeader bytes, then exactly bodyLength body bytes.
            val fileNameLengthBuffer = ByteBuffer.allocate(4)
                .putInt(fileNameBuffer?.size ?: 0)
            val fileNameLengthArray = fileNameLengthBuffer.array()

            fos?.write(fileNameLengthArray)
            fos?.flush()
            fos?.write(fileNameBuffer)
            fos?.flush()
            fos?.write(packageHeader.toByteBuffer().array())
            fos?.flush()

            val buffer = ByteArray(8 * 1024)
            var totalBytesRead = 0L

            // 计数器对象
            val totalBytesReceived = AtomicLong(0)

            val reportSpeedTask = Runnable {
                // The counter is reset on every tick, so onSpeedCallback receives the bytes sent
                // in the last second, not a running total.
                synchronized(totalBytesReceived) {
                    // 上报速度
                    onSpeedCallback(totalBytesReceived.getAndSet(0))
                }
            }

            // Each file gets its own single-thread scheduler. It is cancelled and shut down once
            // the file completes.
            executorService = Executors.newScheduledThreadPool(1)
            future =
                executorService?.scheduleAtFixedRate(
                    reportSpeedTask,
                    0,
                    1,
                    TimeUnit.SECONDS
                )

            if (sourceInputStream == null) return
            val bufferedInputStream = BufferedInputStream(sourceInputStream)
            try {
                while (true) {
                    val bytesRead = bufferedInputStream.read(
                        buffer,
                        0,
                        minOf(buffer.size.toLong(), bodyLength - totalBytesRead).toInt()
                    )
                    if (bytesRead == -1) {
                        disconnect()
                        break // 读取完毕
                    }
                    try {
                        fos?.write(buffer, 0, bytesRead)

                        //写入字节+当前文件所传字节数。得到变量
                        totalBytesRead += bytesRead
                        //计算进度
                        val currentFileProgress =
                            totalBytesRead.toFloat() * 100 / bodyLength
                        //发送实时进度
                        onProgress(currentFileProgress)
                        // 当前文件发送进度
                        onCurrentFileProgress(totalBytesRead, bodyLength)
                        synchronized(totalBytesReceived) {
                            totalBytesReceived.addAndGet(bytesRead.toLong())
                        }
                    } catch (e: Exception) {
                        onError(500, e.message ?: "")
                        disconnect()
                        break
                    }
                    //传输成功，退出循环
                    if (totalBytesRead == bodyLength) {

                        fos?.flush()

                        onSingleTransferSuccess()

                        future?.cancel(true)
                        executorService?.shutdown()

                        // index is zero-based, so onComplete fires only after the last file.
                        // Earlier files just leave the loop.
                        if (index == totalFiles - 1) {
                            onComplete()
                            return
                        }
                        break
                    }
                }
            } finally {
                bufferedInputStream.close()
            }

        } catch (e: IOException) {
            onError(500, e.message ?: "")
            // A broken pipe returns without calling disconnect; onError has already been called.
            if (e.message == "Broken pipe") {
                return
            }
            disconnect()
            e.printStackTrace()
        } catch (e: Exception) {
            onError(500, e.message ?: "")
            disconnect()
            e.printStackTrace()
        }
    }

    fun cancelServerListener() {
        receiveJob?.cancel()
    }

    suspend fun closeConnect() {
        withContext(Dispatchers.IO) {
            //关闭服务端连接，取消接收流
            receiveJob?.cancel()
            //取消接收后，关闭Socket连接
            mClientSocket?.let { socket ->
                if (!socket.isClosed) {
                    socket.close()
                }
            }
            //释放流变量
            mClientSocket = null
            inputStream = null
            outputStream = null
            receiveJob = null

        }
    }
}
