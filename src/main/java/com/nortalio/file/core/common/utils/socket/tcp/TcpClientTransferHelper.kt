/*
 * A shared TCP client that opens one socket to a peer and then sends or receives files and plain
 * text over that socket. The socket can be opened by a single attempt, by a retry loop with a
 * watchdog, or by a connect from a fixed local port. Every connect path stores the socket and its
 * buffered streams in the same fields, and every sender, reader and close path uses those fields.
 * A connection therefore has to exist before any transfer starts, and closeConnect or disconnect
 * clears it for all callers. Each file goes out as a type byte, a name length, the name, a
 * PackageHeader and then the body; receiveFiles reads that same layout in a step loop and writes
 * the files to temp folders. While bytes flow, a one-thread scheduler reports the bytes moved in
 * each second.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import com.nortalio.file.core.common.constant.SocketConstant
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
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.isDirExists
import com.nortalio.file.core.base.ext.isFileExists
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.areAllFilesImages
import com.nortalio.file.core.common.ext.reNewNameTo
import com.nortalio.file.core.common.ext.toByteBuffer
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteOrder
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import com.nortalio.file.core.entity.RemoteFileInfo
import com.nortalio.file.core.common.ext.intToByteArray
import kotlinx.coroutines.delay
import kotlinx.coroutines.CancellationException

/**
 * Tcp 客户端使用 chunk 协议传输文件
 *
 * TCP客户端连接助手类
 * 主要功能：
 * 1. 提供TCP客户端连接到服务端的功能
 * 2. 实现连接重试机制
 * 3. 支持打洞模式的连接建立
 *
 * Sends local or remote files over one buffered output stream; each call to
 * sendMultipleFilesWithSpeed closes that stream when it finishes.
 *
 * @property mClientSocket 当前客户端套接字，连接断开后置空
 * @property mBufferedOutputStream 输出流缓存
 */
class TcpClientTransferHelper {
    /**
     * The instance is created on first access under a lock, and every caller that uses it shares
     * all the connection fields below.
     */
    companion object {
        val instance: TcpClientTransferHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TcpClientTransferHelper() }

