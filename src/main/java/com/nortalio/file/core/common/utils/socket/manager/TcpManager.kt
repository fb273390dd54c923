/*
 * Runs one client TCP connection, plain or TLS-wrapped, and the framing used to send and receive
 * files, empty folders and text messages over it. connect binds and connects on an IO coroutine,
 * installs the shared buffered streams and can start a listener job. The receive path reads
 * fixed-size headers through readExactBytes, decodes names and paths, and appends content under
 * outputDirectory. The send path walks folders and writes a FileHeader, the name, an optional
 * relative path and the content chunks. Both sides share the socket, the streams and the byte
 * counters that progress and speed reporting read, so connect must succeed before any transfer;
 * until then the streams are null and writes do nothing.
 */
package com.nortalio.file.core.common.utils.socket.manager

import android.widget.Toast
import com.google.gson.Gson
import com.nortalio.file.core.base.ext.ensureBackgroundThread
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.constant.SocketConstant
import com.nortalio.file.core.common.ext.decodeBase64ToString
import com.nortalio.file.core.common.ext.decryptData
import com.nortalio.file.core.common.ext.encodeStringToBase64
import com.nortalio.file.core.common.ext.encryptData
import com.nortalio.file.core.common.ext.generateSecretKeyFromPassword
import com.nortalio.file.core.common.ext.getPackageInfo
import com.nortalio.file.core.common.utils.FileUtils2
import com.nortalio.file.core.common.utils.GsonUtil
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.FileIOUtils
import com.nortalio.file.core.common.utils.socket.tcp.InsecureTrustManager
import com.nortalio.file.core.entity.transfer.ConnectVerify
import com.nortalio.file.core.entity.transfer.FileHeader
import com.nortalio.file.core.entity.transfer.PacketHeader
import com.nortalio.file.core.entity.transfer.ResumeTransfer
import com.nortalio.file.core.entity.transfer.TransferHeader
import com.nortalio.file.core.entity.transfer.toByteArray
import com.nortalio.file.core.entity.transfer.toConnectRole
import com.nortalio.file.core.entity.transfer.toFileHeader
import com.nortalio.file.core.entity.transfer.toPacketHeader
import com.nortalio.file.core.entity.transfer.toTransferHeader
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.security.SecureRandom
import javax.crypto.SecretKey
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import logging.Logger
import unnamed.runOnUI

/**
 * Tcp连接管理类
 *
 * 该类负责处理TCP客户端的连接、数据传输以及文件传输功能。
 * 它提供了连接到服务器、发送和接收数据的功能，支持普通套接字和SSL/TLS套接字连接。
 * 此外，还提供了文件传输的相关功能，包括单文件和多文件的传输、加密与解密支持等。
 *
 */
object TcpManager {
    internal const val TAG = "TcpManager"
    /**
     * In TLS mode this holds the same SSLSocket as mClientSSLSocket, so every isClosed/isConnected
     * check in the transfer loops sees the TLS connection.
     */
    internal var mClientSocket: Socket? = null
    /**
     * Closed and replaced by each TLS connect; close() tests this field first.
     */
    internal var mClientSSLSocket: SSLSocket? = null
    /**
     * Stays -1 until a socket connects, and is reported as -1 to the connect callback when an
     * exception aborts the attempt.
     */
    internal var mLocalPort: Int = -1
    /**
     * Shared by every reader in this object; the header readers, the chunk readers and the
     * listener jobs must not read from it concurrently, or the byte framing is lost.
     */
    internal var mBufferedInputStream: BufferedInputStream? = null
    /**
     * Shared by every writer; each send helper writes and then flushes, so the header and body
     * order on the wire follows the order of the calls.
     */
    internal var mBufferedOutputStream: BufferedOutputStream? = null
    // 缓冲区，用于存放每次读取的数据，默认大小为 16 KB
    private const val DEFAULT_CHUNKSIZE = 16384
    /**
     * Reused by processUnencryptedFile for every chunk; its contents are overwritten on the next
     * read, which is why callers only get copies.
     */
    internal val buffer = ByteArray(DEFAULT_CHUNKSIZE)
    /**
     * Subtracted from the remaining size in processUnencryptedFile; processFile sets it to 0
     * before each chunk read, so in practice the read limit is the remaining file size.
     */
    var receiveSingleFileBytesRead: Long = 0
    @Volatile
    internal var receivedByteTotal: Long = 0
    /**
     * Send-side counterpart of receivedByteTotal: plaintext bytes sent plus 1000 per folder or
     * empty file. It is reset to 0 on send or read errors.
     */
    var sendByteTotal = 0L
    // 传输记录文件路径
    private val transferLogPath = FilePathConstant.APP_TRANSFER_LOG_TEMP_PATH + "/send.log"

    /**
     * isClientRunning only tests whether this has been assigned, not whether the job is still
     * active.
     */
    internal var initClientJob: Job? = null
    internal var sendDataJob: Job? = null
    /**
     * Overwritten by each listener start, so stopReceivedMessage can only cancel the most recent
     * one.
     */
    internal var receivedJob: Job? = null
    internal var startTime: Long = 0
    private var endTime: Long = 0


    /**
     * Baseline time for speed deltas; it is updated after every calculation, so each figure covers
     * roughly one speedDuration interval.
     */
    private var lastTime: Long = System.currentTimeMillis()
    /**
     * Previous receivedByteTotal sample; the difference to the current value is the byte count for
     * the interval.
     */
    private var lastReceivedByteTotal: Long = 0
    var lastSentByteTotal: Long = 0
    /**
     * Interval in milliseconds between speed samples; the speed thread sleeps this long after each
     * calculation.
     */
    val speedDuration = 600L
    @Volatile
    internal var isSpeedCalculationEnabled = true // 判断是否需要计算传输速度和进度

    // 当前处理的文件索引
    private var currentFileIndex = 1 // 初始从第一个文件开始

    // 接收文件的输出目录
    var outputDirectory = FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH // 默认输出文件夹
    /**
     * Folder where the next received entry is written. processRelativePath changes it, and it
     * persists for later headers that carry no path of their own.
     */
    var outputDirPath = ""
    /**
     * Indices already seen in the current receive; the first header with a new index resets
     * outputDirPath to the receive temp root.
     */
    var transferIndexArrayList = arrayListOf<Int>()


    /**
     * Relative path most recently sent. traverseDirectory compares against it so that consecutive
     * entries in one folder send the path only once. It is reset to null after a send error so the
     * next entry sends the path again.
     */
    var lastParentPath: String? = null
    internal const val DEFAULT_BUFFER_SIZE = 10 * 1024 * 1024
    var relativePath: String? = null  // 当前相对路径
    var parentPathDir: File? = null  // 父级文件夹

    // 其他回调
    var onStartSendFilesCallback: ((exceptionOccurred: Boolean, errorMessages: String) -> Unit)? =
        null
    /**
     * Invoked through updateExceptionStates with a fixed message whenever a read, write or decode
     * step fails.
     */
    var onTcpExceptionCallback: ((errorMessages: String) -> Unit)? = null  // Tcp 连接异常回调


    /**
     * 获取传输 Id 没有生成以当前时间号为准
     * */
    internal fun getTransferId(): Long {
        // If the resume log exists, its JSON is parsed as a ResumeTransfer and its transferId is
        // reused. Otherwise a new id is taken from the current time in milliseconds, for example
        // 1700000000000.
        return if (FileUtils2.isFileExists(transferLogPath)) {
            val transferLog = FileIOUtils.readFile2String(transferLogPath)
            val transferClass = GsonUtil.fromJson(transferLog, ResumeTransfer::class.java)
            transferClass.transferId
        } else {
            System.currentTimeMillis()
        }
    }

    /**
     * 启动传输速度计算线程
     */
    fun startSpeedCalculationThread(clientType: Int = 0,onTransferSpeedCallback: ((transferSpeed: String) -> Unit)? = null) {
        // Set before the thread starts so the loop condition is true on its first check. Each call
        // starts a separate thread, and all such threads share lastTime and the byte baselines.
        isSpeedCalculationEnabled = true
        thread {
            while (isSpeedCalculationEnabled) {
                // 当不再接收数据时，退出循环
                calculateTransferSpeed(clientType,onTransferSpeedCallback)
                // 每隔 speedDuration 毫秒计算一次传输速率
                Thread.sleep(speedDuration)
            }
        }
    }

