/*
 * Streams files to a peer over TCP and frames each file as a type byte, a 4-byte big-endian name
 * length, the name bytes, a serialized PackageHeader and then the bodyLength content bytes.
 * waitConnect opens a server socket and accepts one client into the object's shared socket and
 * stream fields. sendMultipleFilesWithSpeed runs a batch on a background coroutine and calls one
 * of the two single-file senders for each item. Those senders share the progress counters, the
 * one-second speed timer and the output stream through the same fields, so two batches running at
 * once would overwrite each other's state.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import android.net.Uri
import com.google.gson.Gson
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.ext.getInputStreamFromDocumentFile
import com.nortalio.file.core.common.utils.ftp.FTPClientHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import com.nortalio.file.core.entity.RemoteFileInfo
import com.nortalio.file.core.entity.image.FTPModel
import com.nortalio.file.core.entity.transfer.PackageHeader
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.ConnectException
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.commons.net.ftp.FTPClient

object TcpServiceTransferManager {
    /**
     * Cleared by disconnect. waitConnect sets it and checks it again just before accepting, so the
     * accept is skipped only if disconnect ran in between.
     */
    private var isStart = false
    private var serverSocket: ServerSocket? = null


    private var mClientSocket: Socket? = null
    /**
     * lateinit: waitConnect, or a non-null socket passed to sendMultipleFilesWithSpeed, must set
     * these before any send, otherwise reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var mInputStream: InputStream
    private lateinit var mOutputStream: OutputStream
    private var bufferedOutputStream: BufferedOutputStream? = null
    /**
     * Holds the stream of the current remote download; disconnect and each sender's completion
     * branch close it.
     */
    private var bufferedInputStream: BufferedInputStream? = null
    private var mHost: String? = null
    private var mPort: Int=-1

    private var transferUid: Long = 0
    private var currentBytesRead : Int= 0
    /**
     * Byte count of the file being sent, set per file from File.length() or
     * RemoteFileInfo.fileSize; the read loops stop when sendTotalBytesRead reaches it.
     * sendTotalBytesRead briefly holds lastFilesStartIndex for the resume report, then counts body
     * bytes written for the current file.
     */
    private var bodyLength: Long = 0

    //发送流量
    private var sendTotalBytesRead: Long = 0

    // 创建 ScheduledExecutorService
    private var executorService: ScheduledExecutorService? = null
    /**
     * Timer behind the per-second speed callback. Each single-file send replaces both fields with
     * a fresh executor, and completion, abortSend and disconnect stop it.
     */
    private var future: ScheduledFuture<*>? = null


    /**
     * Percentage from 0 to 100 for the current file, recomputed per chunk as sent*100f/bodyLength;
     * for example, 4048 of 8096 bytes gives 50.0.
     */
    private var transferProgress = 0f

    /**
     * Receive state, one copy per process, so every caller here shares it.
     */
    private var receiveProgress = 0

    //当前文件下标
    private var currentIndex = 0
    private var receiveFileName = ""
    private var receiveFilePath = ""
    private var isReceiveListener = false
    private val buffer = ByteArray(8096)
    private var tempDir: File? = null
    private var receiveTotalBytesRead: Long = 0
    private var headType = -1
    private var fileTotalNumbers = 0
    private var fileOutputStream: FileOutputStream? = null
    private var scheduledFuture: ScheduledFuture<*>? = null
    private var targetFile: File? = null

    /**
     * 开启服务
     */
    fun waitConnect(
        port:Int,
        isSuccessStart: (status:Boolean) -> Unit,
        onSuccessConnect: () -> Unit,
        onConnectError: (errorCode:Int,error:String) -> Unit
    ) {
        isStart = true

        // ConnectException and SocketTimeoutException are subclasses of IOException, so they must
        // be caught before it to get codes 500 and 501. Other IO errors give 502 and anything else
        // gives 503. An exception with a null message triggers no callback at all.
        try {
            serverSocket = ServerSocket(port)
            isSuccessStart(true)
            if (isStart){
                // Blocks the calling thread until a peer connects. One call accepts exactly one
                // client, whose streams become the shared mInputStream and mOutputStream.
                mClientSocket = serverSocket?.accept()
                mClientSocket?.let {
                    // mHost is this side's local address, while mPort is the remote peer's port.
                    mHost = it.localAddress.hostAddress
                    mPort = it.port
                    mInputStream = it.getInputStream()
                    mOutputStream = it.getOutputStream()
                    onSuccessConnect()
                }
            }
        } catch (e: ConnectException) {
            e.message?.let {
                onConnectError(500,it)
            }
        } catch (e: SocketTimeoutException) {
            e.message?.let {
                onConnectError(501,it)
            }
        } catch (e: IOException) {
            e.message?.let {
                onConnectError(502,it)
            }
        } catch (e: Exception) {
            e.message?.let {
                onConnectError(503,it)
            }

            System.out.println("Error: ${e.message}")
        }

    }


    /**
     * 断开连接
     */
    fun disconnect(callback:(Boolean)->Unit) {
        // Client teardown runs only when a client socket exists: it stops the speed timer and
        // closes the shared buffered input and the socket, after which writes to its streams fail.
        if (mClientSocket != null) {
            future?.cancel(true)
            executorService?.shutdown()
            bufferedInputStream?.close()
            mClientSocket?.close()
            mClientSocket = null
        }
        // Closing the server socket also unblocks a waitConnect still waiting in accept; the
        // resulting SocketException is an IOException and is reported with code 502.
        if (serverSocket != null) {
            isStart = false
            serverSocket?.close()
            serverSocket = null
        }
        // The callback is always invoked with true, including when nothing was open.
        callback(true)
    }

    /**
     * Reports a failed file send, stops the speed timer and closes the output stream so the rest
     * of the batch cannot write into the same connection.
     */
    private fun abortSend(error: String, onError: (errorCode: Int, error: String) -> Unit) {
        // Every send failure uses code 500, whatever its cause.
        onError(500, error)
        future?.cancel(true)
        executorService?.shutdown()
        // Wrapped because the stream may already be closed, and reading the lateinit field before
        // it was ever set would throw.
        runCatching { mOutputStream.close() }
    }


    /**
     * 发送多个文件
     */
    fun sendMultipleFilesWithSpeed(socket: Socket?,
                                   files: List<File>,
                                   transferTag: Long = 0,
                                   transFileType: Int=0,
                                   lastFilesStartIndex: Long = 0,
                                   remoteInfoList: List<RemoteFileInfo>?,
                                   protocolMode: Int,
                                   onProgress: (progressPercentage:Float) -> Unit,
                                   onCurrentFileProgress: (transferred:Long, total:Long) -> Unit,
                                   onCurrentIndex: (currentIndex:Int,total:Int) -> Unit,
                                   onSpeedCallback: (speed: Long) -> Unit,
                                   onSingleTransferSuccess: () -> Unit,
                                   onComplete: () -> Unit,
                                   onError: (errorCode:Int,error:String) -> Unit
    ) {
        // The launch returns at once. Every callback is then invoked from an IO dispatcher thread,
        // except onSpeedCallback, which runs on the timer's thread.
        GlobalScope.launch(Dispatchers.IO) {
            println("sendMultipleFilesWithSpeed：$socket;$mOutputStream;transFileType:$transFileType")
            try {

                // A supplied socket replaces the shared streams; with null, the streams left by
                // waitConnect are used.
                if (socket != null) {
                    mInputStream = socket.getInputStream()
                    mOutputStream = socket.getOutputStream()
                } else {
                    println("socket is null")
                }
                println("transFileType：$socket;$mOutputStream;transFileType:$transFileType")

                // With transFileType 4 only remoteInfoList is sent and files is ignored; with any
                // other type it is the reverse. Closing bof at the end of use also closes
                // mOutputStream, which for a socket stream closes the socket, so one connection
                // carries one batch. Header bytes go through bof, while body bytes go straight to
                // mOutputStream.
                BufferedOutputStream(mOutputStream).use { bof ->

                    if (transFileType != 4) {
                        // 非远程文件类型，遍历 files 中的每个文件进行发送
                        files.forEachIndexed { index, file ->
                            // 调用单个文件发送方法，传递文件、文件列表大小、文件索引等参数
                            sendSingleFileWithSpeed(targetFile = file, transFileListSize = files.size, index = index, transferTag = transferTag, transFileType = transFileType, lastFilesStartIndex = lastFilesStartIndex, onProgress = onProgress, onCurrentFileProgress = onCurrentFileProgress, onCurrentIndex = onCurrentIndex,onSpeedCallback = onSpeedCallback, onSingleTransferSuccess = onSingleTransferSuccess, onComplete = onComplete, onError = onError, bufferedOutputStream = bof)
                        }
                    } else {
                        // 远程文件类型（transFileType == 4）
                        remoteInfoList?.forEachIndexed { index, itemInfo ->
                            val path = itemInfo.localPath
                            // 获取文件对象
                            val localAppDataFile = File(path)
                            // A remote item is sent from its local copy only when that file exists
                            // and its length equals fileSize; for example, a 900-byte copy of a
                            // 1000-byte item is skipped and the item is fetched again over FTP or
                            // WebDAV.
                            if (localAppDataFile.exists()) {
                                if (localAppDataFile.length() == itemInfo.fileSize) {
                                    sendSingleFileWithSpeed(targetFile = localAppDataFile,transFileListSize = remoteInfoList.size,index = index, transferTag = transferTag, transFileType = transFileType, lastFilesStartIndex = lastFilesStartIndex,onProgress = onProgress, onCurrentFileProgress = onCurrentFileProgress, onCurrentIndex = onCurrentIndex, onSpeedCallback = onSpeedCallback, onSingleTransferSuccess = onSingleTransferSuccess, onComplete = onComplete, onError = onError, bufferedOutputStream = bof)
                                }else{
                                    // 调用单个远程文件发送方法，传递远程文件信息、文件索引等参数
                                    sendSingleRemoteFileWithSpeed(protocolMode = protocolMode, itemInfo = itemInfo, transFileListSize = remoteInfoList.size, index = index, transferTag = transferTag, transFileType = transFileType, lastFilesStartIndex = lastFilesStartIndex, onProgress = onProgress, onCurrentFileProgress = onCurrentFileProgress, onCurrentIndex = onCurrentIndex, onSpeedCallback = onSpeedCallback, onSingleTransferSuccess = onSingleTransferSuccess, onComplete = onComplete, onError = onError, bufferedOutputStream = bof)
                                }
                            }else{
                                // 调用单个远程文件发送方法，传递远程文件信息、文件索引等参数
                                sendSingleRemoteFileWithSpeed(protocolMode = protocolMode, itemInfo = itemInfo, transFileListSize = remoteInfoList.size, index = index, transferTag = transferTag, transFileType = transFileType, lastFilesStartIndex = lastFilesStartIndex, onProgress = onProgress, onCurrentFileProgress = onCurrentFileProgress, onCurrentIndex = onCurrentIndex, onSpeedCallback = onSpeedCallback, onSingleTransferSuccess = onSingleTransferSuccess, onComplete = onComplete, onError = onError, bufferedOutputStream = bof)
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                println("异常：$e")
                e.printStackTrace()
                // Only IOException is caught here; the single-file senders catch and report their
                // own failures.
                onError(500,e.message ?: "")
            }
        }
    }


    /**
     * 发送单个文件的方法
     *
     * 该方法负责将本地文件通过输出流发送出去，会处理不同类型的文件路径情况，统计发送的字节数，
     * 计算发送进度，并在发送过程中每隔 1 秒进行一次流量统计，同时在出现错误或发送完成时进行相应的回调和关闭操作。
     *
     * @param targetFile 要发送的目标文件
     * @param transFileListSize 待发送文件列表的大小，默认为 0
     * @param index 当前文件在文件列表中的索引
     * @param transferTag 发送操作的标记，用于标识本次传输任务，默认为 0
     * @param transFileType 发送文件的类型，默认为 0
     * @param lastFilesStartIndex 上次文件发送开始的索引，默认为 0
     * @param onProgress 文件发送进度变化时的回调函数，参数为当前进度百分比
     * @param onCurrentFileProgress 当前文件发送进度变化时的回调函数，参数为已发送字节数和文件总大小
     * @param onCurrentIndex 当前文件发送索引变化时的回调函数，参数为当前索引和文件列表大小
     * @param onSpeedCallback 发送流量统计时的回调函数，参数为当前流量（字节/秒）
     * @param onSingleTransferSuccess 单个文件发送成功时的回调函数
     * @param onComplete 所有文件发送完成时的回调函数
     * @param onError 发送过程中出现错误时的回调函数，参数为错误码和错误信息
     * @param bufferedOutputStream 输出流，用于写入发送的数据
     */
    internal fun sendSingleFileWithSpeed(targetFile: File,
                                         transFileListSize: Int=0,
                                         index: Int,
                                         transferTag: Long = 0,
                                         transFileType: Int = 0,
                                         lastFilesStartIndex: Long = 0,
                                         onProgress: (progressPercentage: Float) -> Unit,
                                         onCurrentFileProgress: (transferred: Long, total: Long) -> Unit,
                                         onCurrentIndex: (currentIndex: Int, total: Int) -> Unit,
                                         onSpeedCallback: (speed: Long) -> Unit,
                                         onSingleTransferSuccess: () -> Unit,
                                         onComplete: () -> Unit,
                                         onError: (errorCode: Int, error: String) -> Unit,
                                         bufferedOutputStream: BufferedOutputStream) {
        // Paths under the shared Android/data tree are looked up in MMKV by their full path. A
        // stored URI string means the bytes are read through that document URI, while the empty
        // default falls back to plain file access. Every other path is opened directly.
        try {
            // 根据文件路径选择不同的输入流
            val fileInputStream = if (targetFile.path.startsWith("/storage/emulated/0/Android/data")) {
                // 从 MMKV 中获取文件的 URI
                val mmKv = MMKVUtil.getInstance().mmKv
                val stringUri = mmKv.decodeString(targetFile.path, "") as String
                if (stringUri.isEmpty()) {
                    // 使用普通文件输入流
                    FileInputStream(targetFile).also { System.out.println("走本地普通文件流") }
                } else {
                    // 从文档文件获取输入流
                    getInputStreamFromDocumentFile(BaseApplication.appContext, Uri.parse(stringUri))
                        .also { System.out.println("走本地系统文件流") }
                }
            } else {
                // 使用默认的普通文件输入流
                FileInputStream(targetFile).also { System.out.println("走默认文件流") }
            }

            // use closes the file stream on every exit from this block, including the breaks
            // below. bodyLength still comes from targetFile.length(), even when the bytes come
            // from a document URI.
            BufferedInputStream(fileInputStream).use { bifs ->
                // 获取文件的总大小
                bodyLength = targetFile.length()
                // 设置已发送的字节数
                sendTotalBytesRead = lastFilesStartIndex

                println("bodyLength:$bodyLength")
                // 向输出流中写入根据文件类型确定的标识字节
                val byteArray = byteArrayOf(when (transFileType) {
                    1 -> 9  // 如果 transFileType 是 1，将其设为 9
                    2 -> 8  // 如果 transFileType 是 2，将其设为 8
                    else -> 1  // 其他情况，将其设为 1
                }.toByte())
                // First byte of each file's frame: transFileType 1 sends 9, 2 sends 8, and every
                // other value, including 4 for remote batches, sends 1.
                bufferedOutputStream.write(byteArray)

                // 创建包头信息对象
                val info = PackageHeader(
                    bodyLength = bodyLength,
                    fileTotalNumbers = transFileListSize,
                    transferUid = if (transferTag.toInt() != 0) transferTag else 0,
                    currentIndex = index
                )
                // transferUid keeps transferTag only when its low 32 bits are non-zero, because
                // the check uses toInt(): 5 stays 5, while 4294967296 (2^32) is sent as 0.
                println("包头信息.info:${Gson().toJson(info)}")

                // 回调当前索引信息
                onCurrentIndex(index + 1,transFileListSize)

                // 发送文件名
                println("targetFile.name:${Gson().toJson(info)}")
                // Kotlin's toByteArray uses UTF-8, so the 4-byte prefix counts bytes, not
                // characters: a name made of two Chinese characters plus ".txt" is 10 bytes.
                val name = targetFile.name.toByteArray()
                val lengthBytes = ByteBuffer.allocate(4).putInt(name.size).array()
                // 先用 4 个字节前缀指定文件名字节数组的长度
                bufferedOutputStream.write(lengthBytes)
                // 再把文件名的字节数组写入输出流
                bufferedOutputStream.write(name)
                // 刷新缓冲区，确保数据写入
                bufferedOutputStream.flush()

                // 将包头信息转换为字节流发送
                val headBuffer = info.toByteBuffer().array()
                // The two flushes empty bof's buffer before the body is written to mOutputStream
                // directly; without them the buffered type byte, name and header could reach the
                // socket after body bytes.
                bufferedOutputStream.write(headBuffer)
                // 刷新缓冲区，确保数据写入
                bufferedOutputStream.flush()

                // 定义缓冲区大小
                val bufferSize = 8096
                // 创建字节数组作为缓冲区
                val buffer = ByteArray(bufferSize)
                // 用于统计总流量
                val totalBytesReceived = AtomicLong(0)

                // 启动定时任务，每隔 1 秒输出一次总流量
                val printTrafficTask = Runnable {
                    // getAndSet(0) takes and clears the count, so each tick reports the bytes
                    // written since the previous tick, roughly bytes per second. The first tick
                    // runs immediately and usually reports 0.
                    synchronized(totalBytesReceived) {
                        // 获取当前总流量并重置计数器
                        val speed = totalBytesReceived.getAndSet(0)
                        onSpeedCallback(speed)
                    }
                }

                // 创建定时器线程池，每隔 1 秒执行一次定时任务
                executorService = Executors.newScheduledThreadPool(1)
                // The timer starts at once and ticks every second until stopped. After it, a
                // non-zero lastFilesStartIndex gives one early progress report using Long division
                // before toFloat, so 1500 of 4000 gives 37.0, not 37.5. sendTotalBytesRead is then
                // zeroed, so the loop reads and sends the file from its first byte.
                future = executorService?.scheduleAtFixedRate(printTrafficTask, 0, 1, TimeUnit.SECONDS)

                // 检查是否有需要续传的字节数
                if (sendTotalBytesRead > 0) {
                    // 计算续传进度
                    transferProgress = (100 * lastFilesStartIndex / this.bodyLength).toFloat()
                    // 回调续传进度
                    onProgress(transferProgress)
                }

                // 重置已发送的字节数
                sendTotalBytesRead = 0

                // Each read asks for min(8096, bytes left), so no more than bodyLength bytes are
                // sent: a 10000-byte file is read as 8096 and then 1904 bytes, after which sent
                // equals bodyLength. A zero-length file asks for 0 bytes, gets 0 and completes on
                // the first pass.
                while (true) {
                    // 读取文件内容到缓冲区
                    val bytesRead = bifs.read(buffer, 0, minOf(bufferSize.toLong(), bodyLength - sendTotalBytesRead).toInt())
                    // A stream that ends before bodyLength bytes lands here. The connection is
                    // closed and onError is called; onSingleTransferSuccess is not.
                    if (bytesRead == -1) {
                        // 文件读取完毕，停止定时任务并断开连接
                        abortSend("file stream ended before its stated length", onError)
                        // disconnect closes the client and server sockets, so later files of the
                        // same batch fail once their header is flushed.
                        disconnect { println("断开连接....") }
                        break
                    } else {
                        try {
                            // 将缓冲区的数据写入输出流
                            mOutputStream.write(buffer, 0, bytesRead)
                            // 更新已发送的字节数
                            sendTotalBytesRead += bytesRead
                            // 计算当前文件的发送进度
                            transferProgress = (sendTotalBytesRead*100f / bodyLength)
                            // 回调文件发送进度
                            onProgress(transferProgress)
                            // 回调当前文件的发送进度
                            onCurrentFileProgress(sendTotalBytesRead,bodyLength)
                            // 更新总流量
                            synchronized(totalBytesReceived) {
                                // Counted only after a successful write, so the speed reflects
                                // bytes handed to the socket stream.
                                totalBytesReceived.addAndGet(bytesRead.toLong())
                            }
                        } catch (e: Exception) {
                            // 回调错误信息
                            abortSend(e.message ?: "", onError)
                            disconnect { println("断开连接....") }
                            break
                        }
                        // Completion flushes, reports success and stops the timer. The
                        // bufferedInputStream closed here is the shared field, not bifs, which use
                        // closes on the break.
                        if (sendTotalBytesRead == bodyLength) {
                            // 刷新输出流，确保数据发送完整
                            mOutputStream.flush()
                            // 回调单个文件发送成功的信息
                            onSingleTransferSuccess()
                            // 停止定时任务
                            future?.cancel(true)
                            executorService?.shutdown()
                            // 关闭输入流
                            bufferedInputStream?.close()
                            // onComplete fires only for the last index; with 3 files it fires
                            // after index 2 finishes.
                            if (index == transFileListSize - 1){
                                // 回调所有文件发送完成的信息
                                onComplete()
                            }
                            break
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // 捕获 IO 异常
            println("异常:$e")
            // 回调错误信息
            onError(500,e.message ?: "")
            future?.cancel(true)
            executorService?.shutdown()
            // An IOException whose message is exactly "Broken pipe" returns after the report and
            // the timer stop, without a disconnect or stack trace; any other IOException also
            // disconnects.
            if (e.message == "Broken pipe"){
                return
            }
            // 断开连接
            disconnect {
            }
            e.printStackTrace()
        } catch (e: Exception) {
            // 捕获其他异常
            println("异常::$e")
            // 回调错误信息
            onError(500,e.message ?: "")
            // Non-IO failures take this path. An example is the ArithmeticException from the
            // resume division when lastFilesStartIndex is positive but bodyLength is 0.
            future?.cancel(true)
            executorService?.shutdown()
            // 断开连接
            disconnect {
            }
            e.printStackTrace()
        }
    }

    /**
     * 发送单个远程文件的方法
     *
     * 该方法负责从远程服务器（支持 FTP 和 WebDAV 协议）下载文件并将其通过输出流发送出去，
     * 会根据不同的协议模式选择相应的连接方式，统计发送的字节数，计算发送进度，
     * 并在发送过程中每隔 1 秒进行一次流量统计，同时在出现错误或发送完成时进行相应的回调和关闭操作。
     *
     * @param protocolMode 协议模式，0 表示 FTP，1 表示 WebDAV
     * @param itemInfo 远程文件的信息，包含主机、端口、账号、密码、文件路径等
     * @param transFileListSize 待发送远程文件列表的大小，默认为 0
     * @param index 当前远程文件在文件列表中的索引
     * @param transferTag 发送操作的标记，用于标识本次传输任务，默认为 0
     * @param transFileType 发送文件的类型，默认为 0
     * @param lastFilesStartIndex 上次文件发送开始的索引，默认为 0
     * @param onProgress 文件发送进度变化时的回调函数，参数为当前进度百分比
     * @param onCurrentFileProgress 当前文件发送进度变化时的回调函数，参数为已发送字节数和文件总大小
     * @param onCurrentIndex 当前文件发送索引变化时的回调函数，参数为当前索引和文件列表大小
     * @param onSpeedCallback 发送流量统计时的回调函数，参数为当前流量（字节/秒）
     * @param onSingleTransferSuccess 单个文件发送成功时的回调函数
     * @param onComplete 所有文件发送完成时的回调函数
     * @param onError 发送过程中出现错误时的回调函数，参数为错误码和错误信息
     * @param bufferedOutputStream 输出流，用于写入发送的数据
     */
    internal fun sendSingleRemoteFileWithSpeed(protocolMode: Int,
                                               itemInfo: RemoteFileInfo,
                                               transFileListSize: Int = 0,
                                               index: Int,
                                               transferTag: Long = 0,
                                               transFileType: Int = 0,
                                               lastFilesStartIndex: Long = 0,
                                               onProgress: (progressPercentage: Float) -> Unit,
                                               onCurrentFileProgress: (transferred: Long, total: Long) -> Unit,
                                               onCurrentIndex: (currentIndex: Int, total: Int) -> Unit,
                                               onSpeedCallback: (speed: Long) -> Unit,
                                               onSingleTransferSuccess: () -> Unit,
                                               onComplete: () -> Unit,
                                               onError: (errorCode: Int, error: String) -> Unit,
                                               bufferedOutputStream: BufferedOutputStream){
        // Declared outside try so that finally can log out and disconnect it whatever happens; it
        // stays null for WebDAV.
        var ftpClient: FTPClient? = null
        try {
            var input: InputStream?
            var remoteFile: String = ""
            // FTP 协议下设置远程文件路径并建立连接
            when (protocolMode) {
                // Only protocolMode 0 needs setup before the header; mode 1 opens its WebDAV
                // stream after the header and timer are in place.
                0 -> {
                    val ftpModel = FTPModel().apply {
                        this.server = itemInfo.host
                        this.port = itemInfo.port.toString()
                        this.username = itemInfo.account
                        this.password = itemInfo.password
                        this.parentPath = itemInfo.remotePath
                        this.filePath = ""
                        this.size = itemInfo.fileSize
                        this.fileName = itemInfo.fileName
                        this.memorySize = ""
                        this.isDir = false
                        this.lastModified = ""
                        this.countFilesAndFolders = 0
                    }
                    // Joins parent and name with one slash: "/docs/" or "/docs" with "a.txt" both
                    // give "/docs/a.txt". The UTF-8 bytes are then read back as ISO-8859-1, one
                    // char per byte, so an FTP client using ISO-8859-1 for commands sends the
                    // original UTF-8 bytes.
                    remoteFile = if (ftpModel.parentPath!!.endsWith("/")){
                        "${ftpModel.parentPath}${ftpModel.fileName}"
                    }else{
                        "${ftpModel.parentPath}/${ftpModel.fileName}"
                    }.toByteArray().toString(Charset.forName("iso-8859-1"))
                    ftpClient = FTPClientHelper.connectAndLogin(ftpModel)
                }
            }

            // bodyLength is the stated fileSize, not a size queried from the server. The loops
            // stop after exactly this many bytes, and a stream that ends sooner takes the error
            // path.
            bodyLength = itemInfo.fileSize
            sendTotalBytesRead = lastFilesStartIndex

            // 向输出流中写入根据文件类型确定的标识字节
            val byteArray = byteArrayOf(when (transFileType) {
                1 -> 9
                2 -> 8
                else -> 1
            }.toByte())
            // Same frame as the local sender: type byte, length-prefixed name, header, then body.
            bufferedOutputStream.write(byteArray)

            // 创建包头信息对象
            val info = PackageHeader(
                bodyLength = bodyLength,
                fileTotalNumbers = transFileListSize,
                transferUid = if (transferTag.toInt() != 0) transferTag else 0,
                currentIndex = index
            )
            // 回调当前索引信息
            onCurrentIndex(index + 1,transFileListSize)

            // 发送文件名
            val name =  itemInfo.fileName!!.toByteArray()
            // A null fileName throws here, after the type byte is already written, and is reported
            // through the generic Exception branch.
            val lengthBytes = ByteBuffer.allocate(4).putInt(name.size).array()
            // 先用 4 个字节前缀指定文件名字节数组的长度
            bufferedOutputStream.write(lengthBytes)
            // 再把文件名的字节数组写入输出流
            bufferedOutputStream.write(name)
            // 刷新缓冲区，确保数据写入
            bufferedOutputStream.flush()

            // 将包头信息转换为字节流发送
            val headBuffer = info.toByteBuffer().array()
            bufferedOutputStream.write(headBuffer)
            // 刷新缓冲区，确保数据写入
            bufferedOutputStream.flush()


            // 定义缓冲区大小
            val bufferSize = 8192
            // 创建字节数组作为缓冲区
            val buffer = ByteArray(bufferSize)
            // 用于统计总流量
            val totalBytesReceived = AtomicLong(0)

            // 启动定时任务，每隔 1 秒输出一次总流量
            val printTrafficTask = Runnable {
                synchronized(totalBytesReceived) {
                    // 获取当前总流量并重置计数器
                    val speed = totalBytesReceived.getAndSet(0)
                    onSpeedCallback(speed)
                }
            }

            // 创建定时器线程池，每隔 1 秒执行一次定时任务
            executorService = Executors.newScheduledThreadPool(1)
            // This path reads in 8192-byte chunks instead of 8096. The timer and resume report
            // work as in the local sender, so the body is again sent from its first byte.
            future = executorService?.scheduleAtFixedRate(printTrafficTask, 0, 1, TimeUnit.SECONDS)

            // 检查是否有需要续传的字节数
            if (sendTotalBytesRead > 0) {
                // 计算续传进度
                transferProgress = (100 * lastFilesStartIndex / this.bodyLength).toFloat()
                // 回调续传进度
                onProgress(transferProgress)
            }

            // 重置已发送的字节数
            sendTotalBytesRead = 0

            var bytesRead = 0
            // 定义不同的网络协议下载远程文件并发送
            when (protocolMode) {
                0 -> {
                    // retrieveFileStream opens the FTP data connection for remoteFile; the loop
                    // then copies bodyLength bytes from it.
                    input = ftpClient!!.retrieveFileStream(remoteFile)
                    bufferedInputStream = BufferedInputStream(input)
                    // use closes the shared field's stream after the loop, whichever way the loop
                    // ends.
                    bufferedInputStream!!.use { bis ->
                        while (true) {
                            bytesRead = bis.read(
                                buffer,
                                0,
                                minOf(
                                    bufferSize.toLong(),
                                    bodyLength - sendTotalBytesRead
                                ).toInt()
                            )
                            // An early end of the FTP stream is reported through onError and
                            // closes the connection; onSingleTransferSuccess is not called.
                            if (bytesRead == -1) {
                                // 文件读取完毕，停止定时任务并断开连接
                                abortSend("remote stream ended before its stated length", onError)
                                disconnect { }
                                break
                            } else {
                                try {
                                    // 将缓冲区的数据写入输出流
                                    mOutputStream.write(buffer, 0, bytesRead)
                                    // 更新已发送的字节数
                                    sendTotalBytesRead += bytesRead
                                    // 计算当前文件的发送进度
                                    transferProgress = (sendTotalBytesRead* 100f / bodyLength)
                                    // 回调文件发送进度
                                    onProgress(transferProgress)
                                    // 回调当前文件的发送进度
                                    onCurrentFileProgress(sendTotalBytesRead,bodyLength)
                                    // 更新总流量
                                    synchronized(totalBytesReceived) {
                                        totalBytesReceived.addAndGet(bytesRead.toLong())
                                    }
                                } catch (e: Exception) {
                                    // 回调错误信息
                                    abortSend(e.message ?: "", onError)
                                    disconnect { }
                                    break
                                }
                                if (sendTotalBytesRead == bodyLength) {
                                    // 刷新输出流，确保数据发送完整
                                    mOutputStream.flush()
                                    // 回调单个文件发送成功的信息
                                    onSingleTransferSuccess()
                                    // 停止定时任务
                                    future?.cancel(true)
                                    executorService?.shutdown()
                                    // 关闭输入流
                                    bufferedInputStream?.close()
                                    if (index == transFileListSize - 1) {
                                        // 回调所有文件发送完成的信息
                                        onComplete()
                                    }
                                    break
                                }
                            }
                        }
                    }
                    // Apache Commons Net requires completePendingCommand after a
                    // retrieveFileStream stream has been read, to finish the transfer reply. Its
                    // failure is ignored, and finally still logs out.
                    runCatching { ftpClient?.completePendingCommand() }
                }

                1 -> {
                    // A null download result skips the copy and goes to the run block at the end.
                    WebDavHelper.downloadFile(itemInfo.remotePath)?.let {
                        // 创建缓冲流，用于高效读取输入流的数据
                        bufferedInputStream = BufferedInputStream(it)
                        // Here the finishing steps come after the loop, so each failure path
                        // leaves with return@use to skip them, while completion only breaks.
                        bufferedInputStream.use {
                            while (true) {
                                // 从缓冲输入流中读取数据到缓冲区
                                bytesRead = bufferedInputStream!!.read(buffer, 0, minOf(buffer.size.toLong(), bodyLength - sendTotalBytesRead).toInt())
                                if (bytesRead == -1) {
                                    // 读取到文件末尾，停止发送
                                    abortSend("remote stream ended before its stated length", onError)
                                    disconnect { }
                                    return@use
                                }
                                try {
                                    // 将缓冲区的数据写入 Socket 输出流
                                    mOutputStream.write(buffer, 0, bytesRead)
                                    // 更新已发送的字节数
                                    sendTotalBytesRead += bytesRead.toLong()
                                    // 计算当前文件的发送进度
                                    transferProgress = (sendTotalBytesRead * 100f / bodyLength)
                                    // 回调文件发送进度
                                    onProgress(transferProgress)
                                    // 回调当前文件的发送进度
                                    onCurrentFileProgress(sendTotalBytesRead,bodyLength)
                                    // 更新总流量
                                    synchronized(totalBytesReceived) {
                                        totalBytesReceived.addAndGet(bytesRead.toLong())
                                    }
                                } catch (e: Exception) {
                                    // 输出流写入异常
                                    println("Error: ${e.message}")
                                    // Write failures here are reported through onError, followed
                                    // by disconnect(); the code after the loop is skipped.
                                    abortSend(e.message ?: "", onError)
                                    disconnect { }
                                    return@use
                                }
                                if (sendTotalBytesRead == bodyLength) {
                                    break
                                }
                            }
                            // 发送完成后，收尾并回调
                            // 刷新输出流，确保数据发送完整
                            mOutputStream.flush()
                            // 回调单个文件发送成功的信息
                            onSingleTransferSuccess()
                            // 停止定时任务
                            future?.cancel(true)
                            executorService?.shutdown()
                            // 关闭输入流
                            bufferedInputStream?.close()
                            if (index == transFileListSize - 1) {
                                // 回调所有文件发送完成的信息
                                onComplete()
                            }
                        }
                    } ?: run {
                        // With no stream, the frame header already sent is followed by no body
                        // before the connection is closed.
                        abortSend("remote stream unavailable", onError)
                        disconnect { }
                    }
                }
            }
        }catch (e: IOException) {
            // 捕获 IO 异常
            onError(500,e.message ?: "")
            // Same rule as the local sender: a "Broken pipe" message returns without
            // disconnecting.
            if (e.message == "Broken pipe"){
                return
            }
            // 断开连接
            disconnect {
            }
            e.printStackTrace()
        } catch (e: Exception) {
            // 捕获其他异常
            // 回调错误信息
            onError(500,e.message ?: "")
            // 断开连接
            disconnect {
            }
            e.printStackTrace()
        } finally {
            // Each call is wrapped on its own, so a failed logout still lets disconnect run.
            ftpClient?.let {
                runCatching { it.logout() }
                runCatching { it.disconnect() }
            }
        }
    }
}