        /**
         * 256 * 1024 = 262144 bytes; this sizes chunkBuffer, which handleClient reads into and
         * getCHUNK_SIZE reports.
         */
        private const val CHUNK_SIZE = 256 * 1024 // 256KB
    }

    /**
     * Set by tryConnect to the coroutine that runs the retry loop together with its timeout
     * watchdog child.
     */
    private var connectJob: Job? = null

    /**
     * Holds the pending write started by sendParams; a new sendParams call cancels it, and
     * disconnect cancels it too.
     */
    private var sendDataJob: Job? = null

    /**
     * One slot is shared by receiveFiles, listenServerData and startReceivingMessages, and each of
     * them cancels the previous job before storing its own, so only one loop reads inputStream at
     * a time.
     */
    private var receiveJob: Job? = null

    /**
     * Holds the teardown coroutine that disconnect launches; it clears itself in its finally
     * block.
     */
    private var releaseJob: Job? = null

    /**
     * Holds the initTcpClient connect coroutine, which sendParams joins before writing so that a
     * message follows the connect attempt.
     */
    private var initJob: Job? = null

    /**
     * Holds the coroutine that createSSLSocket launches.
     */
    private var initSSLSocketJob: Job? = null

    /**
     * Buffered streams of the current socket, set by every connect method and used by every reader
     * and writer; closeConnect and disconnect set them back to null.
     */
    private var inputStream: BufferedInputStream? = null
    private var outputStream: BufferedOutputStream? = null
    /**
     * Speed-report timer used by sendSingleRemoteFileWithSpeed and receiveFiles; these fields let
     * disconnect stop the timer from outside.
     */
    private var future: ScheduledFuture<*>? = null
    private var executorService: ScheduledExecutorService? = null

    /**
     * mBufferedInputStream holds the local file being sent and mBufferedOutputStream holds the
     * file being received, so disconnect can close either one in the middle of a transfer.
     */
    private var mBufferedInputStream: BufferedInputStream? = null
    private var mBufferedOutputStream: BufferedOutputStream? = null
    /**
     * The one socket that every connect variant replaces and every transfer method reads or
     * writes.
     */
    private var mClientSocket: Socket? = null

    /**
     * 64 KB (65536 bytes) shared by listenServerData, receiveServerData, the receive body loop and
     * sendSingleFileWithSpeed, so these must not run at the same time.
     */
    private val buffer = ByteArray(1024 * 64)

    /**
     * Values taken from the last PackageHeader received: transferUid decides the boolean passed to
     * onCallbackImportMode, and the two counters drive the progress of the current file.
     */
    private var transferUid: Long = 0
    private var receiveTotalBytesRead: Long = 0
    private var receiveProgress = 0.0f
    /**
     * Local port of the last successful connect or initTcpClient; -1 until one succeeds or when
     * the port is not known.
     */
    var mLocalPort = -1

    //包头包体
    //包头类型
    private var headType = -1

    /**
     * receiveFileName is the name as received and then made unique, and receiveFilePath is its
     * full path in the receive temp folder, where the body is written.
     */
    private var receiveFileName = ""
    private var receiveFilePath = ""

    /**
     * Set to true only at the final step of receiveFiles; it stops the header loop, and once it is
     * true later exceptions end the job without onError.
     */
    private var isReceiveSuccess: Boolean = false

    /**
     * bodyLength is written both by the remote sender, from the entity size, and by the receiver,
     * from the header, so a send and a receive must not overlap on one instance.
     */
    private var currentBytesRead = 0
    private var bodyLength: Long = 0
    val chunkBuffer = ByteArray(CHUNK_SIZE)
    private val TLS = "TLSv1.2"
    private val SERVER_KEY_STORE_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER"

    /**
     * Retry state of tryConnect; handleConnectionError reads it, and so does the timeout watchdog,
     * which gets this helper as an argument.
     */
    internal var retryCount = 0
    internal var isSuccessful = false

    /**
     * Path in the store temp folder of the last received file; it is passed as the third argument
     * of onCallbackImportMode.
     */
    var storeFilePath = ""
    /**
     * Once true, the tryConnect loop stops and handleConnectionError does not report the final
     * failure again; set by handleConnectionError or setDisconnect.
     */
    internal var isDisconnect = false

    /**
     * Zero-based index and total count from the last header received; the final file is the one
     * where currentIndex == fileTotalNumbers - 1.
     */
    internal var currentIndex = 0
    internal var fileTotalNumbers = 0

    /**
     * Result of the last complete receive: 9 when the final file's type byte is 9, 10 when every
     * stored file is an image, and 2 otherwise; starts at 2.
     */
    var importMode = 2

    private fun createSocket(
        serverIP: String,
        serverPort: Int,
        needSetReuseAddress: Boolean,
        currentPort: Int
    ): Socket {

        // Opens a socket that is connected when this returns, or throws: ConnectException when
        // refused, SocketTimeoutException after 500 ms, and other IOExceptions for bind errors.
        val socket = Socket()
        val socketAddress = InetSocketAddress(serverIP, serverPort)

        // SO_REUSEADDR only takes effect when it is set before bind, which is why it comes first.
        if (needSetReuseAddress) {
            socket.setReuseAddress(true)
        }

        // 绑定指定的本地端口
        if (currentPort > 0) {
            // With a positive currentPort the connection leaves from that local port; with 0 or a
            // negative value the system picks a port during connect.
            socket.bind(InetSocketAddress(currentPort))
        }

        // The timeout here is fixed at 500 ms, so each attempt in the tryConnect loop fails
        // quickly on an unreachable peer.
        socket.connect(socketAddress, 500)

        return socket
    }

    private fun getIPAddress(): String? {
        //遍历出所有可用的网络接口
        val networkInterfaces = NetworkInterface.getNetworkInterfaces()
        // Walks the interfaces in the order the system lists them and returns the first address
        // that is not loopback and is site-local (a private range such as 192.168.x.x); if none is
        // found it returns an empty string.
        while (networkInterfaces.hasMoreElements()) {
            val networkInterface = networkInterfaces.nextElement()
            val iPAddresses = networkInterface.inetAddresses

            while (iPAddresses.hasMoreElements()) {
                val iPAddress = iPAddresses.nextElement()
                if (iPAddress.isLoopbackAddress) {
                    continue
                }

                if (iPAddress.isSiteLocalAddress) {
                    return iPAddress.hostAddress
                }
            }
        }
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
        // The final failure is reported once: only when retries are used up, no attempt has
        // succeeded and isDisconnect is still false. Setting isDisconnect also stops the
        // tryConnect loop. Example with maxRetryCount 3: failures 1 and 2 stay silent because
        // tryConnect passes isTimeOut = false, and the third calls onError(code, message, 3). The
        // callback gets the error code first and the retry count last.
        if (retryCount >= maxRetryCount && !isSuccessful && !isDisconnect) {
            println("尝试重新连接:retryCount.$retryCount")
            isDisconnect = true
            onError(errorCode, errorMessage, retryCount)
        } else {
            // Before retries are used up, a failure is reported only when isTimeOut is true, and
            // then without marking the helper disconnected.
            if (isTimeOut) {
                onError(errorCode, errorMessage, retryCount)
            }
        }
    }

    private fun handleGenericException(e: Exception, onError: (Int, Int, String) -> Unit) {
        // Every exception is reported as (0, 500, message with a prefix), whatever its type.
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
        // Streams one file from an already opened remote source. The order of writes is: one type
        // byte; a 4-byte big-endian name length; the UTF-8 name; the PackageHeader bytes, which
        // receiveFiles reads as 24 bytes; and then exactly bodyLength body bytes. On the last
        // index the method calls onComplete and returns; otherwise it returns to the loop in
        // sendMultipleFilesWithSpeed, which sends the next file. Errors go to onError and
        // disconnect, except an IOException whose message is "Broken pipe", which is only
        // reported.
        try {
            // The body length comes from the entity and not from the stream; a null entity gives
            // 0, and then the first read asks for 0 bytes and the file counts as sent right after
            // its headers.
            bodyLength = itemFileInfo?.size ?: 0

            // transFileType 1 sends 9, 2 sends 8 and anything else sends 1; receiveFiles accepts
            // only these three type bytes.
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
            // transferUid is fixed at 0 for remote files, so on the receiving side the boolean
            // passed to onCallbackImportMode is false for them.
            val packageHeader = PackageHeader(
                bodyLength = bodyLength,
                fileTotalNumbers = totalFiles,
                transferUid = 0,
                currentIndex = index
            )
            // index is zero-based, and the callback gets a one-based position: index 0 of 3 files
            // reports (1, 3).
            onCurrentIndex(index + 1, totalFiles)

            //发送当前文件包头信息
            val fileNameBuffer = itemFileInfo?.name?.toByteArray(Charsets.UTF_8)
            // ByteBuffer writes in big-endian order by default, which matches the BIG_ENDIAN read
            // in receiveFiles; a null name gives a length of 0.
            val fileNameLengthBuffer = ByteBuffer.allocate(4)
                .putInt(fileNameBuffer?.size ?: 0)
            val fileNameLengthArray = fileNameLengthBuffer.array()

            fos?.write(fileNameLengthArray)
            fos?.flush()
            fos?.write(fileNameBuffer)
            fos?.flush()
            fos?.write(packageHeader.toByteBuffer().array())
            fos?.flush()

            // This local 8 KB buffer hides the 64 KB field, so each read here moves at most 8192
            // bytes.
            val buffer = ByteArray(8 * 1024)
            var totalBytesRead = 0L

            // 计数器对象
            val totalBytesReceived = AtomicLong(0)

            val reportSpeedTask = Runnable {
                synchronized(totalBytesReceived) {
                    // 上报速度
                    onSpeedCallback(totalBytesReceived.getAndSet(0))
                }
            }

            // The first report fires at once (initial delay 0) and then every second; the timer is
            // kept in fields so disconnect can stop it.
            executorService = Executors.newScheduledThreadPool(1)
            future =
                executorService?.scheduleAtFixedRate(
                    reportSpeedTask,
                    0,
                    1,
                    TimeUnit.SECONDS
                )

            // The timer is stopped before the error is reported, so no speed callback follows the
            // failure.
            if (sourceInputStream == null) {
                future?.cancel(true)
                executorService?.shutdown()
                onError(500, "读取远程文件失败")
                disconnect()
                return
            }
            val bufferedInputStream = BufferedInputStream(sourceInputStream)
            try {
                while (true) {
                    // Each read is capped at the bytes still owed, so the stream never sends more
                    // than the header announced. Example: with bodyLength 20000, after two reads
                    // of 8192 (16384 in total) the next read asks for min(8192, 3616) = 3616.
                    val bytesRead = bufferedInputStream.read(
                        buffer,
                        0,
                        minOf(buffer.size.toLong(), bodyLength - totalBytesRead).toInt()
                    )
                    // End of the source before bodyLength bytes means the remote file was shorter
                    // than its recorded size; this is reported as an error and the connection is
                    // dropped.
                    if (bytesRead == -1) {
                        onError(500, "远程文件读取中断")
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

                        // Only the last file ends the whole batch; for earlier files, break
                        // returns control to the caller's loop, which sends the next file.
                        if (index == totalFiles - 1) {
                            onComplete()
                            return
                        }
                        break
                    }
                }
            } finally {
                // Closing the buffered wrapper also closes the remote source stream under it.
                bufferedInputStream.close()
            }

        } catch (e: IOException) {
            onError(500, e.message ?: "")
            // A broken pipe is reported, but the method returns without disconnect and without
            // printing the stack trace.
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
        // Cancellation is cooperative, so a job that is blocked inside read() only stops once that
        // read returns or throws.
        receiveJob?.cancel()
    }

    suspend fun closeConnect() {
        // Closes the socket and waits for that to finish, unlike disconnect, which only launches
        // its work. Closing the socket also closes its streams and makes a blocked read throw.
        // Speed timers, file streams and the send and init jobs are left untouched.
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

    suspend fun connect(
        currentServerMode: Int,
        tartHost: String,
        tartPort: Int,
        timeOut: Long = 5000L,
        reusePort: Boolean = false,
        bindPort: Int = 0,
        isReadTimeout: Boolean = false,
        onConnectCallback: (isReady: Boolean, currentServerMode: Int, localPort: Int, info: String) -> Unit
    ) = withContext(Dispatchers.IO) {
        // Replaces any current connection, turns on SO_REUSEADDR and, with reusePort, binds to the
        // first site-local address at bindPort. It then connects within timeOut milliseconds. The
        // result goes to onConnectCallback on the Main dispatcher: (true, mode, local port, "") on
        // success, or (false, mode, -1, message) on failure.
        try {
            // 如果旧连接仍存在，先彻底关闭
            if (mClientSocket != null) {
                // The old socket is closed first, and the new one is created only after
                // closeConnect has finished.
                closeConnect()
            }
            mClientSocket = Socket()
            mClientSocket?.reuseAddress = true
            // 判断是否需要绑定到本机指定端口（仅用于客户端作为源端口）
            if (reusePort) {
                // The bind uses the address that getIPAddress picks, so the socket leaves from a
                // private interface address at bindPort.
                val localEndPoint = InetSocketAddress(getIPAddress(), bindPort)
                mClientSocket?.bind(localEndPoint)
            }

            val remoteEndPoint = InetSocketAddress(tartHost, tartPort)
            // The Long timeout is narrowed to Int milliseconds: 5000L becomes 5000.
            mClientSocket?.connect(remoteEndPoint, timeOut.toInt())

            // 检查连接状态
            if (mClientSocket != null) {
                if (mClientSocket!!.isConnected) {
                    mLocalPort = mClientSocket?.localPort ?: -1

                    outputStream = mClientSocket?.outputStream?.buffered()
                    inputStream = mClientSocket?.inputStream?.buffered()

                    // The callback runs on the Main dispatcher, so it may update the UI directly.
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
            // ConnectException and SocketTimeoutException are subclasses of IOException, so they
            // must be caught before it to keep their own log lines; all four branches report to
            // the callback in the same way.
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
        // Returns at once; sendHelloOverSsl runs on the app's IO scope, and its job is kept in
        // initSSLSocketJob.
        initSSLSocketJob = AppCoroutineScope.io.launch {
            sendHelloOverSsl(socket, host, port)
        }
    }

    fun disconnect() {
        // Teardown runs in a launched coroutine, so the socket may still be open when this
        // returns. The order is: cancel the jobs, stop the speed timer, close the file streams,
        // close the socket streams, then close the socket and clear the fields. An IOException
        // from any close skips the remaining steps, is logged, and the finally block still runs.
        releaseJob = AppCoroutineScope.io.launch {
            try {
                initJob?.cancel()
                receiveJob?.cancel()
                sendDataJob?.cancel()

                future?.cancel(true)

                // shutdown stops new runs; shutdownNow also interrupts a report in progress and
                // drops any that are queued.
                executorService?.shutdown()
                executorService?.shutdownNow()

                // Closing these ends an in-progress file read or write, so a running transfer loop
                // fails with an IOException.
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
                // Cancelling its own job is harmless here because no suspension point follows.
                releaseJob?.cancel()
            } catch (e: IOException) {
                println("断开连接时出错: ${e.message}")
                e.printStackTrace()
            } finally {
                releaseJob?.cancel()
                releaseJob = null
            }
        }
    }

    fun getCHUNK_SIZE(): Int {
        // Returns 262144.
        return CHUNK_SIZE
    }

    fun handleClient() {
        // Drains inputStream into chunkBuffer until end of stream and only counts the bytes. The
        // elapsed time is printed only when the running total equals the fixed count exactly; any
        // other total prints nothing. Only IOExceptions are caught and logged.
        AppCoroutineScope.io.launch {
            try {
                var totalBytesRead = 0L
                val startTime = System.currentTimeMillis() // Start timing

                while (true) {
                    val bytesRead = inputStream!!.read(chunkBuffer)
                    if (bytesRead == -1) break // End of stream

                    totalBytesRead += bytesRead

                    // Check if file is received completely
                    if (totalBytesRead == 152795751L) {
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

    fun initTcpClient(
        serverMode:Int,
        tartHost: String,
        tartPort: Int,
        timeOut: Long = 5000L,
        reusePort: Boolean = false,
        bindPort: Int = 0,
        onSuccessConnect: (port: Int) -> Unit,
        onConnectError: (serverMode:Int, errorCode: Int, errorMessage: String) -> Unit,
    ) {
        // Cancels any earlier init and connects on a new IO scope that is separate from
        // AppCoroutineScope. Unlike connect, both callbacks run on the IO thread. Error codes are
        // 500 for refused, 501 for timeout, 502 for other IO errors and 503 for anything else.
        // sendParams joins this job, so a message queued right after this call waits for the
        // connect attempt to end.
        initJob?.cancel()
        initJob = CoroutineScope(Dispatchers.IO).launch {

            try {
                mClientSocket = Socket()
                mClientSocket?.apply {
                    reuseAddress = true
                    tcpNoDelay = true // 禁用 Nagle 算法，优化数据包发送

                    /* 绑定端口 */
                    if (reusePort) {
                        // With reusePort the socket binds to the first site-local address at
                        // bindPort before connecting.
                        val localAddress = InetSocketAddress(getIPAddress(), bindPort)
                        bind(localAddress)
                    }

                    /* 连接 */
                    val targetAddress = InetSocketAddress(tartHost, tartPort)
                    connect(targetAddress, timeOut.toInt())
                }

                // The shared field is read again here because the apply block ran on it through a
                // safe call.
                if (mClientSocket==null){
                    return@launch
                }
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
                // The job cancels itself; no suspension point follows, so the success callback has
                // already run. The finally block below clears initJob, so later sendParams calls
                // do not wait on it.
                initJob?.cancel()

            } catch (e: ConnectException) {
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
                initJob?.cancel()
                initJob = null
            }
        }
    }

    fun isConnect(): Boolean {
        // isConnected stays true once a socket has connected, so isClosed is what detects a socket
        // closed on this side; a peer that has gone away is not detected here.
        val clientSocket = mClientSocket
        if(clientSocket == null){
            return false
        }
        return !clientSocket.isClosed && clientSocket.isConnected
    }

    fun isDisconnect(): Boolean {
        // Reports the flag set by handleConnectionError or setDisconnect, which stops the retry
        // loop.
        return isDisconnect
    }

    fun listenServerData(
        isRespond: (String)->Unit,
        onError: (serverMode: Int, errorCode: Int, errorMessage: String) -> Unit
    ){
        // Needs an open connection; without one it reports through handleGenericException, which
        // gives (0, 500, message). It replaces any other reader job and then hands each raw read
        // to isRespond on the IO thread. A callback gets whatever one read returned, which need
        // not be one whole message from the peer.
        if (mClientSocket==null || inputStream==null){
            handleGenericException(Exception("Socket or input stream is not initialized"), onError)
            return
        }
        receiveJob?.cancel()
        receiveJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val input = inputStream ?: throw IOException("Input stream is not initialized")
                // The socket is checked again before each read, so closeConnect or disconnect ends
                // the loop after the current read returns.
                while (isActive && mClientSocket != null && !mClientSocket!!.isClosed) {
                    val bytesRead = input.read(buffer)
                    if (bytesRead == -1) {
                        break // 连接关闭
                    }

                    // 解析数据包
                    val receivedData = String(buffer, 0, bytesRead)

                    isRespond(receivedData)
                }
            } catch (e: IOException) {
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
        // receiveFiles only launches its job, so this returns before any file arrives; results
        // come only through the callbacks.
        withContext(Dispatchers.IO){
            receiveFiles(onProgress, onCurrentFileProgress, onCurrentIndex, onSpeedCallback, onSingleTransferSuccess, onComplete, onCallbackImportMode, onError)
        }
    }
    

    /**
     * Speed timer of the current received file; it is cancelled at the bottom of each step in
     * receiveFiles.
     */
    private var scheduledFuture: ScheduledFuture<*>? = null

    /**
     * 接收文件
     * @param onProgress Function1<Float, Unit>
     * @param onSingleTransferSuccess 单文件传输成功回调
     * @param onCallbackImportMode Function3<Int, Boolean, String, Unit>
     */
    fun receiveFiles(
        onProgress: (Float) -> Unit,
        onCurrentFileProgress: (Long, Long) -> Unit,
        onCurrentIndex: (Int, Int) -> Unit,
        onSpeedCallback: (Long) -> Unit,
        onSingleTransferSuccess: () -> Unit,
        onComplete: () -> Unit,
        onCallbackImportMode: (Int,Boolean, String) -> Unit,
        onError: (Int, String) -> Unit
    ) {
        // Runs a step loop on inputStream: step 0 reads the type byte, name and header; step 1
        // reads the body into the receive temp folder and hands it to the store temp folder; step
        // 2 marks success. After an iteration that does not continue, the bottom closes the file
        // and timer and sets STEP back to 0. Trace for the last file: step 1 sets STEP = 2 and
        // continues; step 2 sets isReceiveSuccess; the bottom resets STEP to 0; step 0 then
        // breaks, and disconnect follows.
        isReceiveSuccess = false
        // Stops any text listener so that only this loop reads inputStream.
        stopListenerServerData()
        val startTime = System.currentTimeMillis()
        // Launches and returns at once; all results arrive through the callbacks.
        receiveJob = AppCoroutineScope.io.launch {
            executorService = Executors.newSingleThreadScheduledExecutor()

            try {
                // Both temp folders are emptied or created at the start, so files from an earlier
                // session do not reach the image check or the download folder.
                val storeTempDir:File = File(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH)
                val receiveTempDir = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
                if (storeTempDir.isDirExists()) {
                    FileUtils.clearDirectory(storeTempDir)
                } else {
                    FileUtils.createFolderIfNotExist(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH)
                }
                if (receiveTempDir.isDirExists()) {
                    FileUtils.clearDirectory(receiveTempDir)
                } else {
                    FileUtils.createFolderIfNotExist(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
                }
                var STEP = 0 // 0-文件头 1-文件内容 2-接收完成
                while (true) {
                    when (STEP) {
                        0 -> {// 文件头 - 接收~
                            // Before each header the loop ends if the job was cancelled, the
                            // socket is gone or closed, or the last file has already been handled.
                            if (!isActive || mClientSocket == null || mClientSocket!!.isClosed || isReceiveSuccess) {
                                break
                            }
                            // A single byte is read; -1 means the peer closed the stream.
                            headType = inputStream!!.read()
                            if (headType == -1) {
                                onError(500, "接收数据异常");
                                break
                            }
                            when (headType) {
                                // Only 1, 8 and 9 start a file; any other byte is skipped, and the
                                // next byte is read as a type.
                                1, 8, 9 -> {
                                    val nameLengthBytes = ByteArray(4) // 用4个字节来表示nameLength
                                    // A short read of the length sends the loop back to step 0,
                                    // which reads a new type byte.
                                    if (readFully(inputStream!!, nameLengthBytes) != 4) {
                                        continue
                                    }
                                    // Read in big-endian order to match ByteBuffer.putInt on the
                                    // sending side.
                                    val nameLength = ByteBuffer.wrap(nameLengthBytes).order(ByteOrder.BIG_ENDIAN).int//文件名长度
                                    // A length outside 0..MAX_NAME_LENGTH leaves the loop without
                                    // onError, and disconnect follows.
                                    if (nameLength !in 0..SocketConstant.MAX_NAME_LENGTH) {
                                        break
                                    }
                                    val resultData = ByteArray(nameLength)
                                    val readSize = inputStream?.let { readFully(it, resultData) }
                                    if (readSize == null || readSize != nameLength) {
                                        break
                                    }
                                    // The name is decoded with the default charset, and only its
                                    // last path part is kept: "a/../b.txt" becomes "b.txt".
                                    receiveFileName = File(String(resultData)).name
                                    receiveFileName = FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH.generateUniqueFileName(receiveFileName)
                                    receiveFilePath = receiveTempDir.path+ File.separator + receiveFileName
                                    // The file must sit directly inside the receive temp folder. A
                                    // name such as ".." resolves to the folder's parent, so its
                                    // canonical parent differs, and the receive stops with an
                                    // error.
                                    if (File(receiveFilePath).canonicalFile.parentFile != receiveTempDir.canonicalFile) {
                                        onError(500, "接收数据异常")
                                        break
                                    }

                                    // Exactly 24 header bytes are expected; fewer ends the loop
                                    // without onError.
                                    val bodyHeaderFullData = ByteArray(24)
                                    if (inputStream?.let { readFully(it, bodyHeaderFullData) } != 24) {
                                        break
                                    }
                                    val bodyHeader = PackageHeader.fromByteBuffer(
                                        bodyHeaderFullData.toByteBuffer()
                                    )
                                    fileTotalNumbers = bodyHeader.fileTotalNumbers
                                    bodyLength = bodyHeader.bodyLength
                                    transferUid = bodyHeader.transferUid
                                    currentIndex = bodyHeader.currentIndex
                                    // The index is passed on as it arrives, zero-based, while the
                                    // senders add 1 before their own callback.
                                    withContext(Dispatchers.Main) {
                                        onCurrentIndex(currentIndex,fileTotalNumbers)//回调当前索引
                                    }
                                    STEP = 1 // 文件头接收成功~，开始接收文件内容
                                    continue
                                }
                                else -> continue
                            }
                        }

                        1 -> {// 接收文件内容
                            // Opened in append mode, so bytes are added after anything already in
                            // that file.
                            mBufferedOutputStream = BufferedOutputStream(FileOutputStream(receiveFilePath, true))
                            val currentReceivedBytes = AtomicLong(0)

                            val task = Runnable {// 获取当前接收到的字节数，并重置当前接收字节数
                                synchronized(currentReceivedBytes) {
                                    onSpeedCallback(currentReceivedBytes.getAndSet(0))
                                }
                            }
                            // Each file gets its own timer thread, which is stopped in the cleanup
                            // at the bottom of the loop.
                            executorService = Executors.newScheduledThreadPool(1)
                            scheduledFuture = executorService?.scheduleWithFixedDelay(task, 0, 1, TimeUnit.SECONDS)
                            receiveTotalBytesRead = 0 // 清空
                            currentBytesRead = 0 // 重置接收到的字节数
                            while (receiveTotalBytesRead < bodyLength) {
                                // The read is capped at what is left of this body so that the next
                                // file's type byte is not consumed. Example: with bodyLength
                                // 100000 the reads ask for 65536 and then min(65536, 34464) =
                                // 34464.
                                val bytesToRead = minOf(buffer.size.toLong(), bodyLength - receiveTotalBytesRead)
                                currentBytesRead = inputStream!!.read(buffer, 0, bytesToRead.toInt())
                                if (currentBytesRead == -1) {
                                    break
                                }
                                mBufferedOutputStream?.write(buffer, 0, currentBytesRead)
                                // Flushing after every chunk keeps the file on disk equal to the
                                // count reported in onCurrentFileProgress.
                                mBufferedOutputStream?.flush()
                                receiveTotalBytesRead += currentBytesRead
                                // Example: 65536 of 100000 bytes gives 65.536.
                                receiveProgress = (100F * receiveTotalBytesRead) / bodyLength

                                onProgress(receiveProgress)
                                onCurrentFileProgress(receiveTotalBytesRead, bodyLength)
                                synchronized(currentReceivedBytes) {// 更新当前接收到的字节数
                                    currentReceivedBytes.addAndGet(currentBytesRead.toLong())
                                }
                                if (receiveTotalBytesRead == bodyLength) {
                                    println("文件接收耗时: ${System.currentTimeMillis() - startTime}毫秒")
                                    break
                                }
                            }
                            // The stream ended before the body did. Cancelling receiveJob cancels
                            // this very coroutine, so after continue, step 0 sees !isActive and
                            // leaves the loop. continue also skips the bottom cleanup, and
                            // disconnect closes the file stream instead.
                            if (receiveTotalBytesRead != bodyLength) {
                                println("未知原因传输中断")
                                receiveJob?.cancel()
                                onError(500, "未知原因传输中断")
                                isReceiveSuccess = false
                                disconnect()
                                STEP = 0
                                continue
                            }else {
                                // The name is made unique against the store temp folder. If it
                                // changes, the file in the receive temp folder is renamed before
                                // FileUtils.copyAndClearDirectory is called toward the store temp
                                // folder. If the rename fails, no copy happens, but storeFilePath
                                // is still set below.
                                receiveFileName = FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH.generateUniqueFileName(receiveFileName)
                                val receiveFile = File(receiveFilePath)
                                if (receiveFile.isFileExists()) {
                                    if (receiveFile.name != receiveFileName) {
                                        val newFile = File(receiveFile.path)
                                        if (newFile.reNewNameTo(receiveFileName)) {
                                            FileUtils.copyAndClearDirectory(receiveTempDir.path,FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH)
                                        }
                                    } else {
                                        FileUtils.copyAndClearDirectory(receiveTempDir.path,FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH)
                                    }
                                } else {// 如果不存在
                                    println("文件不存在")
                                }
                                storeFilePath = FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH + File.separator + receiveFileName
                                onSingleTransferSuccess()

                                // currentIndex is zero-based: with fileTotalNumbers 3, the file at
                                // index 2 is the last one.
                                if (currentIndex == fileTotalNumbers -1){// 最后一个数据
                                    // Only the type byte of the final file counts; a sender with
                                    // transFileType 1 sends 9.
                                    if (headType == 9){
                                        importMode = 9
                                    }else {
                                        if (areAllFilesImages(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH)) {
                                            importMode = 10
                                        }else {
                                            // Before the move, each stored file is renamed to a
                                            // name that is unique in the download folder, so
                                            // existing downloads keep their names.
                                            importMode = 2
                                            FileUtils.listFiles(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH).forEach { file->
                                                val newName = FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH.generateUniqueFileName(file.name)
                                                if (file.name != newName) {
                                                    file.reNewNameTo(newName)
                                                }
                                            }
                                            FileUtils.copyAndClearDirectory(storeTempDir.path,FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH)
                                        }
                                    }
                                    STEP = 2
                                    withContext(Dispatchers.Main) {
                                        onComplete()
                                        // The second argument is true only when the header's
                                        // transferUid is nonzero and equal to the fixed constant;
                                        // remote senders always send 0, so it is false for them.
                                        onCallbackImportMode(importMode,transferUid != 0L && transferUid == 23142859853871,storeFilePath)
                                    }
                                    continue
                                }
                            }

                        }

                        else -> {// 接收完成
                            // After this, the bottom resets STEP to 0, and the check at the top of
                            // step 0 then ends the loop.
                            isReceiveSuccess = true
                        }
                    }
                    // 关闭输出流并停止测速任务
                    mBufferedOutputStream?.flush()
                    mBufferedOutputStream?.close()
                    scheduledFuture?.cancel(true)
                    executorService?.shutdown()
                    executorService?.shutdownNow()
                    STEP = 0

                }
                // A loop that ends without an exception always tears down the connection.
                disconnect()
            } catch (e: IOException) {
                // Once the last file has been handled, an exception ends the job without onError
                // and without another disconnect.
                if (isReceiveSuccess) {
                    return@launch
                }
                val infoException = "异常.IOException:" + e.message
                println(infoException)
                onError(500, e.message ?: "");
                disconnect()
                e.printStackTrace()
            } catch (e: Exception) {
                if (isReceiveSuccess) {
                    return@launch
                }
                val info = "异常.Exception:" + e.message + ":" + isReceiveSuccess
                println(info)
                onError(500, e.message ?: "");
                disconnect()
                e.printStackTrace()
            }
        }
    }
    /**
     * 获取服务器发来的消息
     */
    suspend fun receiveServerData(
        currentServerMode: Int,
        oReceiveCallback: (isError: Boolean, connectState: Int, len: Int, msg: String) -> Unit
    ) {
        // Reads until end of stream or cancellation and posts each chunk to the Main dispatcher.
        // Cancellation is only seen between reads, because a blocked read does not notice it. When
        // there is no stream, the callback gets isError = false, a length of 0 and a message. An
        // IOException gives isError = true and a length of -1.
        withContext(Dispatchers.IO) {
            try {
                (inputStream ?: run {
                    withContext(Dispatchers.Main) {
                        oReceiveCallback(
                            false,
                            currentServerMode,
                            0,
                            "输入流未初始化"
                        )
                    }
                    // This leaves only the withContext block, so the method returns normally.
                    return@withContext
                }).let { stream ->
                    while (isActive) {
                        val len = stream.read(buffer)
                        if (len == -1) break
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
        // Launched and not awaited, so the socket may still be open when this returns.
        AppCoroutineScope.io.launch { closeConnect() }
    }

    /**
     * Sends the given files over the output stream on the IO dispatcher; the stream is closed afterwards.
     *
     * @param files 本地要上传到服务器的路径
     * @param selectFileInfos 远程文件信息集合
     * @param currentFileManagerMode 0-2传输本地，3-5 远程文件
     */
    @Suppress("NewApi")
    suspend fun sendMultipleFilesWithSpeed(
        files: List<String>?, selectFileInfos: List<FileInfoEntity>?, currentFileManagerMode: Int,
        transFileType: Int, transferTag: Long, lastFilesStartIndex: Long,
        remoteInfoList: List<RemoteFileInfo>?, protocolMode: Int,
        onProgress: (Float) -> Unit,
        onCurrentFileProgress: (Long, Long) -> Unit,
        onCurrentIndex: (Int, Int) -> Unit,
        onSpeedCallback: (Long) -> Unit,
        onSingleTransferSuccess: () -> Unit,
        onComplete: () -> Unit,
        onError: (Int, String) -> Unit
    ) = withContext(Dispatchers.IO) {
        // The files list sets the count and order even in remote modes, where selectFileInfos is
        // read at the same positions. Modes 0..2 send local files and 3..5 stream FTP, WebDAV or
        // SMB sources. Any other mode sends nothing, but the stream is still closed. Local sends
        // write to the outputStream field, and remote sends write to the stream passed in.
        try {
            outputStream.use { stream ->
                if (files.isNullOrEmpty()) {
                    // Returning from inside use still closes the stream, and closing a socket's
                    // output stream closes the socket, so an empty list also ends the connection.
                    return@withContext
                }
                val fileList = files.map { File(it) }
                fileList.forEachIndexed { fileIndex, file ->
                    when (currentFileManagerMode) {
                        in 0..2 -> {
                            sendSingleFileWithSpeed(
                                file, files.size, fileIndex, transferTag, transFileType,
                                lastFilesStartIndex, onProgress, onCurrentFileProgress,
                                onCurrentIndex, onSpeedCallback, onSingleTransferSuccess,
                                onComplete, onError
                            )
                        }

                        in 3..5 -> {
                            fileIndex.let { index ->
                                var inputStream: InputStream? = null
                                val remoteFileInfo = selectFileInfos?.get(index)
                                val path = remoteFileInfo?.path ?: ""
                                when (currentFileManagerMode) {
                                    3 -> {
                                        inputStream = FtpHelper.downloadFile(path)
                                    }

                                    4 -> {
                                        inputStream = WebDavHelper.downloadFile(path)
                                    }

                                    5 -> {
                                        // The SMB file is looked up twice, once to log its length
                                        // and once for its stream; the body length still comes
                                        // from the entity.
                                        val smbFile = SmbHelper.getCurrentSmbFile(path)
                                        val remoteFile = smbFile?.length()
                                        println("remoteFile:${remoteFile}")
                                        inputStream =
                                            SmbHelper.getCurrentSmbFile(path)?.inputStream
                                    }
                                }
                                // A null source is handled inside, where it is reported and the
                                // connection is dropped.
                                sendSingleRemoteFileWithSpeed(
                                    currentFileManagerMode, stream, inputStream, remoteFileInfo,
                                    files.size, transFileType, index, onProgress,
                                    onCurrentFileProgress, onCurrentIndex, onSpeedCallback,
                                    onSingleTransferSuccess, onComplete, onError
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // Only IOExceptions from outside the per-file senders reach this point, such as the
            // close done by use; the senders catch their own errors.
            println("异常：$e")
            e.printStackTrace()
            disconnect()
            onError(500, e.message.orEmpty())
        }
    }

    suspend fun sendNewParams(
        message: String, currentServerMode: Int, onSendParamCallback: (Boolean, Int, Int, String) -> Unit
    )
    {
        // Writes the message as UTF-8 with no length prefix or delimiter, so the peer has to split
        // messages itself. The result goes to the callback on the Main dispatcher: (true, mode,
        // 200, message) or (false, mode, 500, reason).
        withContext(Dispatchers.IO)
        {
            try
            {
                if(outputStream != null)
                {
                    outputStream?.write(message.toByteArray())
                    outputStream?.flush()
                    withContext(Dispatchers.Main)
                    {
                        onSendParamCallback(true, currentServerMode, 200, message)
                    }
                }
                else
                {
                   withContext(Dispatchers.Main)
                   {
                       onSendParamCallback(false, currentServerMode, 500, "Output stream is not initialized")
                   }
                }
            }
            catch (e: IOException)
            {
                withContext(Dispatchers.Main)
                {
                    onSendParamCallback(false, currentServerMode, 500, e.message ?: "")
                }
                e.printStackTrace()
            }
        }
    }

    fun sendParams(
        message: String,
        isSendSuccess: (Boolean) -> Unit,
        onError: (Int, Int, String) -> Unit
    )
    {
        try
        {
            // A message that has not been sent yet is dropped when the next one is queued.
            sendDataJob?.cancel()
            sendDataJob = AppCoroutineScope.io.launch {
                try {
                // Waits for a running initTcpClient connect; when initJob is null this returns at
                // once.
                initJob?.join()
                val oStream = outputStream
                    ?: throw IOException("Output stream is not initialized")
                val byteArray = message.toByteArray()
                oStream.write(byteArray)
                oStream.flush()
                // Called on the IO thread, not the Main dispatcher.
                isSendSuccess(true)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that a replaced message is not reported as an
                    // error.
                    throw e
                } catch (exception: Exception) {
                    handleGenericException(exception, onError)
                }
            }
        }
        catch (exception: Exception)
        {
            // Only errors raised while launching the job reach here; write failures go through the
            // inner catch.
            handleGenericException(exception, onError)
        }
    }

    fun sendSingleFileWithSpeed(
        targetFile: File,
        transFileListSize: Int,
        index: Int,
        transferTag: Long,
        transFileType: Int,
        lastFilesStartIndex: Long = 0,
        onProgress: (Float) -> Unit,
        onCurrentFileProgress : (Long,Long) -> Unit,
        onCurrentIndex : (Int,Int) -> Unit,
        onSpeedCallback: (Long) -> Unit,
        onSingleTransferSuccess: () -> Unit,
        onComplete: () -> Unit,
        onError: (Int, String) -> Unit
    )
    {
        // Sends one local file: a type byte, the name length from intToByteArray, the UTF-8 name,
        // the header and then the whole body. A speed timer runs for this file and is stopped in
        // finally. After the last index the method calls onComplete and then releaseSource, which
        // closes the connection. A broken pipe is only reported; other errors close the
        // connection.
        try
        {
            val mBuffStream = BufferedInputStream(targetFile.inputStream()).also {
                // Stored in the field as well, so disconnect can close the file in the middle of a
                // send.
                mBufferedInputStream = it
            }

            mBuffStream.use {
                val fileSize = targetFile.length()

                // Same mapping as the remote sender: transFileType 1 sends 9, 2 sends 8 and
                // anything else sends 1.
                val info=when(transFileType)
                {
                    1 -> 9
                    2 -> 8
                    else -> 1
                }

                outputStream?.write(byteArrayOf(info.toByte()))
                outputStream?.flush()

                // Only the low 32 bits of transferTag are tested: 4294967296 (2^32) gives toInt()
                // == 0 and is sent as 0.
                val header = PackageHeader(
                    fileSize,
                    transFileListSize,
                    if(transferTag.toInt()==0) 0L else transferTag,
                    index,
                )
                // One-based for the callback: index 2 of 3 reports (3, 3).
                onCurrentIndex(index + 1,transFileListSize)

                //先发送文件名字等文件信息
                val fileName=targetFile.name
                val byteArray=fileName.toByteArray()
                // receiveFiles reads this length as 4 big-endian bytes.
                val nameLengthByteArray = byteArray.size.intToByteArray()

                outputStream?.write(nameLengthByteArray)
                outputStream?.write(byteArray)
                outputStream?.flush()

                outputStream?.write(header.toByteBuffer().array())
                outputStream?.flush()

                val totalBytesSent = AtomicLong(0)
                val executor = Executors.newScheduledThreadPool(1)
                // Reports the bytes sent since the last tick
                val speedTask = Runnable { onSpeedCallback(totalBytesSent.getAndSet(0)) }

                val future = executor.scheduleWithFixedDelay(
                    speedTask,
                    0,
                    1,
                    TimeUnit.SECONDS
                )

                try {
                // Only the first progress report uses the resume offset: 500 of 1000 bytes gives
                // 50.0, after which progress restarts from the bytes sent here.
                if(lastFilesStartIndex>0)
                {
                    onProgress(lastFilesStartIndex.toFloat() * 100 / fileSize)
                }

                var readIndex: Int
                // The header announces the whole file, so the body is sent from its first byte and
                // counted from 0, as in TcpServiceTransferManager.
                var totalRead = 0L

                while(true)
                {
                    // Reads into the shared 64 KB field buffer.
                    readIndex = mBuffStream.read(buffer)
                    if(readIndex==-1) break

                    outputStream?.write(buffer, 0, readIndex)
                    outputStream?.flush()

                    totalRead += readIndex

                    onProgress(totalRead.toFloat() * 100 / fileSize)
                    onCurrentFileProgress(totalRead,fileSize)
                    synchronized(totalBytesSent) {
                        totalBytesSent.addAndGet(readIndex.toLong())
                    }
                    // Sending stops at the length measured before the header, even if the file has
                    // grown since then.
                    if(totalRead==fileSize)
                    {
                        break
                    }
                }
                } finally {
                    // The timer is stopped even when a write throws, so no speed callback fires
                    // after a failure.
                    future.cancel(true)
                    executor.shutdownNow()
                }
                onSingleTransferSuccess()
                mBufferedInputStream?.close()
                // After the last file, releaseSource closes the socket without waiting.
                if(index==transFileListSize-1)
                {
                    onComplete()
                    releaseSource()
                }
            }
        }
        catch (e: IOException)
        {
            onError(500, e.message ?: "")
            // A broken pipe is reported only, without releasing the connection.
            if(e.message == "Broken pipe")
            {
                return //底层异常，先忽略即可
            }
            releaseSource()
            e.printStackTrace()
        }
        catch (e: Exception)
        {
            // In this branch the connection is released before the error is reported.
            releaseSource()
            onError(500, e.message ?: "")
            e.printStackTrace()
        }
    }

    /*
   ===========================================接收服务器信息=======================================
    */

    fun setDisconnect(isDisconnect: Boolean)
    {
        // Setting true stops a running tryConnect loop at its next pass; setting false allows
        // retries again.
        this.isDisconnect = isDisconnect
    }

    /**
     * start receiving messages from server
     */
    fun startReceivingMessages(
        currentServerMode: Int,
        oReceiveCallback: (Boolean, Int, Int, String) -> Unit
    )
    {
        // Any earlier reader is cancelled first, so only one loop reads the stream.
        stopReceivingMessages()
        receiveJob = AppCoroutineScope.io.launch {
            receiveServerData(currentServerMode, oReceiveCallback)
        }
    }

    fun stopListenerServerData()
    {
        // Also cancels whichever of the other readers owns receiveJob, because they all share that
        // slot.
        receiveJob?.cancel()
        receiveJob = null
    }

    /**
     * stop receiving messages from server
     */
    fun stopReceivingMessages()
    {
        // Does the same as stopListenerServerData on the same slot.
        receiveJob?.cancel()
        receiveJob = null
    }

    /**
     * 连接到服务端
     * @param tartHost 目标主机地址
     * @param tartPort 目标端口
     * @param reusePort 是否重用端口
     * @param bindPort 本地绑定端口
     * @param onSuccessConnect 连接成功回调
     * @param onConnectError 连接错误回调
     */
    fun tryConnect(
        tartHost: String,
        tartPort: Int,
        reusePort: Boolean,
        bindPort: Int,
        maxRetryCount: Int,
        retryIntervalMillis: Long,
        onSuccessConnect: (successPort: Int, currentRetryCount: Int) -> Unit,
        onConnectError: (hasRetryCount: Int, errMsg: String, errCode: Int) -> Unit
    ) {
        // 初始化连接状态
        retryCount = 0
        // Makes up to maxRetryCount attempts with createSocket, each with a 500 ms connect
        // timeout. A watchdog child is started with the retry interval, this helper and
        // onConnectError, and is cancelled on success. Example with maxRetryCount 3 and every
        // attempt refused: retryCount goes 1 and 2 without a report, and the third failure reports
        // once with count 3 and ends the loop. Only the branch for other exceptions retries
        // without waiting.
        isSuccessful = false
        isDisconnect = false

        // 启动协程进行连接操作
        connectJob = CoroutineScope(Dispatchers.IO).launch {
            // 启动超时检查任务
            val checkTryConnectTimeoutJob = launch {
                TcpCancelConnectTimeout(
                    retryIntervalMillis,
                    this@TcpClientTransferHelper,
                    maxRetryCount,
                    onConnectError
                ).cancelConnectTry(this)
            }

            // 连接重试循环
            while (isActive && !isSuccessful && retryCount < maxRetryCount) {
                try {
                    // Stops retrying once handleConnectionError or setDisconnect(true) has marked
                    // the helper disconnected.
                    if (!isDisconnect()) {
                        // 创建并配置Socket
                        mClientSocket = createSocket(tartHost, tartPort, reusePort, bindPort)
                        if (mClientSocket!!.isConnected) {
                            // 初始化输入输出流
                            outputStream = mClientSocket?.getOutputStream()?.buffered()
                            inputStream = mClientSocket?.getInputStream()?.buffered()
                            // 通知连接成功
                            onSuccessConnect(mClientSocket!!.localPort, retryCount)
                            isSuccessful = true
                            // Cancelling the watchdog lets connectJob finish, because a parent job
                            // waits for its children.
                            checkTryConnectTimeoutJob.cancel()
                        } else {
                            // 连接失败，增加重试次数
                            retryCount += 1
                            delay(retryIntervalMillis)
                        }
                    } else {
                        // 已断开连接，停止重试
                        break
                    }
                } catch (e: java.net.ConnectException) {
                    // 处理连接被拒绝异常
                    retryCount += 1
                    handleConnectionError(maxRetryCount = maxRetryCount, 500, "连接被拒绝: ${e.message}", false, onConnectError)
                    delay(retryIntervalMillis)
                } catch (e: java.net.SocketTimeoutException) {
                    // 处理连接超时异常
                    retryCount += 1
                    handleConnectionError(maxRetryCount = maxRetryCount, 501, "连接超时: ${e.message}", false, onConnectError)
                    delay(retryIntervalMillis)
                } catch (e: java.io.IOException) {
                    // 处理其他IO异常
                    retryCount += 1
                    handleConnectionError(maxRetryCount = maxRetryCount, 502, "IO异常: ${e.message}", false, onConnectError)
                    delay(retryIntervalMillis)
                } catch (e: Exception) {
                    // 处理未知异常
                    retryCount += 1
                    handleConnectionError(maxRetryCount = maxRetryCount, 503, "未知异常: ${e.message}", false, onConnectError)
                }
            }
        }
    }

    /**
     * 打洞模式下的连接建立
     * @param currentServerMode 当前服务模式
     * @param tartHost 目标主机地址
     * @param tartPort 目标端口
     * @param bindPort 本地绑定端口
     * @param reusePort 是否重用端口
     * @param onConnectCallback 连接结果回调
     */
    suspend fun tryPenetrateConnect(
        currentServerMode: Int,
        tartHost: String,
        tartPort: Int,
        bindPort: Int,
        reusePort: Boolean,
        onConnectCallback: (isSuccess: Boolean, currentServerMode: Int, channelPort: Int, errorMessage: String) -> Unit
    ) {
        // Drops any old connection, then connects from bindPort, with SO_REUSEADDR when reusePort
        // is set, within 500 ms. Success, failure and exceptions are forwarded on the Main
        // dispatcher to the matching tryPenetrateConnect helper. Refused and timed-out connects
        // are IOExceptions, so they reach the exception path.
        withContext(Dispatchers.IO) {
            try {
                // 如果存在旧连接，先关闭
                if (mClientSocket != null) {
                    // The old socket is closed before the new one binds, so a port it held is not
                    // still in use by it.
                    closeConnect()
                }

                // 创建新的Socket连接
                mClientSocket = createSocket(tartHost, tartPort, reusePort, bindPort)
                if (mClientSocket?.isConnected == true) {
                    // 初始化输入输出流
                    outputStream = mClientSocket?.getOutputStream()?.buffered()
                    inputStream = mClientSocket?.getInputStream()?.buffered()
                    val localPort = mClientSocket!!.localPort

                    // 在主线程中通知连接成功
                    withContext(Dispatchers.Main) {
                        tryPenetrateConnectSuccess(
                            onConnectCallback = onConnectCallback,
                            currentServerMode = currentServerMode,
                            localPort = localPort
                        )
                    }
                } else {
                    // 连接失败
                    withContext(Dispatchers.Main) {
                        tryPenetrateConnectFailure(
                            onConnectCallback = onConnectCallback,
                            currentServerMode = currentServerMode
                        )
                    }
                }
            } catch (e: IOException) {
                // 处理连接异常
                withContext(Dispatchers.Main) {
                    tryPenetrateConnectException(
                        onConnectCallback = onConnectCallback,
                        currentServerMode = currentServerMode,
                        ex = e
                    )
                }
                e.printStackTrace()
            }
        }
    }

    /**
     * 尝试作为客户端打洞连接服务端
     * @param tartHost 服务端IP
     * @param tartPort 需要连接的服务端端口
     * @param bindPort 发起连接的本地端口
     */
    suspend fun tryPenetrateConnects(
        currentServerMode: Int  ,
        tartHost: String, tartPort: Int,bindPort :Int,
        reusePort: Boolean, onConnectCallback: (Boolean, Int, Int, String?) -> Unit
    ) {

        // The same steps as tryPenetrateConnect, but without a switch to the IO dispatcher, so the
        // blocking connect runs on the caller's dispatcher. The callback gets port 0 and a null
        // message on a failed connect, and the exception message when one is thrown.
        try {

            if (mClientSocket != null) {
                closeConnect()
            }
            mClientSocket = createSocket(
                serverIP = tartHost, serverPort = tartPort, needSetReuseAddress = reusePort, currentPort = bindPort
            )
            if (mClientSocket != null && mClientSocket!!.isConnected) {
                outputStream = mClientSocket?.getOutputStream()?.let { BufferedOutputStream(it) }
                inputStream = mClientSocket?.getInputStream()?.let { BufferedInputStream(it) }
                val localPort = mClientSocket!!.localPort
                withContext(Dispatchers.Main) {
                    onConnectCallback(
                        true, currentServerMode, localPort, null
                    )

                }
            } else {
                withContext(Dispatchers.Main) {
                    onConnectCallback(
                        false, currentServerMode, 0, null
                    )
                }
            }
        } catch (e: IOException) {
            withContext(Dispatchers.Main) {
                onConnectCallback(false, currentServerMode, 0, e.message)
            }
            e.printStackTrace()
        }
    }

    /** Maps a server mode to its import mode: 9 -> 0, 10 -> 1, anything else -> 2. */
    fun importMode(currentServerMode: Int): Int {
        // These values differ from the importMode field: receiveFiles stores 10 there for images,
        // and this maps 10 to 1.
        return when (currentServerMode) {
            9 -> {
                0
            }
            10 -> {
                1
            }
            else -> {
                2
            }
        }
    }
}