    /**
     * 停止传输速度计算
     */
    fun stopSpeedCalculation() {
        isSpeedCalculationEnabled = false
        println("Transfer speed calculation stopped.")
    }

    /**
     * clientType 0 measures receivedByteTotal and 1 measures sendByteTotal; any other value
     * reports 0 B/s. Example: 1,258,291 bytes in 0.6 s is 2,097,151.7 B/s, which is at least
     * 1024*1024, so it is shown as "2.00 MB/s"; 30,720 bytes in 0.6 s is 51,200 B/s, shown as
     * "50.00 KB/s".
     */
    internal fun calculateTransferSpeed(clientType: Int = 0,onTransferSpeedCallback: ((transferSpeed: String) -> Unit)? = null) {
        val currentTime = System.currentTimeMillis()
        // Dividing by 1000.0 keeps fractional seconds, so the roughly 0.6 s intervals are not
        // truncated to 0.
        val timeDiffInSeconds = (currentTime - lastTime) / 1000.0

        // 选择计算差值的源
        val bytesDiff = when (clientType) {
            // maxOf guards against a negative difference when an error has reset the counter to 0
            // between samples.
            0 -> maxOf(0L, receivedByteTotal - lastReceivedByteTotal) // 接收端
            1 -> maxOf(0L, sendByteTotal - lastSentByteTotal)         // 发送端
            else -> 0L
        }
        // 确保时间差大于零，避免除以零错误
        if (timeDiffInSeconds > 0) {
            val speedInBytesPerSecond = bytesDiff / timeDiffInSeconds
            // 根据速率大小选择合适的单位
            val (speed, unit) = when {
                speedInBytesPerSecond < 1024 -> speedInBytesPerSecond to "B/s"
                speedInBytesPerSecond < 1024 * 1024 -> speedInBytesPerSecond / 1024 to "KB/s"
                else -> speedInBytesPerSecond / (1024 * 1024) to "MB/s"
            }
            val speedString = "%.2f $unit".format(speed)
            onTransferSpeedCallback?.invoke(speedString)
            // 连接已断开时停止计算并重置状态
            if (mClientSocket?.isClosed == true || mClientSocket?.isConnected == false) {
                Logger.log("客户端断开连接～")
                close()
                stopSpeedCalculation()
                receivedByteTotal = 0
                transferIndexArrayList.clear()
            }
        }
        // The baselines are updated whether or not a speed was reported, so the next sample only
        // counts newly transferred bytes.
        lastTime = currentTime
        // 更新字节数
        when (clientType) {
            0 -> {
                lastReceivedByteTotal = receivedByteTotal
            }

            1 -> {
                lastSentByteTotal = sendByteTotal
            }

            else -> {}
        }

        val time = (endTime - startTime) / 1000.0
        println("Total transfer time: %.2f seconds".format(time))
    }

    /**
     * Runs close() first and then the callback. close() hands its work to ensureBackgroundThread,
     * so the callback can run before the sockets have actually been released.
     */
    internal suspend fun cleanupAndCallback(
        callback: (Boolean, Int, String) -> Unit,
        success: Boolean,
        localPort: Int,
        message: String
    ) {
        close()
        invokeCallback(callback, success, localPort, message)
    }

    internal suspend fun invokeCallback(
        callback: (Boolean, Int, String) -> Unit,
        success: Boolean,
        localPort: Int,
        message: String
    ) {
        callback.invoke(success, localPort, message)
    }

    /**
     * Stream and socket fields are closed but not set to null; later code detects the dead
     * connection through isClosed rather than through null checks.
     */
    fun close() {
        ensureBackgroundThread {
            try {
                // When mClientSSLSocket is null, both comparisons are true, but the also block
                // does nothing. The output stream is closed before the input stream and the
                // socket.
                if (mClientSSLSocket?.isClosed != true && mClientSSLSocket?.isConnected != false) {
                    // 释放SSL套接字资源
                    mClientSSLSocket?.also {
                        // 关闭输出流
                        mBufferedOutputStream?.close()
                        // 关闭输入流
                        mBufferedInputStream?.close()
                        // 关闭 Socket
                        it.close()
                        Logger.log("ClientSSLSocket 已关闭")
                    }
                }
                // 释放普通套接字资源
                mClientSocket?.also {
                    if (!it.isClosed) {
                        // 关闭输出流
                        mBufferedOutputStream?.close()
                        // 关闭输入流
                        mBufferedInputStream?.close()
                        it.close()
                        Logger.log( "ClientSocket 已关闭")
                    }
                }
            } catch (e: Exception) {
                Logger.log("关闭 socket 时发生错误：${e.message}")
            }
        }
    }

    /**
     * 连接到服务器
     */
    fun connect(
        isReusePort: Boolean = false,
        bindPort: Int = 0,
        host: String,
        port: Int = -1,
        timeOut: Int = 30 * 1000,
        enableDataListener: Boolean = true,
        useTLS: Boolean = false,
        roleType: Int = 0,
        isPenetrate: Boolean = false,
        readTimeOut: Int = 1000 * 8,
        onConnectCallback: (success: Boolean, localPort: Int, message: String) -> Unit,
        onReceiveMessageCallback: ((message: String) -> Unit)? = null,
    ) {
        // All network work runs on the IO scope. The job is kept in initClientJob, which also
        // marks the client as started.
        initClientJob = AppCoroutineScope.io.launch {
            // Without TLS the work is delegated to connectSocket and this coroutine ends, so the
            // code below always runs with useTLS set.
            if (!useTLS) {
                connectSocket(
                    useTLS, enableDataListener, isPenetrate, roleType,
                    onReceiveMessageCallback ?: {}, onConnectCallback,
                    isReusePort, bindPort, host, port, timeOut
                )
                return@launch
            }
            try {
                Logger.log("isReusePort:$isReusePort$bindPort")
                val socket = Socket()
                // reuseAddress must be set before bind to take effect; binding to port 0 lets the
                // system pick an ephemeral local port.
                if (isReusePort) {
                    socket.reuseAddress = true
                }
                socket.bind(
                    InetSocketAddress(bindPort)
                )
                val remoteAddress = InetSocketAddress(host, port)
                // A timeout or refusal here throws, and the outer catch reports failure with local
                // port -1.
                socket.connect(remoteAddress, timeOut)
                // Captured so the callback can report the actual local port, including one the
                // system chose for bindPort 0.
                mLocalPort = socket.localPort
                Logger.log("输出本地端口号:$mLocalPort")
                val success: Boolean
                val message: String
                if (socket.isConnected) {
                    success = true
                    message = "Socket connected successfully"

                    if (useTLS) {
                        // Any previous TLS socket is closed before the field is replaced, so only
                        // one TLS session is held at a time.
                        mClientSSLSocket?.close()
                        mClientSSLSocket = null
                        // A TLSv1.3 context whose trust decisions come from InsecureTrustManager.
                        // Passing null key managers means the client offers no certificate of its
                        // own.
                        val sslContext = SSLContext.getInstance("TLSv1.3")
                        sslContext.init(
                            null,
                            arrayOf(InsecureTrustManager),
                            SecureRandom()
                        )
                        // The TLS socket is layered over the already connected socket. autoClose
                        // true makes closing the SSLSocket also close the underlying socket.
                        val sslClient = sslContext.socketFactory.createSocket(
                            socket,
                            host,
                            port,
                            true
                        ) as SSLSocket

                        // Client mode with only TLSv1.3 enabled and every cipher suite the
                        // provider supports.
                        sslClient.useClientMode = true
                        sslClient.enabledProtocols = arrayOf("TLSv1.3")
                        sslClient.enabledCipherSuites = sslClient.supportedCipherSuites
                        mClientSSLSocket = sslClient
                        // Both fields point to the TLS socket so that all later status checks and
                        // close() act on the encrypted connection.
                        mClientSocket = sslClient

                        sslClient.apply {
                            try {
                                // 开始握手
                                startHandshake()
                            } catch (e: SocketTimeoutException) {
                                val msg: String
                                // "Read timed out" and "connect timed out" are mapped to their own
                                // messages; any other timeout text is printed and reported as a
                                // read timeout.
                                when (e.message) {
                                    "Read timed out" -> {
                                        msg = "Read timed out."
                                    }

                                    "connect timed out" -> {
                                        msg = "Connect timed out."
                                    }

                                    else -> {
                                        e.printStackTrace()
                                        msg = "Read timed out."
                                    }
                                }
                                cleanupAndCallback(
                                    callback = onConnectCallback,
                                    success = false,
                                    localPort = mLocalPort,
                                    message = msg
                                )
                                return@launch
                            }

                            // The buffered streams wrap the TLS streams, so every header and chunk
                            // read or written elsewhere goes through TLS.
                            mBufferedInputStream = BufferedInputStream(inputStream)
                            mBufferedOutputStream = BufferedOutputStream(outputStream)
                            // In penetrate mode with role 0, the verify header and JSON are
                            // written right after the handshake and before any listener starts, so
                            // they are the first application bytes sent.
                            if (isPenetrate && roleType == 0) {
                                verifyConnectUniqueness(0, "")
                            }

                            // Only one listener is started: penetrate mode uses the
                            // penetrate-message reader and otherwise the remote-server reader.
                            // Either one replaces receivedJob.
                            if (enableDataListener) {
                                // 开始监听服务器消息
                                if (isPenetrate) {
                                    startListenerPenetrateMessage(roleType, onReceiveMessageCallback)
                                } else {
                                    startListenerRemoteServerMessage(onReceiveMessageCallback)
                                }
                            }
                        }

                    } else {
                        mClientSocket?.close()
                        mClientSocket = socket

                        mBufferedInputStream = BufferedInputStream(socket.getInputStream())
                        mBufferedOutputStream = BufferedOutputStream(socket.getOutputStream())

                        try {
                            if (isPenetrate) {
                                val connectRole = readConnectVerify(mBufferedInputStream)
                                val jsonBytes =
                                    ByteArray(connectRole?.verifyInfoLength ?: 0)
                                mBufferedInputStream?.read(jsonBytes)
                                val jsonPenetrate = String(jsonBytes)
                                val resJson = JSONObject(jsonPenetrate)
                                val resStatus = resJson.optInt("status")
                                val resMsg = resJson.optString("msg")
                                if (resStatus != 0) {
                                    cleanupAndCallback(
                                        callback = onConnectCallback,
                                        success = false,
                                        localPort = mLocalPort,
                                        message = resMsg
                                    )
                                    return@launch
                                }
                            }
                        } catch (e: SocketTimeoutException) {
                            Logger.log(
                                "Verification of whether the request is penetrating exception:${e.message}"
                            )
                            e.printStackTrace()
                        }
                    }
                } else {
                    success = false
                    message = "Socket connection failed. Please reconnect."
                }
                // The success callback runs after the listener coroutine has been launched, so the
                // listener may already be reading when the caller is notified.
                invokeCallback(
                    callback = onConnectCallback,
                    success = success,
                    localPort = mLocalPort,
                    message = message
                )
            } catch (e: Exception) {
                // Any exception in setup, including bind and connect failures, closes the sockets
                // and reports failure with port -1 and the exception's class name and message.
                Logger.log("${e.javaClass.simpleName}:${e.message}")
                cleanupAndCallback(
                    callback = onConnectCallback,
                    success = false,
                    localPort = -1,
                    message = "${e.javaClass.simpleName}:${e.message}"
                )
            }
        }
    }

