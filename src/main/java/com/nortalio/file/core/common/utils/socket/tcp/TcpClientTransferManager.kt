/*
 * Runs one shared TCP client for a file-transfer link. It connects once or with retries, sends
 * files from local disk or streamed from an FTP server, and receives files into temp folders. All
 * state lives in the singleton's mutable fields, so connect, newConnect or connectWithRetry must
 * set the socket and its inputStream and outputStream before any send or receive call; disconnect
 * closes them and resets the retry state. Each file on the wire is a type byte, a 4-byte name
 * length, the UTF-8 name, a header (which receiveFiles reads as a 4-byte size followed by body
 * length, file count, uid and index) and then the raw body. Sending and receiving run on IO
 * coroutines and report progress, bytes per second and completion through callbacks.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import com.nortalio.file.core.common.constant.SocketConstant
import com.nortalio.file.core.common.ext.intToByteArray
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.ftp.FTPClientHelper
import com.nortalio.file.core.entity.RemoteFileInfo
import com.nortalio.file.core.entity.image.FTPModel
import com.nortalio.file.core.entity.transfer.PackageHeader
import org.apache.commons.net.ftp.FTPClient
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Being an object, every caller shares one socket, one pair of streams and one set of progress
 * fields.
 */
object TcpClientTransferManager {
    /**
     * Set by each connect variant and closed and nulled by disconnect; with transFileType 4, the
     * remote sender puts the caller's socket back here before disconnecting.
     */
    internal var mClientSocket: Socket? = null
    /**
     * Bytes of the current remote file sent so far; it starts at lastFilesStartIndex and is
     * compared with bodyLength to end the send loop.
     */
    internal var sendTotalBytesRead = 0L
    // 传输进度
    internal var transferProgress = 0f
    /**
     * Taken from the received header, or from transferTag when sending; a value above 0 makes
     * receiveFiles write into tempDir, otherwise into tempStoreDir.
     */
    internal var transferUid:Long = 0
    /**
     * Body size in bytes of the current file, from the received header or from the remote file's
     * fileSize; every progress percentage divides by it.
     */
    internal var bodyLength:Long = 0L
    /**
     * Socket streams set on a successful connect and shared by the receive loop, both senders and
     * sendParams; disconnect closes and clears them.
     */
    internal var inputStream: InputStream? = null
    internal var outputStream: OutputStream? = null
    internal var isReceiveListener = false
    /**
     * Bytes written so far for the file being received; reset to 0 before and after each body.
     */
    internal var receiveTotalBytesRead = 0L
    internal var receiveProgress = 0f
    // 导入模式
    internal var importMode: Int = 2
    internal const val maxRetryCount = 15 // 最大重试次数
    internal const val retryIntervalMillis = 3000L // 重试间隔时间（毫秒）
    /**
     * Attempts made by the retry loops; error callbacks fire only once this reaches maxRetryCount.
     */
    internal var retryCount = 0
    /**
     * Ends both retry loops once true; disconnect sets it back to false so a later retry loop can
     * run.
     */
    internal var isSuccessful = false
    /**
     * Job of the newConnect loop; newConnect cancels it before starting a new one, and disconnect
     * cancels it too.
     */
    internal var connectJob: Job? = null
    internal var receiveJob: Job? = null
    internal var targetFile: File? = null
    /**
     * Result of the latest read in the receive and remote-send loops; -1 ends the loop.
     */
    internal var currentBytesRead = 0
    /**
     * Chunk buffer for the remote send; receiveFiles and the local sender allocate their own
     * buffers of the same size.
     */
    internal val buffer = ByteArray(8096)
    /**
     * receiveFileName holds the name from the latest frame; receiveFilePath holds the path of the
     * file it was written to.
     */
    internal var receiveFileName = ""
    internal var storeFilePath = ""
    internal var receiveFilePath = ""
    internal var fileOutputStream:FileOutputStream? = null
    // 当前接收文件的索引
    internal var currentIndex:Int = 0
    /**
     * fileTotalNumbers and currentIndex come from the latest header; currentIndex is zero-based,
     * and every callback adds 1.
     */
    internal var fileTotalNumbers:Int = 0
    /**
     * tempDir receives files whose uid is above 0, and tempStoreDir receives the rest.
     */
    internal var tempDir:File? = null
    /**
     * Read by the remote-send loop, which runs only while this is true; set through
     * setCancelTransfer and cleared after the last remote file.
     */
    internal var isCancelSend = false
    internal var tempStoreDir:File? = null
    // 输出流
    internal var bufferedOutputStream: BufferedOutputStream? = null
    internal var bufferedInputStream: BufferedInputStream? = null
    /**
     * Speed-sampling scheduler and its task, shared by receiveFiles and the remote sender;
     * closeResources cancels and shuts them down.
     */
    internal var executorService: ScheduledExecutorService? = null
    internal var future: ScheduledFuture<*>? =null
    /**
     * Passing true lets the remote-send loop run; passing false stops it before its next chunk.
     */
    fun setCancelTransfer(isTransfer:Boolean){
        this.isCancelSend = isTransfer
    }
    // 将接收到的类型标识转换为导入模式
    internal fun importMode(importMode:Int): Int {
        // Maps the received type byte to a mode: 9 gives 0, 10 gives 1, and any other value,
        // including the 8 and 1 the senders write, gives 2.
        return when (importMode) {
            9 -> 0
            10 -> 1
            else -> 2
        }
    }
    /**
     * Closes the receive file and buffered streams and stops the speed task; it neither closes the
     * socket nor nulls any field, so disconnect follows it wherever the link should end.
     */
    internal fun closeResources() {
        try {
            fileOutputStream?.close()
            bufferedInputStream?.close()
            bufferedOutputStream?.close()
            // cancel(true) interrupts a running speed callback; shutdownNow then drops any task
            // still queued after shutdown.
            future?.cancel(true)
            executorService?.shutdown()
            executorService?.shutdownNow()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    internal var headType = -1
    // 创建 Socket 并设置选项
    internal fun createSocket(host: String, port: Int,reusePort:Boolean,bindPort:Int): Socket {
        // Binds before connecting, which fixes the local port: bindPort 0 takes an ephemeral port,
        // and reusePort sets SO_REUSEADDR so a recently used port can be bound again. connect gets
        // no timeout here.
        val socket = Socket()
        socket.reuseAddress = reusePort // 开启地址重用
        val bindAddress = InetSocketAddress(bindPort)
        socket.bind(bindAddress)
        socket.connect(InetSocketAddress(host, port))
        return socket
    }

    // 获取 IP 地址
    internal fun getIPAddress(): String {
        // Returns the first non-loopback site-local address in interface order (for IPv4, 10.x,
        // 172.16–31.x or 192.168.x), or an empty string if there is none.
        val interfaces = NetworkInterface.getNetworkInterfaces()
        while (interfaces.hasMoreElements()) {
            val networkInterface = interfaces.nextElement()
            val addresses = networkInterface.inetAddresses
            while (addresses.hasMoreElements()) {
                val address = addresses.nextElement()
                if (!address.isLoopbackAddress && address.isSiteLocalAddress) {
                    return address.hostAddress
                }
            }
        }
        return ""
    }
    /**
     * Makes one attempt with a 5000 ms connect timeout. On success it stores the streams and
     * reports the local port; a failure is reported once with a code: 500 refused, 501 timeout,
     * 502 other I/O, 503 anything else.
     */
    suspend fun connect(tartHost:String,tartPort:Int,reusePort:Boolean = false,bindPort:Int = 0,
                        onSuccessConnect:(Int,Socket)->Unit,
                        onConnectError:(Int,String) ->Unit) {
        try {
            // reuseAddress is always on here; reusePort only decides whether to bind.
            mClientSocket = Socket().apply {
                reuseAddress = true // 开启地址重用
            }
            // With reusePort, the socket binds to this host's site-local address and bindPort
            // before connecting; without it, the OS picks the local address and port on connect.
            if(reusePort) {
                val remoteAddress = InetSocketAddress(getIPAddress(), bindPort)
                mClientSocket?.bind(remoteAddress)
            }
            mClientSocket?.connect(InetSocketAddress(tartHost, tartPort), 5000)
            println("========= connectServer =========")
            // 获取 socket 的输入流
            inputStream = mClientSocket!!.getInputStream()
            // 获取 socket 的输出流
            outputStream = mClientSocket!!.getOutputStream()
            val localPort = mClientSocket?.localPort?:-1
            onSuccessConnect(localPort,mClientSocket!!)
        } catch (e: ConnectException) {
            onConnectError(500,"连接被拒绝: ${e.message}")
        } catch (e: SocketTimeoutException) {
            onConnectError(501,"连接超时: ${e.message}")
        } catch (e: IOException) {
            onConnectError(502, "IO异常: ${e.message}")
        } catch (e: Exception) {
            onConnectError(503, "未知异常: ${e.message}")
        }
    }
    // 断开连接并重置连接状态
    fun disconnect() {
        // Steps run in order: socket, streams, closeResources, then the resets. An IOException
        // partway through skips the rest, leaving isSuccessful, retryCount and connectJob as they
        // were.
        try {
            mClientSocket?.close()
            inputStream?.close()
            outputStream?.close()
            closeResources()
            mClientSocket = null
            inputStream = null
            outputStream = null
            isSuccessful = false
            retryCount = 0
            // Cancelling connectJob stops a pending newConnect loop, and the reset above lets the
            // next retry loop start from attempt 0.
            connectJob?.cancel()
        } catch (e: IOException) {
            println("断开连接时出错: ${e.message}")
            e.printStackTrace()
        }
    }
    // 带重试的连接
    suspend fun newConnect(tartHost:String,tartPort:Int,reusePort:Boolean = false,bindPort:Int = 0,
                     onSuccessConnect:(Int,Int,Socket)->Unit,
                     onConnectError:(Int,String,Int) ->Unit){
        // Returns at once, because the attempts run in connectJob on Dispatchers.IO. Each attempt
        // first waits retryIntervalMillis, so the first try comes after 3 s and 15 tries span at
        // least 45 s of waiting. onSuccessConnect gets the attempt number, for example 1 on the
        // first try.
        retryCount = 0
        isSuccessful = false
        connectJob?.cancel()
        // Cancelling the old job first keeps two loops from assigning mClientSocket at the same
        // time.
        connectJob = CoroutineScope(Dispatchers.IO).launch {
            while (retryCount < maxRetryCount && !isSuccessful) {
                try {
                    delay(retryIntervalMillis)
                    retryCount++
                    mClientSocket = Socket().apply {
                        reuseAddress = true // 开启地址重用
                    }
                    if(reusePort){
                        val remoteAddress = InetSocketAddress(getIPAddress(),bindPort)
                        mClientSocket?.bind(remoteAddress)
                    }
                    mClientSocket?.connect(InetSocketAddress(tartHost, tartPort), 5000)
                    println("========= connectServer =========")
                    // Set as soon as connect returns, so a throw later in this block still ends
                    // the loop.
                    isSuccessful = true
                    inputStream = mClientSocket!!.getInputStream()
                    outputStream = mClientSocket!!.getOutputStream()
                    val localPort = mClientSocket?.localPort?:-1
                    onSuccessConnect(retryCount,localPort,mClientSocket!!)
                } catch (e: ConnectException) {
                    // Failures before the last attempt stay silent; handleConnectionError reports
                    // only the failure that brings retryCount to 15.
                    handleConnectionError(500, "连接失败: ${e.message}",onConnectError)
                } catch (e: SocketTimeoutException) {
                    handleConnectionError(501, "连接超时: ${e.message}",onConnectError)
                } catch (e: IOException) {
                    handleConnectionError(502, "IO异常: ${e.message}",onConnectError)
                } catch (e: SecurityException) {
                    handleConnectionError(503, "安全异常: ${e.message}",onConnectError)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {  // 捕获所有其他异常
                    handleConnectionError(500, "未知异常: ${e.message}",onConnectError)
                }
            }
        }
    }
    /**
     * Reports only when the attempts are used up and none succeeded: retryCount 14 stays silent,
     * while 15 calls onError with 15.
     */
    internal fun handleConnectionError(errorCode: Int, errorMessage: String, onError: (Int, String,Int) -> Unit) {
        if (retryCount >= maxRetryCount && !isSuccessful) {
            onError(errorCode, errorMessage,retryCount)
        }
    }
    /**
     * Tears the link down before reporting, so onError sees a disconnected state, always with code
     * 500.
     */
    internal fun handleGenericException(e: Exception, onError: (Int, String) -> Unit) {
        disconnect()
        val errorMessage = "未知异常: ${e.message}"
        onError(500, errorMessage)
        e.printStackTrace()
    }
    // 仅保留文件名部分，确保文件写入目标目录内
    internal fun resolveReceiveFile(dir: File?, name: String): File {
        // Keeps only the last path element of the received name, so "../x/a.txt" becomes "a.txt";
        // an empty name, "." or ".." throws, and receiveFiles turns that into an I/O error.
        val fileName = File(name).name
        if (fileName.isEmpty() || fileName == "." || fileName == "..") {
            throw IOException("Invalid file name: $name")
        }
        // With a null dir, File(null, name) is the bare name, resolved against the working
        // directory.
        return File(dir, fileName)
    }
    /**
     * Works like handleGenericException, but for I/O errors; both use code 500 and differ only in
     * the message prefix.
     */
    internal fun handleIOException(e: IOException, onError: (Int, String) -> Unit) {
        disconnect()
        val errorMessage = "IO异常: ${e.message}"
        onError(500, errorMessage)
        e.printStackTrace()
    }
    /**
     * Starts a receive loop on AppCoroutineScope.io and returns at once. Each turn reads one
     * framed file from the shared inputStream into tempDir or tempStoreDir and reports progress,
     * bytes per second and the file index. The loop runs until the peer closes the stream, the
     * socket is closed, or an error disconnects.
     */
    fun receiveFiles(
        socket: Socket?,
        onProgress: (percentage: Float) -> Unit,
        onCurrentFileProgress: (current: Long, total: Long) -> Unit,
        onCurrentIndex: (index: Int, totalNumber: Int) -> Unit,
        onSpeedCallback: (Long) -> Unit,
        onSingleTransferSuccess: () -> Unit,
        onComplete: () -> Unit,
        onCallbackImportMode: (Int, Boolean, String) -> Unit,
        onError: (code:Int,errorMessage: String) -> Unit
    ) {
        // Created once per call; each file schedules a new speed task on it, and closeResources
        // shuts it down.
        executorService = Executors.newSingleThreadScheduledExecutor()
        isReceiveListener = true
        AppCoroutineScope.io.launch {
            try {
                bufferedInputStream = BufferedInputStream(inputStream)
                while (true) {
                    // A socket closed elsewhere ends the loop without any callback.
                    if(socket?.isClosed == true) return@launch
                    // Closes the previous file's stream before the next frame, including one whose
                    // body ended early.
                    fileOutputStream?.close()
                    val header = ByteArray(1)
                    val bytesRead = bufferedInputStream?.read(header)
                    // 如果收到 -1，表示发送方已关闭连接
                    if(!socket?.isConnected!! ||bytesRead == -1 ) {
                        closeResources()
                        headType = -1
                        disconnect()
                        break
                    }
                    // and(0xFF) reads the byte as unsigned, so 0xF0 becomes 240 rather than -16.
                    val headerType = header[0].toInt().and(0xFF)
                    headType = headerType
                    importMode = importMode(headerType)
                    // 读取四个字节的int值，表示文件名的长度
                    val fileNameLengthBytes = ByteArray(4)
                    // When fewer than 4 bytes arrive, the name step is skipped and receiveFileName
                    // keeps the previous name.
                    val fileNameLengthBytesRead = bufferedInputStream!!.read(fileNameLengthBytes)
                    if (fileNameLengthBytesRead == 4) {
                        // 转换为int值
                        val fileNameLength = ByteBuffer.wrap(fileNameLengthBytes).int
                        // ByteBuffer reads big-endian, so 00 00 00 0C is 12. Negative sizes and
                        // names longer than SocketConstant.MAX_NAME_LENGTH are rejected before
                        // allocating, and the IOException disconnects through handleIOException.
                        if (fileNameLength !in 0..SocketConstant.MAX_NAME_LENGTH) {
                            throw IOException("文件名长度异常: $fileNameLength")
                        }
                        val fileNameBytes = ByteArray(fileNameLength)
                        val fileNameBytesRead = bufferedInputStream!!.read(fileNameBytes)
                        if (fileNameBytesRead == fileNameLength) {
                            // 将文件名字节数组转换为字符串
                            receiveFileName = String(fileNameBytes, Charsets.UTF_8)
                            // The name is announced on the main thread with false before the body
                            // arrives; the call after the body passes true only for transfers with
                            // a uid.
                            withContext(Dispatchers.Main) {
                                onCallbackImportMode(importMode, false, receiveFileName)
                            }
                        }
                    }
                    // 读取四个字节的int类型值，表示头部的大小
                    val headerSizeBytes = ByteArray(4)
                    // readFully keeps reading until all 4 bytes are in, whereas the name reads
                    // above make a single read call each.
                    val length = readFully(bufferedInputStream!!, headerSizeBytes)
                    if (length == 4) {
                        val headerSize = ByteBuffer.wrap(headerSizeBytes).int
                        // Caps the header allocation at 4096 bytes.
                        if (headerSize !in 0..4096) {
                            throw IOException("包头长度异常: $headerSize")
                        }
                        // 读取头部字节数组
                        val headerBytes = ByteArray(headerSize)
                        val headerBytesRead = readFully(bufferedInputStream!!, headerBytes)
                        // readFully returns -1 only when nothing was read, so a short header still
                        // reaches this point; reading past its end throws
                        // BufferUnderflowException, which the generic handler reports.
                        if (headerBytesRead != -1) {
                            // 解析包头信息
                            val packageHeader = ByteBuffer.wrap(headerBytes)
                            // Fields are read in this order and size: body length (8 bytes), file
                            // count (4), uid (8), zero-based index (4), 24 bytes in all.
                            bodyLength = packageHeader.long
                            fileTotalNumbers = packageHeader.int
                            transferUid = packageHeader.long
                            currentIndex = packageHeader.int
                            onCurrentIndex(currentIndex + 1, fileTotalNumbers)
                            receiveTotalBytesRead = 0
                            // 当数据开始时创建文件
                            val file = resolveReceiveFile(if (transferUid > 0) tempDir else tempStoreDir, receiveFileName)
                            targetFile = file
                            receiveFilePath = file.path
                            // The target directory is chosen by transferUid, and an existing file
                            // of that name is truncated, not appended to.
                            fileOutputStream = FileOutputStream(file, false)

                            // 包体长度
                            val bytesRemaining = bodyLength
                            // 用于缓存读取数据和写入文件的过程
                            val buffer = ByteArray(8096)
                            // 当前接收到的数据量
                            val currentReceiveValue = AtomicLong(0)
                            // Every second the task swaps the counter to 0 and reports what it
                            // held, so each callback gives the bytes received in the last second;
                            // the first run fires at once with 0.
                            future = executorService?.scheduleAtFixedRate(
                                {
                                    synchronized(currentReceiveValue) {
                                        val totalReceive = currentReceiveValue.getAndSet(0)
                                        onSpeedCallback(totalReceive)
                                    }
                                }, 0, 1, TimeUnit.SECONDS
                            )

                            // bytesToRead never passes the end of the body, so the next frame
                            // stays in the stream. With bodyLength 20000 and an 8096 buffer, the
                            // reads ask for 8096, 8096 and 3808 bytes, and progress goes 40.48,
                            // 80.96, 100.
                            while (receiveTotalBytesRead < bytesRemaining) {
                                val bytesToRead = minOf(buffer.size.toLong(), bytesRemaining - receiveTotalBytesRead).toInt()
                                currentBytesRead = bufferedInputStream!!.read(buffer, 0, bytesToRead)
                                // If the stream ends mid-body, the loop stops short; the success
                                // callbacks below then do not fire, and the next type-byte read
                                // ends the session.
                                if (currentBytesRead == -1) {
                                    break
                                }
                                fileOutputStream?.write(buffer, 0, currentBytesRead)
                                receiveTotalBytesRead += currentBytesRead.toLong()
                                receiveProgress = (receiveTotalBytesRead * 100f) / bytesRemaining
                                onProgress(receiveProgress)
                                onCurrentFileProgress(receiveTotalBytesRead, bytesRemaining)
                                synchronized(currentReceiveValue) {
                                    currentReceiveValue.addAndGet(currentBytesRead.toLong())
                                }
                            }
                            // Stops this file's speed task; the executor stays alive for the next
                            // file.
                            future?.cancel(true)
                            fileOutputStream?.flush()
                            fileOutputStream?.close()
                            withContext(Dispatchers.Main) {
                                // Callbacks fire only when the whole body arrived, and onComplete
                                // runs once for each received file rather than once per batch.
                                if (receiveTotalBytesRead == bodyLength) {
                                    onSingleTransferSuccess()
                                    onCallbackImportMode(importMode, transferUid > 0, receiveFilePath)
                                    onComplete()
                                }
                            }
                            receiveTotalBytesRead = 0
                            receiveProgress = 0f
                            headType = -1
                        }
                    }
                }
            }catch (e: IOException) {
                handleIOException(e, onError)
            } catch (e: Exception) {
                handleGenericException(e, onError)
            }
        }
    }

    suspend fun sendFile(file: File, index: Int) {
    }

    /**
     * Sends on AppCoroutineScope.io, one file after another in list order. A null or empty
     * remoteInfoList sends the local files; otherwise files is ignored and each remote entry is
     * streamed from FTP.
     */
    fun sendMultipleFilesWithSpeed(
        socket: Socket?,
        files: List<File>,
        coroutineScope: CoroutineScope,
        transferTag: Long = 0L,
        transFileType: Int = 0,
        lastFilesStartIndex: Long = 0L,
        remoteInfoList: List<RemoteFileInfo>?,
        protocolMode: Int,
        onProgress: (percentage: Float) -> Unit,
        onCurrentFileProgress: (current: Long, total: Long) -> Unit,
        onCurrentIndex: (index: Int, totalNumber: Int) -> Unit,
        onSpeedCallback: (Long) -> Unit,
        onSingleTransferSuccess: () -> Unit,
        onComplete: () -> Unit,
        onError: (code: Int, errorMessage: String) -> Unit
    ) {
        AppCoroutineScope.io.launch {
            try {
                if (remoteInfoList.isNullOrEmpty()) {
                    files.forEachIndexed { index, file ->
                        sendSingleFileWithSpeed(
                            socket, file, files.size, index,
                            transferTag = transferTag,
                            transFileType = transFileType,
                            onProgress = onProgress,
                            onCurrentFileProgress = onCurrentFileProgress,
                            onCurrentIndex = onCurrentIndex,
                            onSpeedCallback = onSpeedCallback,
                            onSingleTransferSuccess = onSingleTransferSuccess,
                            onComplete = onComplete,
                            onError = onError
                        )
                    }
                } else {
                    remoteInfoList.forEachIndexed { index, itemInfo ->
                        sendSingleRemoteFileWithSpeed(
                            socket, protocolMode, itemInfo, remoteInfoList.size, index,
                            transferTag = transferTag,
                            transFileType = transFileType,
                            onProgress = onProgress,
                            onCurrentFileProgress = onCurrentFileProgress,
                            onCurrentIndex = onCurrentIndex,
                            onSpeedCallback = onSpeedCallback,
                            onSingleTransferSuccess = onSingleTransferSuccess,
                            onComplete = onComplete,
                            onError = onError
                        )
                    }
                }
            } catch (e: Exception) {
                // Only errors thrown outside the per-file senders land here, since both senders
                // catch their own exceptions.
                onError(500, e.message ?: "")
            }
        }
    }

    /**
     * Writes one framed file to the shared outputStream; socket is only checked for null. After
     * the last index it calls onComplete and disconnects, so a finished batch leaves the link
     * closed.
     */
    internal fun sendSingleFileWithSpeed(
        socket: Socket?,
        targetFile: File,
        transFileListSize: Int = 0,
        index: Int,
        transferTag: Long = 0L,
        transFileType: Int = 0,
        lastFilesStartIndex: Long = 0L,
        onProgress: (percentage: Float) -> Unit,
        onCurrentFileProgress: (current: Long, total: Long) -> Unit,
        onCurrentIndex: (index: Int, totalNumber: Int) -> Unit,
        onSpeedCallback: (Long) -> Unit,
        onSingleTransferSuccess: () -> Unit,
        onComplete: () -> Unit,
        onError: (code: Int, errorMessage: String) -> Unit
    ) {
        if (socket != null) {
            try {
                // use closes only the file input; the BufferedOutputStream around the socket
                // stream is flushed but not closed, so the socket stays open for the next file.
                BufferedInputStream(FileInputStream(targetFile)).use { fileInput ->
                    BufferedOutputStream(outputStream).let { output ->
                        val length = targetFile.length()
                        // 写入文件类型标识
                        val typeFlag = when (transFileType) {
                            1 -> 9.toByte()
                            2 -> 8.toByte()
                            else -> 1.toByte()
                        }
                        // transFileType 1 sends 9, 2 sends 8 and anything else sends 1; importMode
                        // on the receiving side maps only 9 and 10 to special modes.
                        output.write(byteArrayOf(typeFlag))
                        // toInt keeps only the low 32 bits, so a tag such as 4294967296 (2^32)
                        // also sends uid 0.
                        val uid = if (transferTag.toInt() == 0) 0L else transferTag
                        val header = PackageHeader(length, transFileListSize, uid, index)
                        onCurrentIndex(index + 1, transFileListSize)
                        val fileNameBytes = targetFile.name.toByteArray(Charsets.UTF_8)
                        // The 4-byte length from intToByteArray counts UTF-8 bytes, not
                        // characters, and the name bytes follow it.
                        output.write(fileNameBytes.size.intToByteArray())
                        output.write(fileNameBytes)
                        output.flush()
                        output.write(header.toByteBuffer().array())
                        output.flush()
                        val bytes = ByteArray(8096)
                        val totalBytesReceived = AtomicLong(0L)
                        val runnable = Runnable {
                            synchronized(totalBytesReceived) {
                                onSpeedCallback(totalBytesReceived.getAndSet(0L))
                            }
                        }
                        // A one-thread scheduler per file reports the bytes sent in each second,
                        // as the receiver does.
                        val service = Executors.newScheduledThreadPool(1)
                        val speedFuture = service.scheduleAtFixedRate(runnable, 0L, 1L, TimeUnit.SECONDS)
                        var sentBytes = lastFilesStartIndex
                        // A nonzero start offset shows its share at once: 5000 of 20000 reports
                        // 25.
                        if (lastFilesStartIndex > 0L) {
                            onProgress(lastFilesStartIndex * 100f / length)
                        }
                        // The loop ends at end of file or when sentBytes equals length, so a
                        // 20000-byte file goes out as 8096, 8096 and 3808 bytes.
                        do {
                            val read = fileInput.read(bytes)
                            if (read == -1) {
                                break
                            }
                            output.write(bytes, 0, read)
                            output.flush()
                            sentBytes += read.toLong()
                            onProgress(sentBytes * 100f / length)
                            onCurrentFileProgress(sentBytes, length)
                            synchronized(totalBytesReceived) {
                                totalBytesReceived.addAndGet(read.toLong())
                            }
                        } while (sentBytes != length)
                        // onSingleTransferSuccess fires before the speed task is stopped, so one
                        // more speed callback may still arrive.
                        onSingleTransferSuccess()
                        speedFuture.cancel(true)
                        service.shutdown()
                        output.flush()
                        // Only the last index completes the batch and closes the link.
                        if (index == transFileListSize - 1) {
                            onComplete()
                            disconnect()
                        }
                    }
                }
            } catch (e: IOException) {
                onError(500, e.message ?: "")
                // On "Broken pipe" the error is reported, but disconnect and the stack trace are
                // skipped.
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
    }

    /**
     * Streams one file from an FTP server straight into the socket. Only protocolMode 0 does
     * anything; any other mode returns without sending or calling back.
     */
    internal fun sendSingleRemoteFileWithSpeed(
        socket: Socket?,
        protocolMode: Int,
        itemInfo: RemoteFileInfo,
        transFileListSize: Int = 0,
        index: Int,
        transferTag: Long = 0L,
        transFileType: Int = 0,
        lastFilesStartIndex: Long = 0L,
        onProgress: (percentage: Float) -> Unit,
        onCurrentFileProgress: (current: Long, total: Long) -> Unit,
        onCurrentIndex: (index: Int, totalNumber: Int) -> Unit,
        onSpeedCallback: (Long) -> Unit,
        onSingleTransferSuccess: () -> Unit,
        onComplete: () -> Unit,
        onError: (code: Int, errorMessage: String) -> Unit
    ) {
        // 0 表示 FTP 协议
        if (protocolMode == 0) {
            var openedFtpClient: FTPClient? = null
            try {
                // The model is filled from itemInfo and passed to FTPClientHelper.connectAndLogin,
                // whose client fetches the file.
                val model = FTPModel()
                model.server = itemInfo.host
                model.port = itemInfo.port.toString()
                model.username = itemInfo.account
                model.password = itemInfo.password
                model.parentPath = itemInfo.remotePath
                model.filePath = ""
                model.size = itemInfo.fileSize
                model.fileName = itemInfo.fileName
                model.memorySize = ""
                model.isDir = false
                model.lastModified = ""
                model.countFilesAndFolders = 0
                val parentPath = model.parentPath!!
                // Joins with exactly one slash: "/data" or "/data/" with "a.jpg" both give
                // "/data/a.jpg".
                val remotePath = if (parentPath.endsWith("/")) {
                    "${model.parentPath}${model.fileName}"
                } else {
                    "${model.parentPath}/${model.fileName}"
                }
                // FTP 路径按 ISO-8859-1 传输
                val isoPath = String(remotePath.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))
                // isoPath holds each UTF-8 byte of the path as one ISO-8859-1 character, so a
                // client that encodes commands as ISO-8859-1, the commons-net default, sends the
                // original UTF-8 bytes.
                val ftpClient = FTPClientHelper.connectAndLogin(model)
                // Kept in a variable declared outside the try, so finally can log out even when a
                // later step fails.
                openedFtpClient = ftpClient
                bufferedOutputStream = BufferedOutputStream(outputStream)
                bodyLength = itemInfo.fileSize
                // Same uid rule as the local sender: a tag whose low 32 bits are 0 sends 0.
                transferUid = if (transferTag.toInt() == 0) 0L else transferTag
                sendTotalBytesRead = lastFilesStartIndex
                // 写入文件类型标识
                val typeBuffer = ByteBuffer.allocate(1)
                when (transFileType) {
                    1 -> typeBuffer.put(9.toByte())
                    2 -> typeBuffer.put(8.toByte())
                    else -> typeBuffer.put(1.toByte())
                }
                bufferedOutputStream?.write(typeBuffer.array())
                val header = PackageHeader(bodyLength, transFileListSize, transferUid, index)
                onCurrentIndex(index + 1, transFileListSize)
                val fileNameBytes = itemInfo.fileName!!.toByteArray(Charsets.UTF_8)
                bufferedOutputStream?.write(fileNameBytes.size.intToByteArray())
                bufferedOutputStream?.write(fileNameBytes)
                bufferedOutputStream?.flush()
                bufferedOutputStream?.write(header.toByteBuffer().array())
                bufferedOutputStream?.flush()
                val totalBytesReceived = AtomicLong(0L)
                val runnable = Runnable {
                    synchronized(totalBytesReceived) {
                        onSpeedCallback(totalBytesReceived.getAndSet(0L))
                    }
                }
                // Stored in the shared fields, so closeResources can stop this task as well.
                executorService = Executors.newScheduledThreadPool(1)
                future = executorService?.scheduleAtFixedRate(runnable, 0L, 1L, TimeUnit.SECONDS)
                // For a nonzero offset this sets transferProgress without calling onProgress.
                if (sendTotalBytesRead > 0L) {
                    transferProgress = lastFilesStartIndex * 100f / bodyLength
                }
                // retrieveFileStream opens the data transfer; commons-net requires
                // completePendingCommand after the stream is closed to finish the command.
                bufferedInputStream = BufferedInputStream(ftpClient.retrieveFileStream(isoPath))
                // 传输标识开启时持续读取远程文件
                while (isCancelSend) {
                    val read = bufferedInputStream!!.read(
                        buffer, 0,
                        minOf(buffer.size.toLong(), bodyLength - sendTotalBytesRead).toInt()
                    )
                    currentBytesRead = read
                    if (read == -1) {
                        break
                    }
                    bufferedOutputStream?.write(buffer, 0, read)
                    bufferedOutputStream?.flush()
                    sendTotalBytesRead += currentBytesRead.toLong()
                    transferProgress = sendTotalBytesRead * 100f / bodyLength
                    onProgress(transferProgress)
                    onCurrentFileProgress(sendTotalBytesRead, bodyLength)
                    synchronized(totalBytesReceived) {
                        totalBytesReceived.addAndGet(currentBytesRead.toLong())
                    }
                    // Stops at exactly bodyLength, even if the FTP stream holds more.
                    if (sendTotalBytesRead == bodyLength) {
                        break
                    }
                }
                onSingleTransferSuccess()
                future?.cancel(true)
                executorService?.shutdown()
                bufferedInputStream?.close()
                // A failed completion reply is ignored, so success has already been reported
                // either way.
                runCatching { ftpClient.completePendingCommand() }
                if (index == transFileListSize - 1) {
                    onComplete()
                    // For transFileType 4, mClientSocket is pointed at the caller's socket first,
                    // so disconnect closes that socket.
                    if (transFileType == 4) {
                        mClientSocket = socket
                    }
                    disconnect()
                    // Cleared only after the last file, so the next batch needs
                    // setCancelTransfer(true) again.
                    isCancelSend = false
                }
            } catch (e: IOException) {
                onError(500, e.message ?: "")
                if (e.message == "Broken pipe") {
                    return
                }
                if (transFileType == 4) {
                    mClientSocket = socket
                }
                disconnect()
                e.printStackTrace()
            } catch (e: Exception) {
                onError(500, e.message ?: "")
                if (transFileType == 4) {
                    mClientSocket = socket
                }
                disconnect()
                e.printStackTrace()
            } finally {
                // Logs out and disconnects the FTP client on every path, including the "Broken
                // pipe" return, and ignores a failure in either step.
                openedFtpClient?.let {
                    runCatching { it.logout() }
                    runCatching { it.disconnect() }
                }
            }
        }
    }

    /**
     * Writes requestBody as raw UTF-8 with no length prefix, so the peer sees only a byte stream;
     * onSuccess gets the same string back after the flush.
     */
    fun sendParams(
        socket: Socket?,
        requestBody: String,
        onSuccess: (String) -> Unit,
        onError: (code: Int, errorMessage: String) -> Unit
    ) {
        AppCoroutineScope.io.launch {
            try {
                outputStream?.write(requestBody.toByteArray(Charsets.UTF_8))
                outputStream?.flush()
                onSuccess(requestBody)
            } catch (e: IOException) {
                handleIOException(e, onError)
            } catch (e: Exception) {
                handleGenericException(e, onError)
            }
        }
    }

    /**
     * Reads the given socket's stream until end of stream and passes each read as one UTF-8
     * string, so a message may arrive split across calls or joined with the next. A null socket
     * just ends the coroutine.
     */
    fun startReceiving(
        socket: Socket?,
        onError: (code: Int, errorMessage: String) -> Unit,
        onResult: (String) -> Unit
    ) {
        AppCoroutineScope.io.launch {
            try {
                val stream = socket?.getInputStream() ?: return@launch
                val readBuffer = ByteArray(8096)
                while (true) {
                    val length = stream.read(readBuffer)
                    if (length == -1) {
                        break
                    }
                    onResult(String(readBuffer, 0, length, Charsets.UTF_8))
                }
            } catch (e: IOException) {
                handleIOException(e, onError)
            } catch (e: Exception) {
                handleGenericException(e, onError)
            }
        }
    }

    /**
     * Loops without a delay between attempts and continues from the current retryCount and
     * isSuccessful, which only disconnect resets. Every attempt adds 1 to retryCount, whether it
     * fails or times out.
     */
    suspend fun connectWithRetry(
        onSuccessConnect: (localPort: Int, retryCount: Int, clientSocket: Socket) -> Unit,
        onConnectError: (errorCode: Int, errorMessage: String, retryCount: Int) -> Unit,
        tartHost: String,
        tartPort: Int,
        reusePort: Boolean,
        bindPort: Int,
    ) {
        while (!isSuccessful && retryCount < maxRetryCount) {
            try {
                // 超时返回 null,按未连接处理并计入重试次数
                mClientSocket = withTimeoutOrNull(retryIntervalMillis) {
                    createSocket(
                        tartHost,
                        tartPort,
                        reusePort,
                        bindPort,
                    )
                }
                // A null or unconnected result counts as one attempt without calling
                // onConnectError.
                if (mClientSocket?.isConnected == true) {
                    inputStream = mClientSocket!!.getInputStream()
                    outputStream = mClientSocket!!.getOutputStream()
                    isSuccessful = true
                    // 回调连接成功,并传递 mClientSocket 对象以及最新重试次数
                    onSuccessConnect(mClientSocket!!.localPort, retryCount, mClientSocket!!)
                } else {
                    retryCount++
                }
            } catch (e: ConnectException) {
                // retryCount rises before handleConnectionError, so the 15th failure is the one
                // reported.
                retryCount++
                handleConnectionError(
                    errorCode = 500,
                    errorMessage = "连接被拒绝: ${e.message}",
                    onError = onConnectError
                )
            } catch (e: SocketTimeoutException) {
                retryCount++
                handleConnectionError(
                    errorCode = 501,
                    errorMessage = "连接超时: ${e.message}",
                    onError = onConnectError
                )
            } catch (e: IOException) {
                retryCount++
                handleConnectionError(
                    errorCode = 502,
                    errorMessage = "IO异常: ${e.message}",
                    onError = onConnectError
                )
            } catch (e: Exception) {
                retryCount++
                handleConnectionError(
                    errorCode = 503,
                    errorMessage = "未知异常: ${e.message}",
                    onError = onConnectError
                )
            }
        }
    }

    /**
     * 用于传递当前接收文件序号(从 1 开始)及文件总数
     */
    fun notifyCurrentIndex(onCurrentIndex: (currentIndex: Int, totalFiles: Int) -> Unit) {
        // Reads from the latest header: index 2 of 5 gives (3, 5).
        onCurrentIndex(currentIndex + 1, fileTotalNumbers)
    }

    /**
     * Runs both callbacks on the calling thread with the last header's state; isSingleFile is true
     * only when that header announced exactly one file.
     */
    fun finishReceive(
        onComplete: () -> Unit,
        onCallbackImportMode: (importMode: Int, isSingleFile: Boolean, storeFilePath: String) -> Unit,
    ) {
        onComplete()
        onCallbackImportMode(
            importMode,
            fileTotalNumbers == 1,
            storeFilePath,
        )
    }
}

/**
 * Reads until [bytes] is full or the stream ends; gives the count read, or -1 when the stream
 * (or a missing one) ends before the first byte.
 */
internal fun readFully(stream: InputStream?, bytes: ByteArray): Int {
    var total = 0
    while (total < bytes.size) {
        val n = stream?.read(bytes, total, bytes.size - total) ?: -1
        // A 4-byte array whose stream yields 2 bytes and then ends gives 2, so callers must
        // compare the result with the array size.
        if (n == -1) return if (total == 0) -1 else total
        total += n
    }
    return total
}