    /**
     * Reads exactly messageLength bytes from the shared stream. With encryption type 2 it decrypts
     * with AES, reads the result as UTF-8 and Base64-decodes it; with any other type it
     * Base64-decodes the raw bytes. A short read throws IOException.
     */
    fun decodeMessage(
        messageLength: Int,
        encryptionTyp: Int,
        encryptionKey: String
    ): String {
        // 读取消息内容
        val fileNameBytes = ByteArray(messageLength)
        if (readExactBytes(fileNameBytes, messageLength) != messageLength) {
            throw IOException("文件名读取失败")
        }
        val encodeString: String
        if (encryptionTyp == 2) {
            // AES 解密
            val decodeString = decryptAES(fileNameBytes, encryptionKey).toString(Charsets.UTF_8)
            encodeString = decodeBase64ToString(decodeString)
        } else {
            encodeString = decodeBase64ToString(String(fileNameBytes, Charsets.UTF_8))
        }
        return encodeString
    }

    /**
     * Same decoding as decodeMessage, but the length is first checked to lie in
     * 0..MAX_NAME_LENGTH, so a corrupt header cannot make it allocate an oversized array.
     */
    fun decodeFileName(
        fileNameLength: Int,
        encryptionTyp: Int,
        encryptionKey: String
    ): String {
        // 读取文件名
        if (fileNameLength !in 0..SocketConstant.MAX_NAME_LENGTH) throw IOException("文件名读取失败")
        val fileNameBytes = ByteArray(fileNameLength)
        if (readExactBytes(fileNameBytes, fileNameLength) != fileNameLength) {
            throw IOException("文件名读取失败")
        }
        val encodeString: String
        if (encryptionTyp == 2) {
            // AES 解密
            // 使用解密秘钥解密文件名
            val decodeString = decryptAES(fileNameBytes, encryptionKey).toString(Charsets.UTF_8)
            encodeString = decodeBase64ToString(decodeString)
        } else {
            encodeString = decodeBase64ToString(String(fileNameBytes, Charsets.UTF_8))
        }
        return encodeString
    }

    /**
     * Takes bytes the caller has already read and decodes them with decodeByteArrayToString;
     * nothing is read from the socket here.
     */
    fun decodeRelativePath(
        relativePathBytes: ByteArray,
        encryptionTyp: Int,
        encryptionKey: String
    ): String {
        // 读取相对路径
        val decodeBytes = relativePathBytes.run {
            decodeByteArrayToString(
                this,
                encryptionTyp = encryptionTyp,
                encryptionKey = encryptionKey
            )
        }
        return decodeBytes
    }


    /**
     * A SecretKey is derived from the password text on every call and used to decrypt the whole
     * array in one step.
     */
    fun decryptAES(encodeBytesArray: ByteArray, encryptionKey: String?): ByteArray {
        return decryptData(
            encodeBytesArray,
            generateSecretKeyFromPassword(encryptionKey ?: "")
        )
    }

    /**
     * Inverse of getRelativePathByteArray and of the sender's name encoding: those Base64-encode
     * and then, for type 2, encrypt; this decrypts and then Base64-decodes.
     */
    fun decodeByteArrayToString(
        byteArray: ByteArray,
        encryptionTyp: Int,
        encryptionKey: String
    ): String {
        val encodeString: String
        if (encryptionTyp == 2) {
            // AES 解密
            // 使用解密秘钥解密
            val decodeString = decryptAES(byteArray, encryptionKey).toString(Charsets.UTF_8)
            encodeString = decodeBase64ToString(decodeString)
        } else {
            encodeString = decodeBase64ToString(String(byteArray, Charsets.UTF_8))
        }
        return encodeString
    }

    /**
     * One encrypted chunk is a PacketHeader followed by ciphertext. initBufferForNextChunk reads
     * the header and sizes the array to its encryptedChunkSize, and this method fills the array
     * and decrypts it. The result is the plaintext of one sender chunk, at most 16384 bytes.
     */
    fun processEncryptedFile(
        encryptionTyp: Int,
        encryptionKey: String
    ): ByteArray {
        val (packetHeader, encryptedBytesArray) = initBufferForNextChunk(
            encryptionTyp,
            DEFAULT_CHUNKSIZE
        )
        val encryptedBytesArrayLength = packetHeader?.encryptedChunkSize ?: 0
        val bytesRead = readExactBytes(encryptedBytesArray, encryptedBytesArrayLength)
        // A short read means the connection ended mid-chunk; throwing stops the caller before it
        // writes a partial chunk.
        if (bytesRead != encryptedBytesArrayLength)
            throw IOException("加密文件读取失败")
        val encryptedData = encryptedBytesArray.copyOf(bytesRead)
        return decryptAES(encryptedData, encryptionKey)
    }

    /**
     * @param fileSize 文件的大小
     * @param fileType 文件类型
     * @param outputFilePath 文件输出路径
     * @param encryptionTyp 加密方式
     * @param encryptionKey 秘钥（真实的密钥）
     * @param totalTransferBytes 总文件大小
     * @param transferListIndex 获取传输文件列表的索引
     * */
    fun processFile(
        fileSize: Long,
        fileType: Byte,
        outputFilePath: String,
        encryptionTyp: Int,
        encryptionKey: String,
        totalTransferBytes: Long,
        transferListIndex: Int,
        onTransferProgressCallback: ((transferListIndex: Int, progress: Float, currentReceivedBytes: Long, totalTransferBytes: Long) -> Unit)? = null
    ) {
        // The fileType values match the sender: 0 is a folder, 1 is a file and 2 is a text
        // message; any other value is only printed. Errors from any branch reach the catch at the
        // end, except encrypted chunk errors, which are handled inside the file loop.
        try {
            when (fileType) {
                // 接收目录
                0.toByte() -> {
                    // A folder counts as 1000 bytes, mirroring the sender, so the totals on both
                    // sides agree.
                    receivedByteTotal += 1000
                    FileUtils2.createOrExistsDir(outputFilePath)
                    calculateProgress(
                        transferListIndex, receivedByteTotal,
                        totalTransferBytes,
                        onTransferProgressCallback
                    )
                }
                // 处理文件
                1.toByte() -> {
                    println("创建文件:$outputFilePath")
                    // An empty file has no content on the wire; it also counts as 1000 bytes, and
                    // only the empty file is created before returning.
                    if (fileSize == 0L) {
                        println("接收到空文件！")
                        receivedByteTotal += 1000
                        FileUtils2.createOrExistsFile(File(outputFilePath))
                        calculateProgress(
                            transferListIndex, receivedByteTotal,
                            totalTransferBytes,
                            onTransferProgressCallback
                        )
                        return
                    }
                    val file = File(outputFilePath)
                    // 初始化变量
                    receiveSingleFileBytesRead = 0L  // 当前文件已读取的字节数
                    // Counts down by plaintext bytes, so it reaches exactly 0 when all fileSize
                    // bytes have arrived. Example: a 40,000-byte file arrives as 16,384 + 16,384 +
                    // 7,232.
                    var remainingSize = fileSize


                    while (remainingSize > 0) {
                        // The loop stops quietly if the socket is gone, leaving the file partially
                        // written.
                        if (!(mClientSocket != null && mClientSocket?.isConnected == true) ||
                            (mClientSocket != null && mClientSocket?.isClosed == true)
                        ) {
                            break
                        }

                        when (encryptionTyp) {
                            2 -> {
                                // 加密
                                try {
                                    val decryptBytesArray = processEncryptedFile(
                                        encryptionTyp,
                                        encryptionKey
                                    )
                                    // writeToFile appends, so chunks accumulate in arrival order;
                                    // any file already at this path is extended rather than
                                    // replaced.
                                    writeToFile(file, decryptBytesArray)
                                    val length = decryptBytesArray.size
                                    receivedByteTotal += length
                                    remainingSize -= length
                                } catch (e: Exception) {
                                    stopSpeedCalculation()
                                    receivedByteTotal = 0
                                    updateExceptionStates()
                                    e.printStackTrace()
                                    runCatching { mClientSocket?.close() }
                                    break
                                }
                            }

                            else -> {
                                val decryptBytesArray =
                                    processUnencryptedFile(remainingSize)
                                // An empty result means the stream ended before the file was
                                // complete, and it is turned into an exception for the outer
                                // catch.
                                if (decryptBytesArray.isEmpty()) throw IOException("Unexpected end of stream while reading the file.")
                                writeToFile(file, decryptBytesArray)
                                val length = decryptBytesArray.size
                                receivedByteTotal += length
                                receiveSingleFileBytesRead += receivedByteTotal
                                remainingSize -= length
                            }
                        }
                        // Reset before the next chunk read so the read limit in
                        // processUnencryptedFile equals the remaining size.
                        receiveSingleFileBytesRead = 0
                        calculateProgress(
                            transferListIndex,
                            receivedByteTotal,
                            totalTransferBytes,
                            onTransferProgressCallback
                        )
                    }
                }

                2.toByte() -> {
                    // The activity is looked up before decoding, and the message is shown only if
                    // that activity still exists and is not finishing.
                    val currentActivity = ActivityManager2.getInstance().currentActivity()
                    if (encryptionTyp == 2) {
                        val decryptBytesArray =
                            processEncryptedFile(encryptionTyp, encryptionKey)
                        val decodeMessage = decodeBase64ToString(
                            String(
                                decryptBytesArray,
                                Charsets.UTF_8
                            )
                        )
                        runOnUI {
                            if (currentActivity != null) {
                                if (!currentActivity.isFinishing) {
                                    Toast.makeText(
                                        currentActivity,
                                        decodeMessage,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                        // The encrypted branch credits the header's fileSize instead of the
                        // decrypted length, so the sender must put the same figure in the header
                        // as it expects the receiver to count.
                        receivedByteTotal += fileSize
                    } else {
                        // Unencrypted messages are exactly fileSize bytes of Base64 text with no
                        // packet header.
                        val buffer = ByteArray(fileSize.toInt())
                        val readBufferSize = readExactBytes(buffer, fileSize.toInt())
                        val decodeMessage = decodeBase64ToString(
                            String(
                                buffer,
                                Charsets.UTF_8
                            )
                        )
                        runOnUI {
                            if (currentActivity != null && currentActivity.isFinishing.not()) {
                                Toast.makeText(currentActivity, decodeMessage, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                        receivedByteTotal += readBufferSize
                    }
                }

                else -> println("创建其他:$outputFilePath")
            }
        } catch (e: Exception) {
            // 仅在接收文件内容出错时输出日志
            if (fileType == 1.toByte()) {
                Logger.log("received error:$e")
            }
            runCatching { mClientSocket?.close() }
            stopSpeedCalculation()
            receivedByteTotal = 0
            updateExceptionStates()
            e.printStackTrace()
        }
    }

    /**
     * A new append stream is opened and closed for each chunk, so data from every call is written
     * out before the method returns.
     */
    fun writeToFile(outputFile: File, decryptBytesArray: ByteArray) {
        val fileOutputStream = FileOutputStream(outputFile, true) // true 表示追加模式
        val bufferedOutputStream = BufferedOutputStream(fileOutputStream, 8 * 1024)
        // 将整个数据一次性写入文件
        bufferedOutputStream.write(decryptBytesArray)
        bufferedOutputStream.flush() // 确保数据写入磁盘
        bufferedOutputStream.close()
    }

    /**
     * The read is capped by the remaining size so that it never consumes the next entry's header.
     * Example: with 1,000 bytes left, at most 1,000 are read even though the buffer holds 16,384.
     * A single read may return fewer bytes, and the caller loops until the size is met.
     */
    fun processUnencryptedFile(remainingSize: Long): ByteArray {
        if (remainingSize <= 0) {
            return ByteArray(0)
        }

        // 计算实际要读取的字节数，确保不会越界
        val actualBufferSize =
            (buffer.size.toLong())
                .coerceAtMost(remainingSize - receiveSingleFileBytesRead)
                .coerceAtLeast(
                    0
                ).toInt()
        // A null stream is treated like end of stream, giving an empty array that processFile
        // turns into an error.
        val bytesRead = mBufferedInputStream?.read(buffer, 0, actualBufferSize) ?: -1

        if (bytesRead == -1) {
            // 文件流结束或未读取到数据
            return ByteArray(0)
        }

        // 返回实际读取的数据
        return buffer.copyOf(bytesRead)
    }

    /**
     * Used for entries that carry no relative path: the entry is written into the current
     * outputDirPath after checking that the target stays inside it.
     */
    fun processFileOrFolder(
        fileName: String,
        fileSize: Long,
        fileType: Byte,
        encryptionTyp: Int,
        encryptionKey: String,
        totalTransferBytes: Long,
        transferListIndex: Int,
        onTransferProgressCallback: ((transferListIndex: Int, progress: Float, currentReceivedBytes: Long, totalTransferBytes: Long) -> Unit)? = null
    ) {
        processFile(
            fileSize,
            fileType,
            requireInsideDirectory(outputDirPath, "$outputDirPath/$fileName"),
            encryptionTyp,
            encryptionKey,
            totalTransferBytes,
            transferListIndex,
            onTransferProgressCallback
        )
    }

    /**
     * The receiver reads the header (with its path length), then the name and then these path
     * bytes, which is the order the sender writes them. The decoded path "/" means outputDirectory
     * itself; anything else is appended. Example: "/demo/a/b" becomes outputDirectory +
     * "/demo/a/b".
     */
    fun processRelativePath(
        fileHeader: FileHeader,
        fileName: String,
        fileSize: Long,
        fileType: Byte,
        encryptionTyp: Int,
        encryptionKey: String,
        totalTransferBytes: Long,
        transferListIndex: Int,
        onTransferProgressCallback: ((transferListIndex: Int, progress: Float, currentReceivedBytes: Long, totalTransferBytes: Long) -> Unit)? = null
    ) {
        val relativePathLength = fileHeader.relativePathLength
        val bytesArray = ByteArray(relativePathLength)
        // 查看当前文件是否有需要创建的文件夹
        // 如果有现在就创建掉，并且将当前内容文件输出到当前文件夹下-同时记录当前文件夹地址
        // 如果没有则直接读取输出到当前文件夹下的路径下就行
        if (readExactBytes(bytesArray, relativePathLength) != relativePathLength) {
            throw IOException("相对路径读取失败")
        }
        val relativePath = bytesArray.run {
            decodeByteArrayToString(
                this,
                encryptionTyp = encryptionTyp,
                encryptionKey = encryptionKey
            )
        }
        println("relativePath:$relativePath")
        // outputDirPath is changed before the directory is created, so later entries without a
        // path of their own also land in this folder.
        outputDirPath = requireInsideDirectory(
            outputDirectory,
            if (relativePath == "/") outputDirectory else outputDirectory + relativePath
        )
        val file = File(outputDirPath)
        if (!file.exists() && !file.mkdirs()) {
            // 如果创建文件夹失败，处理错误
            throw IOException("创建目录失败: $outputDirPath")
        }
        processFile(
            fileSize,
            fileType,
            requireInsideDirectory(outputDirPath, "$outputDirPath/$fileName"),
            encryptionTyp,
            encryptionKey,
            totalTransferBytes,
            transferListIndex,
            onTransferProgressCallback
        )
    }

    /**
     * Both paths are canonicalized, which resolves ".." and symbolic links, and the candidate's
     * parents are walked until one equals the base. Example: base /r and path /r/../x canonicalize
     * to /r and /x, and neither /x nor / equals /r, so it throws. On success the original path
     * string is returned, not the canonical one.
     */
    private fun requireInsideDirectory(baseDir: String, path: String): String {
        val base = File(baseDir.ifEmpty { "/" }).canonicalFile
        var current: File? = File(path).canonicalFile
        while (current != null) {
            if (current == base) return path
            current = current.parentFile
        }
        throw IOException("路径超出接收目录: $path")
    }

    /**
     * The extension block is a 4-byte big-endian length (ByteBuffer's default order) followed by
     * that many bytes, which are read and discarded. This keeps the stream aligned on the next
     * header.
     */
    fun readExtensionInfo(transferHeader: TransferHeader) {
        if (transferHeader.extensionType == 1.toByte()) {
            val lengthBytes = ByteArray(4)  // int类型，占用4个字节
            val additionalLengthBytesRead = mBufferedInputStream?.read(lengthBytes)

            // 确保读取了完整的4个字节，若未读取到则抛出异常
            if (additionalLengthBytesRead != 4) {
                throw IOException("Incomplete additional data: expected 4 bytes, got $additionalLengthBytesRead bytes")
            }

            // 通过ByteBuffer解析int类型的长度
            val additionalData =
                ByteBuffer.wrap(lengthBytes, 0, 4).int  // 解析为int类型的长度值

            // 读取并跳过扩展数据
            val byteArray = ByteArray(additionalData)
            readExactBytes(byteArray, additionalData)

        }
    }


    /**
     * The loop runs until receivedByteTotal reaches totalTransferBytes, so the sender's total must
     * use the same accounting: plaintext bytes plus 1000 per folder or empty file, and the message
     * length for texts. Each iteration consumes one header and its entry in full.
     */
    fun processFileTransfer(
        transferType: Int,
        totalTransferBytes: Long,
        encryptionTyp: Int,
        encryptionKey: String,
        onTransferProgressCallback: ((transferListIndex: Int, progress: Float, currentReceivedBytes: Long, totalTransferBytes: Long) -> Unit)? = null,
        onImportSourceCallback: ((transFileType: Int, transferFilePath: String) -> Unit)? = null
    ) {
        while (
            receivedByteTotal < totalTransferBytes
        ) {
            if (!(mClientSocket != null && mClientSocket?.isConnected == true) ||
                (mClientSocket != null && mClientSocket?.isClosed == true)
            ) {
                break
            }
            // readFileHeader throws on a short read; that exception is not caught here and leaves
            // this method.
            val fileHeader = readFileHeader(mBufferedInputStream)
            println("接收文件头:${Gson().toJson(fileHeader)}")
            val fileNameLength = fileHeader.fileNameLength
            val fileSize = fileHeader.fileSize
            val index = fileHeader.index
            val fileType = fileHeader.fileType
            val relativePathType = fileHeader.changeRelativePathType
            // The first header seen for a list index starts again from the temp receive root, so
            // paths from a previous selected item do not carry over.
            if (!transferIndexArrayList.contains(index.toInt())) {
                outputDirPath = FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH
            }
            transferIndexArrayList.add(index.toInt())
            when (fileHeader.fileType) {
                0.toByte(), 1.toByte() -> {
                    // Entries with a zero name length are skipped here without reading further
                    // bytes.
                    if (fileNameLength != 0) {
                        val fileName = decodeFileName(fileNameLength, encryptionTyp, encryptionKey)
                        when (relativePathType) {
                            1.toByte() -> {
                                processRelativePath(
                                    fileHeader,
                                    fileName,
                                    fileSize,
                                    fileType,
                                    encryptionTyp,
                                    encryptionKey,
                                    totalTransferBytes,
                                    index.toInt(),
                                    onTransferProgressCallback
                                )
                            }

                            else -> {
                                processFileOrFolder(
                                    fileName,
                                    fileSize,
                                    fileType,
                                    encryptionTyp,
                                    encryptionKey,
                                    totalTransferBytes,
                                    index.toInt(),
                                    onTransferProgressCallback
                                )
                            }
                        }
                    }
                }

                // Text messages stop the speed measurement and are handled by processFile with no
                // output path and list index 0.
                2.toByte() -> {
                    stopSpeedCalculation()
                    processFile(
                        fileSize,
                        fileType,
                        "",
                        encryptionTyp,
                        encryptionKey,
                        totalTransferBytes,
                        0,
                        onTransferProgressCallback
                    )
                }
            }
        }
        // Transfer type 3 leaves speed measurement running; every other type stops it once the
        // loop ends.
        if (transferType != 3) {
            stopSpeedCalculation()
        }
        // 接收完成后的临时文件夹
        val tempReceivedFileList = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
        println("tempReceivedFileList:${tempReceivedFileList.listFiles()?.size}")
        // 根据传送类型决定接下来的操作
        when (transferType) {
            1 -> {
                tempReceivedFileList.listFiles()?.forEach {
                    onImportSourceCallback?.invoke(1, it.path)
                }
            }

            2 -> {
                // The whole folder is imported once, however many files it holds.
                if (!tempReceivedFileList.listFiles().isNullOrEmpty()) {
                    onImportSourceCallback?.invoke(
                        2,
                        FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH
                    )
                }
            }
        }
        // 一次性传送结束后重置已接收的字节数和传输索引记录
        receivedByteTotal = 0
        transferIndexArrayList.clear()
    }

    fun startReceiveData(
        onTransferProgressCallback: ((transferListIndex: Int, progress: Float, currentReceivedBytes: Long, totalTransferBytes: Long) -> Unit)? = null,
        onTransferSpeedCallback: ((transferSpeed: String) -> Unit)? = null,
        onImportSourceCallback: ((transFileType: Int, transferFilePath: String) -> Unit)? = null
    ) {
        // The receive loop runs on the IO scope and replaces receivedJob, so a listener started
        // earlier is no longer reachable through stopReceivedMessage.
        receivedJob = AppCoroutineScope.io.launch {
            TcpManagerStartReceiveData(
                onTransferSpeedCallback,
                onTransferProgressCallback,
                onImportSourceCallback
            ).run()
        }
    }

    fun startListenerRemoteServerMessage(onReceiveMessageCallback: ((msg: String) -> Unit)? = null) {
        receivedJob = AppCoroutineScope.io.launch {
            TcpManagerStartListenerRemoteServerMessage(onReceiveMessageCallback).run(this)
        }
    }

    /**
     * 验证穿透设备在线验证
     */
    fun verifyPenetrateDeviceOnline() {
        // Operation code 2 with no identifier; the JSON sent is {"c":2}.
        verifyConnectUniqueness(2, "")
    }

    /**
     * 验证连接修改唯一性
     */
    fun verifyConnectUniqueness(operationCode: Int, uniqueIdentifier: String) {
        // The frame is a ConnectVerify header carrying the JSON length, followed by the JSON
        // bytes. Example: code 0 sends {"c":0}, 7 UTF-8 bytes, so verifyInfoLength is 7. Only code
        // 1 adds the identifier under "i".
        val jsonObject = JSONObject()
        jsonObject.put("c", operationCode)
        // 判断是否是重连验证
        if (operationCode == 1) {
            jsonObject.put("i", uniqueIdentifier)
        }
        val jsonBytes = jsonObject.toString().toByteArray(Charsets.UTF_8)
        val jsonLength = jsonBytes.size
        // 创建新的 ConnectRole 对象和序列化它
        val newConnectRole = ConnectVerify(
            verifyInfoLength = jsonLength
        )
        val connectHeaderBuffer = newConnectRole.toByteArray()
        // The header is flushed before the JSON is written, so the peer receives the length before
        // the body it describes.
        mBufferedOutputStream?.write(connectHeaderBuffer)
        mBufferedOutputStream?.flush()
        mBufferedOutputStream?.write(jsonBytes)
        mBufferedOutputStream?.flush()
    }

    /**
     * 监听穿透服务器消息
     */
    fun startListenerPenetrateMessage(
        roleType: Int,
        onReceiveMessageCallback: ((msg: String) -> Unit)? = null
    ) {
        receivedJob = AppCoroutineScope.io.launch {
            TcpManagerStartListenerPenetrateMessage(onReceiveMessageCallback).run(this)
        }
    }

    /**
     * 读取连接状态标识
     */
    fun readConnectVerify(inputStream: BufferedInputStream?): ConnectVerify? {
        val headerBytes = ByteArray(4)
        val bytesRead = inputStream?.read(headerBytes)
        if (bytesRead == 4) {
            return headerBytes.toConnectRole()
        } else {
            Logger.log("Incomplete ConnectRole data: expected 1 bytes, got $bytesRead bytes")
        }
        return null
    }

    /**
     *读取包头信息
     */
    fun readPacketHeader(): PacketHeader? {
        val headBytesArray = ByteArray(4)
        val bytesRead = readExactBytes(headBytesArray, headBytesArray.size)
        return if (bytesRead == 4) {
            headBytesArray.toPacketHeader()
        } else {
            Logger.log("Incomplete TransferHeader data: expected 4 bytes, got $bytesRead bytes")
            null
        }
    }

    /**
     * 读取传送头文件信息
     */
    fun readTransferHeader(inputStream: BufferedInputStream?): TransferHeader? {
        val headBytesArray = ByteArray(23)
        val bytesRead = readExactBytes(headBytesArray, 23)
        if (bytesRead != 23) {
            return null
        }
        val clientTransferTask = headBytesArray.toTransferHeader()
        when (clientTransferTask.encryptionType) {
            0.toByte() -> {
                // 未加密
                if (clientTransferTask.extensionType == 1.toByte()) {
                    readExtensionInfo(clientTransferTask)
                }
            }

            2.toByte() -> {
                // AES加密
                if (clientTransferTask.extensionType == 1.toByte()) {
                    readExtensionInfo(clientTransferTask)
                }
            }

            else -> {
                readExtensionInfo(clientTransferTask)
            }
        }
        return clientTransferTask
    }

    /**
     * 读取文件头信息
     */
    fun readFileHeader(inputStream: BufferedInputStream?): FileHeader {
        // 读取文件头（包括文件名和文件大小等信息）
        val fileHeaderBytes =
            ByteArray(16) // 根据文件头大小读取
        val bytesRead = readExactBytes(fileHeaderBytes, 16)
        // 确保读取了完整的文件头，若未读取到则抛出异常
        if (bytesRead != 16) {
            throw IOException("Incomplete TransferHeader data: expected 16 bytes, got $bytesRead bytes")
        }
        val serializeBytesToFileHeader = fileHeaderBytes.toFileHeader()

        when (serializeBytesToFileHeader.changeRelativePathType) {
            // 处理需要创建相对目录的文件
            1.toByte() -> {
                // 如果需要处理相对路径文件，读取额外的长度字段
                val lengthBytes = ByteArray(4)  // int类型，占用4个字节
                val additionalLengthBytesRead = readExactBytes(lengthBytes, 4)

                // 确保读取了完整的4个字节，若未读取到则抛出异常
                if (additionalLengthBytesRead != 4) {
                    throw IOException("Incomplete additional data: expected 4 bytes, got $additionalLengthBytesRead bytes")
                }

                // 通过ByteBuffer解析int类型的长度
                val additionalLength =
                    ByteBuffer.wrap(lengthBytes, 0, 4).int  // 解析为int类型的长度值
                serializeBytesToFileHeader.relativePathLength = additionalLength
            }
        }
        return serializeBytesToFileHeader
    }

    // 辅助函数：读取确切数量的字节
    fun readExactBytes(buffer: ByteArray, readBufferSize: Int): Int {
        var bytesRead = 0
        try {
            while (bytesRead < readBufferSize) {
                if ((mClientSocket == null || (mClientSocket?.isClosed == true)) || !(mClientSocket?.isConnected == true)) {
                    break
                }
                try {
                    // The request is the number of bytes still missing, so a read never goes past
                    // the end of the requested region.
                    val currentReadSize =
                        (readBufferSize - bytesRead).coerceAtMost(readBufferSize)
                    val read = mBufferedInputStream?.read(
                        buffer,
                        bytesRead,
                        currentReadSize
                    ) ?: 0
                    // End of stream is turned into an exception, which resets the shared counters,
                    // closes the connection and fires the exception callback.
                    if (read == -1) throw IOException("Unexpected end of stream while reading the file.")
                    bytesRead += read
                    // 如果已经读取到所需的字节数量，退出循环
                    if (bytesRead >= readBufferSize) {
                        break
                    }
                } catch (e: Exception) {
                    sendByteTotal = 0
                    receivedByteTotal = 0
                    close()
                    transferIndexArrayList.clear()
                    updateExceptionStates()
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            receivedByteTotal = 0
            sendByteTotal = 0
            transferIndexArrayList.clear()
            updateExceptionStates()
            close()
            e.printStackTrace()
        }
        return bytesRead
    }

    fun isClientRunning(): Boolean {
        return initClientJob != null
    }


    /**
     * Cancels only the job stored last and clears the reference.
     */
    fun stopReceivedMessage() {
        receivedJob?.cancel()
        receivedJob = null
    }

    fun updateExceptionStates() {
        onTcpExceptionCallback?.invoke("Tcp 连接异常")
    }

    /**
     * 发送数据报文
     */
    fun senByteArray(byteArray: ByteArray) {
        // Writes and flushes on the IO scope so the caller is not blocked; the job replaces
        // sendDataJob.
        sendDataJob = AppCoroutineScope.io.launch {
            mBufferedOutputStream?.write(byteArray)
            mBufferedOutputStream?.flush()
        }
    }

    /**
     * Base64-encodes the path and, for encryption type 2, encrypts it. The receiver undoes this
     * with decodeByteArrayToString.
     */
    fun getRelativePathByteArray(
        relativePath: String,
        encryptionType: Int,
        encryptionKey: SecretKey
    ): ByteArray {
        val relativePathBytesArray =
            encodeStringToBase64(relativePath).toByteArray(charset = Charsets.UTF_8)
        return if (encryptionType == 2) encryptData(
            relativePathBytesArray,
            encryptionKey
        ) else relativePathBytesArray
    }

    /**
     * @param transFileType 1 普通传送 2 剪贴传送
     * @param selectFileList 文件信息列表
     * @param totalTransferBytes 选中文件总共的数据大小
     * @param totalTransferCount 传送一共发送文件的总次数
     * */
    fun sendData(
        transFileType: Int,
        selectFileList: List<File>? = null,
        totalTransferBytes: Long = 0,
        totalTransferCount: Int = 0,
        message: String? = null,
        onTransferProgressCallback: ((transferListIndex: Int, progress: Float, currentReceivedBytes: Long, totalTransferBytes: Long) -> Unit)? = null,
        onTransferSpeedCallback: ((transferSpeed: String) -> Unit)? = null,
        onSendMessageCallback: ((success: Boolean, message: String) -> Unit)? = null
    ) {
        // The send runs on the IO scope. Only transfer type 3 reports its outcome through
        // onSendMessageCallback, with an empty string if no message was given.
        sendDataJob = AppCoroutineScope.io.launch {
            val success = TcpManagerSendData(
                transFileType,
                selectFileList,
                totalTransferBytes,
                totalTransferCount,
                message,
                onTransferProgressCallback,
                onTransferSpeedCallback
            ).run()
            if (transFileType == 3) {
                onSendMessageCallback?.invoke(success, message ?: "")
            }
        }
    }

    // 初始化缓冲区和相关变量
    fun initBufferForNextChunk(
        encryptionType: Int,
        bufferSize: Int
    ): Pair<PacketHeader?, ByteArray> {
        var expectedMessageLength = bufferSize
        val packetHeader =
            if (encryptionType == 1 || encryptionType == 2) {
                // 加密则读取加密内容包头，1字节标识（0-未加密；1-公钥加密；2-AES）
                val header = readPacketHeader()
                // 使用包头记录的加密数据长度作为缓冲区大小
                expectedMessageLength = header?.encryptedChunkSize ?: 0
                header
            } else null
        val encryptedBytesArray = ByteArray(expectedMessageLength)
        return Pair(packetHeader, encryptedBytesArray)
    }


    /**
     * Writes the 4-byte length header that readPacketHeader expects in front of each encrypted
     * chunk or message.
     */
    fun sendPacketHead(encryptionKeyLength: Int) {
        val newHeadByteArrayData = PacketHeader(encryptionKeyLength).toByteArray()
        mBufferedOutputStream?.write(newHeadByteArrayData)
        mBufferedOutputStream?.flush()
    }

    fun sendTransferHead(byteArray: ByteArray) {
        mBufferedOutputStream?.write(byteArray)
        mBufferedOutputStream?.flush()
    }

    /**
     * 递归遍历文件夹并传输文件和空文件夹
     * @param baseFolder 根文件夹（基准路径）
     * @param onTransferProgressCallback 进度回调
     **/
    suspend fun sendFolderOptimized(
        transferListIndex: Int,
        baseFolder: File,
        encryptionType: Int,
        totalTransferBytes: Long = 0,
        totalTransferCount: Int = 0,
        encryptionKey: SecretKey,
        onTransferProgressCallback: ((transferListIndex: Int, progress: Float, currentReceivedBytes: Long, totalTransferBytes: Long) -> Unit)? = null
    ) {
        // 判断所提供的文件是否是文件夹
        if (!baseFolder.isDirectory) {
            throw IllegalArgumentException("The provided file is not a folder.")
        }
        // 开始递归遍历文件夹
        traverseDirectory(
            transferListIndex, baseFolder, baseFolder,
            encryptionType, totalTransferBytes, totalTransferCount, encryptionKey,
            onTransferProgressCallback
        )
    }

    /**
     * For each folder it sends the visible files first, then the visible empty subfolders, then
     * recurses into the non-empty ones. The folder itself is sent last, and only if it is empty.
     * Hidden entries are skipped.
     */
    private fun traverseDirectory(
        transferListIndex: Int,
        currentFolder: File,
        baseFolder: File,
        encryptionType: Int,
        totalTransferBytes: Long = 0,
        totalTransferCount: Int = 0,
        encryptionKey: SecretKey,
        onTransferProgressCallback: ((transferListIndex: Int, progress: Float, currentReceivedBytes: Long, totalTransferBytes: Long) -> Unit)? = null
    ) {
        // 获取文件夹的所有子项
        val files = currentFolder.listFiles()?.toList() ?: emptyList()
        // 处理当前文件夹中的文件
        files
            .filter { it.isFile && !it.isHidden }
            .forEach { file ->
                // 相对与源文件的路径
                val relativePath: String =
                    when (file.parentFile) {
                        // Files directly in the base folder use "/<base name>". Deeper files add
                        // their parent's path relative to the base. Example: base demo and file
                        // demo/a/b/x.txt give "/demo/a/b".
                        baseFolder -> {
                            // 例如 demo-文件夹
                            "/${baseFolder.name}"
                        }

                        else -> {
                            // 上一级父级路径
                            val parentFile = file.parentFile
                            // 相对路径处理，例如 demo-文件夹/target-文件夹
                            val parentPath = parentFile?.relativeTo(baseFolder)?.path
                            if (parentPath != null) "/${baseFolder.name}/$parentPath" else ""
                        }
                    }
                // 相对路径与上一个发送的不同时切换相对路径
                val shouldSwitchPath = lastParentPath != relativePath
                processFileOrFolder(
                    1,
                    file,
                    relativePath,
                    encryptionType,
                    transferListIndex, // 获取选择列表信息
                    encryptionKey,
                    shouldSwitchPath,
                    totalTransferBytes,
                    null,
                    onTransferProgressCallback
                )
            }

        // 处理当前文件夹中的空文件夹
        files
            .filter { it.isDirectory && it.listFiles()?.isEmpty() == true && !it.isHidden }
            .forEach { emptyFolder ->

                // 相对与源文件的路径
                val relativePath: String = when (emptyFolder.parentFile) {
                    baseFolder -> {
                        // 例如 demo-文件夹
                        "/${baseFolder.name}"
                    }

                    else -> {
                        // 上一级父级路径
                        val parentFile = emptyFolder.parentFile
                        val parentPath = parentFile?.relativeTo(baseFolder)?.path
                        if (parentPath != null) "/${baseFolder.name}/$parentPath" else ""
                    }
                }
                // Empty folders follow the same path rule as files and are sent as type 0, so the
                // receiver creates them inside the matching relative folder.
                val shouldSwitchPath = lastParentPath != relativePath
                processFileOrFolder(
                    0,
                    emptyFolder,
                    relativePath,
                    encryptionType,
                    transferListIndex,
                    encryptionKey,
                    shouldSwitchPath,
                    totalTransferBytes,
                    null,
                    onTransferProgressCallback
                )
            }

        // 递归遍历当前文件夹中的子文件夹
        files
            .filter { it.isDirectory && !it.isHidden && it.listFiles().isNullOrEmpty().not() }
            .forEach { subFolder ->
                traverseDirectory(
                    transferListIndex,
                    subFolder, baseFolder,
                    encryptionType, totalTransferBytes, totalTransferCount, encryptionKey,
                    onTransferProgressCallback
                )
            }

        // 如果当前文件夹是空文件夹，并且是起始文件夹，则添加到传输列表
        if (currentFolder.listFiles()?.isEmpty() == true && !currentFolder.isHidden) {
            // Recursion only enters non-empty subfolders, so this branch is reached only when
            // baseFolder itself is empty. No path switch is sent, so the receiver creates it under
            // its current outputDirPath.
            processFileOrFolder(
                0,
                currentFolder,
                "",
                encryptionType,
                transferListIndex,
                encryptionKey,
                false,
                totalTransferBytes,
                null,
                onTransferProgressCallback
            )
        }
    }


    /**
     * Writes one entry in the order the receiver reads it: the FileHeader, then the encoded name
     * for folders and files, then the encoded relative path when switching, then a flush, then the
     * content. Name and path bytes are Base64 and, for encryption type 2, encrypted, so their
     * header lengths are lengths after encoding.
     */
    internal fun processFileOrFolder(
        fileType: Int, // 类型：0-文件夹，1-文件，2-文本消息
        currentFile: File?,
        relativePath: String,   // 文件相对发布路径-用于确保在接收端创建合适的文件路径
        encryptionType: Int, // 加密方式
        transferListIndex: Int, // 当前文件在列表的索引
        encryptionKey: SecretKey,  // 加密的秘钥
        shouldSwitchPath: Boolean,
        totalTransferBytes: Long, // 总传输字节数，文本消息时为消息长度
        message: String? = null,
        onTransferProgressCallback: ((transferListIndex: Int, progress: Float, currentReceivedBytes: Long, totalTransferBytes: Long) -> Unit)? = null
    ) {
        try {
            var fileNameLength = 0
            val fileNameBytesArray = when (fileType) {
                // 文件夹和文件都需要发送名称
                0, 1 -> {
                    val rawFileName = currentFile?.name ?: ""
                    val expectedFileNameBytesArray = if (rawFileName.isNotEmpty()) {
                        val fileNameBytesArray = encodeStringToBase64(rawFileName)
                            .toByteArray(Charsets.UTF_8)
                        val encodedFileNameBytesArray = if (encryptionType == 2) encryptData(
                            fileNameBytesArray,
                            encryptionKey
                        ) else fileNameBytesArray
                        fileNameLength = encodedFileNameBytesArray.size
                        encodedFileNameBytesArray
                    } else null
                    expectedFileNameBytesArray
                }

                else -> {
                    null
                }
            }

            // The header size is the file length for files, 0 for folders, and totalTransferBytes
            // for messages. For a message, the receiver reads that many bytes when it is
            // unencrypted.
            val fileSize = when (fileType) {
                0, 1 -> {
                    if (fileType == 1)
                        (if (currentFile == null) 0.toLong() else currentFile.length())
                    else 0.toLong()
                }

                2 -> {
                    totalTransferBytes  // 保存传送信息长度
                }

                else -> 0.toLong()
            }

            // The path is encoded once here for its length and again below for writing; the header
            // length must equal the size of the bytes written afterwards.
            val relativePathBytesArrayLength = if (shouldSwitchPath) {
                // 获取转换之后文件的路径的数据长度
                getRelativePathByteArray(relativePath, encryptionType, encryptionKey).size
            } else {
                // 不切换相对路径时长度为 0
                0
            }

            val changeRelativePathType: Byte = if (shouldSwitchPath) 1 else 0
            val fileHeader = if (shouldSwitchPath) {
                FileHeader(
                    fileNameLength,
                    fileSize,
                    transferListIndex.toShort(),
                    fileType.toByte(),
                    changeRelativePathType,
                    relativePathBytesArrayLength
                )
            } else {
                FileHeader(
                    fileNameLength,
                    fileSize,
                    transferListIndex.toShort(),
                    fileType.toByte(),
                    changeRelativePathType
                )
            }

            val headerBytes = fileHeader.toByteArray()
            mBufferedOutputStream?.write(headerBytes)
            // 写出文件名字节数据给对方
            if (fileType == 1 || fileType == 0) {
                mBufferedOutputStream?.write(fileNameBytesArray!!)
            }

            if (shouldSwitchPath) {
                // 写出相对路径数据
                mBufferedOutputStream?.write(
                    getRelativePathByteArray(relativePath, encryptionType, encryptionKey)
                )
            }
            mBufferedOutputStream?.flush()
            when (fileType) {
                1 -> {
                    // Empty files send no content and count as 1000 bytes, matching the receiver's
                    // fileSize-0 branch.
                    if (currentFile != null && currentFile.length() == 0L) {
                        // 对于空文件，按固定 1000 字节计入进度
                        sendByteTotal += 1000
                        calculateProgress(
                            transferListIndex, sendByteTotal,
                            totalTransferBytes,
                            onTransferProgressCallback
                        )
                    } else if (currentFile != null && currentFile.length() > 0) { // 单一的文件
                        // 单一文件传送
                        currentFile.inputStream().use { inputStream ->
                            val buffer = ByteArray(DEFAULT_CHUNKSIZE)
                            var bytesRead: Int

                            // The file is read in chunks of up to 16384 bytes. Each chunk is sent
                            // as it is read, and the loop stops early once the socket is null or
                            // closed.
                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                // 检查Socket状态
                                if (mClientSocket == null || mClientSocket?.isClosed != false) {
                                    break
                                }
                                // 处理缓冲区数据并在必要时加密处理，1字节标识（0-未加密；1-公钥加密；2-AES）
                                val encryptedBytesArray = when (encryptionType) {
                                    1 -> {
                                        // 公钥加密：按原数据发送
                                        val actualData = buffer.copyOf(bytesRead)
                                        actualData
                                    }

                                    // Each chunk is encrypted on its own and preceded by a
                                    // PacketHeader with the ciphertext length, so the receiver can
                                    // decrypt it as one packet in processEncryptedFile.
                                    2 -> {
                                        val actualData = buffer.copyOf(bytesRead)
                                        //第一步： 加密缓冲区数据
                                        val encryptedData = encryptData(
                                            actualData,
                                            encryptionKey
                                        )
                                        // 第二步：计算加密缓冲区数据长度
                                        val encryptionBuffLength = encryptedData.size
                                        // 第三步：先发送包头：4个字节的加密之后的数据长度
                                        sendPacketHead(encryptionBuffLength)
                                        encryptedData
                                    }

                                    else -> buffer.copyOf(bytesRead)
                                }

                                // 第四步：写入数据
                                mBufferedOutputStream?.write(encryptedBytesArray)
                                // 第五步：刷新输出流
                                mBufferedOutputStream?.flush()
                                // Progress counts plaintext bytes, not ciphertext, so the total
                                // equals the file length that the receiver counts down.
                                sendByteTotal += bytesRead
                                calculateProgress(
                                    transferListIndex,
                                    sendByteTotal,
                                    totalTransferBytes,
                                    onTransferProgressCallback
                                )
                            }
                        }
                    }
                }

                0 -> {
                    // 文件夹按固定 1000 字节计入进度
                    sendByteTotal += 1000
                    calculateProgress(
                        transferListIndex, sendByteTotal,
                        totalTransferBytes,
                        onTransferProgressCallback
                    )
                }

                // The message is Base64-encoded and, for type 2, encrypted and sent with a packet
                // header. For the unencrypted form, the caller must pass the Base64 text's byte
                // length as totalTransferBytes, because that header value is what the receiver
                // reads.
                2 -> {
                    val messageBytesArray = encodeStringToBase64(
                        (message ?: "")
                    )
                        .toByteArray(Charsets.UTF_8)
                    val expectedMessageBytesArray = if (encryptionType == 2)
                        encryptData(messageBytesArray, encryptionKey)
                    else messageBytesArray
                    val expectedMessageLength = expectedMessageBytesArray.size
                    if (encryptionType == 2) sendPacketHead(expectedMessageLength)
                    mBufferedOutputStream?.write(expectedMessageBytesArray)
                    mBufferedOutputStream?.flush()
                }
            }
            // 判断是否更换相对路径
            if (shouldSwitchPath) {
                lastParentPath = relativePath
            }
        } catch (e: Exception) {
            lastParentPath = null
            sendByteTotal = 0
            stopSpeedCalculation()
            updateExceptionStates()
            e.printStackTrace()
        }
    }

    /**
     * Progress is a percentage. Example: 5,000 of 20,000 bytes gives 25.0. A total of 0 or less
     * gives 0 instead of dividing by zero. The callback receives the same figures that are
     * returned.
     */
    fun calculateProgress(
        index: Int,
        currentReceivedBytes: Long, totalTransferBytes: Long,
        onTransferProgressCallback: ((transferListIndex: Int, progress: Float, currentReceivedBytes: Long, totalTransferBytes: Long) -> Unit)? = null
    ): Float {
        // 计算进度并更新 UI
        val progress = if (totalTransferBytes > 0) {
            (currentReceivedBytes.toFloat() / totalTransferBytes) * 100
        } else 0f

        // 处理传输进度，增加通用的回调函数
        onTransferProgressCallback?.invoke(
            index,
            progress,
            currentReceivedBytes,
            totalTransferBytes
        )
        return progress
    }

}
