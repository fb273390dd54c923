/*
 * Runs one TCP file-transfer endpoint as a singleton, keeping the current client socket, its
 * buffered streams, byte counters and jobs in shared fields that every method reads and resets. On
 * the receiving side, processFileTransfer reads one file header at a time, then the file name, an
 * optional relative path and the content, and writes the content under outputDirectory. Encrypted
 * content arrives in packets, each with a 4-byte length before it; plain content arrives as raw
 * bytes. On the sending side, traverseDirectory and processFileOrFolder write the same fields in
 * the same order, so the two sides must stay in step. The client socket and both buffered streams
 * must be set before any read or write, and the counters must be reset between transfers.
 */
package com.nortalio.file.core.common.utils.socket.manager

import android.app.Activity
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
import com.nortalio.file.core.common.utils.GsonUtil
import com.nortalio.file.core.common.utils.FileUtils2
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.FileIOUtils
import com.nortalio.file.core.common.utils.remote.udp.UdpHelper
import com.nortalio.file.core.common.v.app.AppConfig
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
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import javax.crypto.SecretKey
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import logging.Logger
import unnamed.runOnUI

/**
 * Singleton: the fields below are shared by the server coroutine, the send and receive coroutines
 * and the speed thread, so a single mClientSocket and one set of counters track one connection at
 * a time.
 */
object TcpServerManager {
    internal const val TAG = "TcpServerManager"

    /**
     * Read only by the total-time printout at the end of calculateTransferSpeed.
     */
    private var endTime: Long = 0
    /**
     * Replaced on each restart() call and cancelled by stopInitRestartJob, so at most one restart
     * job is referenced.
     */
    var initRestartJob: Job? = null
    /**
     * Relative path last sent to the receiver; traverseDirectory compares against it so the path
     * goes out only when it changes, and a send failure sets it to null so the next header carries
     * the path again.
     */
    var lastParentPath: String? = null
    /**
     * Receive total at the previous speed sample; calculateTransferSpeed subtracts it from
     * receivedByteTotal to get the bytes for one interval.
     */
    private var lastReceivedByteTotal: Long = 0L
    /**
     * Send total at the previous speed sample, used the same way for clientType 1.
     */
    private var lastSentByteTotal: Long = 0L

    /**
     * Active peer socket. The read loops treat null as closed, but calculateTransferSpeed treats
     * null as still connected.
     */
    internal var mClientSocket: Socket? = null
    internal var mLocalPort: Int = -1
    internal var mClientPort: Int = -1
    internal var mClientIp: String? = null
    internal var mServerSocket: ServerSocket? = null
    /**
     * Job of the receive coroutine started by startReceiveData.
     */
    internal var receivedJob: Job? = null

    internal var initServerJob: Job? = null
    internal var sendDataJob: Job? = null

    /**
     * 16 KiB (16384 bytes): chunk size for reading local files when sending, and the upper limit
     * for each unencrypted read when receiving.
     */
    private const val DEFAULT_CHUNKSIZE: Int = 1024 * 16
    /**
     * Shared receive buffer reused by processUnencryptedFile; callers get a copy, because the next
     * read overwrites it.
     */
    private val buffer = ByteArray(DEFAULT_CHUNKSIZE)
    /**
     * Running count of bytes sent for the whole transfer. Each empty file or folder adds 1000
     * instead of its size.
     */
    internal var sendByteTotal: Long = 0L
    internal var mBufferedInputStream: BufferedInputStream? = null
    internal var mBufferedOutputStream: BufferedOutputStream? = null
    /**
     * Volatile because the speed thread reads it while the receive coroutine updates it.
     */
    @Volatile
    internal var receivedByteTotal: Long = 0L
    var receiveSingleFileBytesRead: Long = 0L
    /**
     * 10 MiB, that is 10485760 bytes.
     */
    internal const val DEFAULT_BUFFER_SIZE: Int = 1024 * 1024 * 10
    /**
     * getTransferId reads a ResumeTransfer JSON from this file.
     */
    private val transferLogPath = FilePathConstant.APP_TRANSFER_LOG_TEMP_PATH + "/send.log"
    /**
     * Time of the previous speed sample; the first sample measures from object initialisation.
     */
    private var lastTime: Long = System.currentTimeMillis()
    @Volatile
    internal var isSpeedCalculationEnabled: Boolean = true
    internal var startTime: Long = 0
    /**
     * Invoked by updateExceptionStates on every error path that resets the counters.
     */
    var onTcpExceptionCallback: ((String) -> Unit)? = null
    var onStartSendFilesCallback: ((Boolean, String) -> Unit)? = null
    private var currentFileIndex: Int = 1
    private var parentPathDir: File? = null
    private var relativePath: String? = null
    /**
     * Root for received files; requireInsideDir checks every resolved receive path against it.
     */
    var outputDirectory: String = FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH
    /**
     * Folder the current file is written into. processRelativePath sets it, and
     * processFileTransfer resets it to the temp receive path when a list index is seen for the
     * first time.
     */
    var outputDirPath: String = ""
    /**
     * Indices of list items already started in this receive; cleared when a transfer ends or
     * fails.
     */
    var transferIndexArrayList: ArrayList<Int> = arrayListOf()
    val speedDuration: Long = 600L

    /**
     * accept decrypted bytes array convert to local file
     * @param outputFile local file
     * @param decryptBytesArray decrypted bytes array
     */
    fun writeToFile(outputFile: File, decryptBytesArray: ByteArray) {
        // Opened in append mode, so every chunk extends the file, and any bytes already in a file
        // at that path stay in front of the new data.
        val fos = FileOutputStream(outputFile, true)
        val bos = BufferedOutputStream(fos)
        bos.write(decryptBytesArray)
        bos.flush()
        // Closing after every chunk releases the file handle, so nothing stays open between
        // packets.
        bos.close()
    }

    /**
     * Canonicalising both paths resolves ".." and symbolic links before the check. The target must
     * then equal the base or start with the base plus a separator. Example: base /r with target
     * /r/../x becomes /x and throws; /r2/a also throws, because it does not start with "/r/",
     * though a plain startsWith("/r") would accept it.
     */
    private fun requireInsideDir(baseDirPath: String, targetPath: String) {
        val baseDir = File(baseDirPath).canonicalFile
        val target = File(targetPath).canonicalFile
        // A canonical path ending in a separator (the root "/") is used as it is, so the prefix
        // never gets a doubled separator.
        val basePrefix = if (baseDir.path.endsWith(File.separator)) baseDir.path else baseDir.path + File.separator
        if (target != baseDir && !target.path.startsWith(basePrefix)) {
            throw IOException("Path outside output directory: $targetPath")
        }
    }

    //region===================================== Start TCP server
    /**
     * Starts the server on the specified port.
     *
     * @param listenPort Sets the port number to listen for connections. Default value is 30973.
     */
    fun startServer(listenPort: Int = 30973) {
        // Returns without starting anything when getCurrentNetState reports -1.
        if (AppConfig.getCurrentNetState() == -1) return
        UdpHelper.initializeUdpSocket()
        // The earlier server job is cancelled first, so initServerJob only ever refers to the
        // newest server coroutine.
        stopServerJob()
        // The server loop runs on the IO dispatcher scope; isLocalServerRunning reports this job's
        // state.
        initServerJob = AppCoroutineScope.io.launch(block = startServerAction(listenPort))
    }

    //region=====================================send data

    /**
     * Receives data from the client.
     *
     * @param onTransferProgressCallback Sets the callback function for transfer progress.
     * @param onTransferSpeedCallback Callback function for transfer speed.
     * @param onImportSourceCallback Callback function for import source.
     */
    fun startReceiveData(
        onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)? = null,
        onTransferSpeedCallback: ((String) -> Unit)? = null,
        onImportSourceCallback: ((Int, String) -> Unit)? = null
    ) {
        // The stream and socket are captured here only for the log line below; the receive
        // coroutine reads the shared fields itself.
        val bis = mBufferedInputStream
        val sk = mClientSocket
        println("传输头:$bis;$sk")
        // A later call replaces receivedJob without cancelling the earlier job.
        receivedJob = AppCoroutineScope.io.launch(
            block = startReceiveDataAction(
                onTransferSpeedCallback,
                onTransferProgressCallback,
                onImportSourceCallback
            )
        )
    }

    /**
     * Sends data to the receiver.
     *
     * @param transFileType Transfer type.
     * @param selectFileList File object list to be sent.
     * @param totalTransferBytes Total size of data to be transferred.
     * @param totalTransferCount Total count of data to be transferred.
     * @param message Sets message string to be transmitted. Default is null.
     * @param onTransferProgressCallback Sets the callback function for transfer progress.
     * @param onTransferSpeedCallback Callback function for transfer speed.
     * @param onSendMessageCallback Currently unused.
     */
    fun sendData(
        transFileType: Int,
        selectFileList: List<File>? = null,
        totalTransferBytes: Long = 0L,
        totalTransferCount: Int = 0,
        message: String? = null,
        onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)? = null,
        onTransferSpeedCallback: ((String) -> Unit)? = null,
        onSendMessageCallback: ((Boolean, String) -> Unit)? = null,
    ) {
        // onSendMessageCallback is not forwarded to the send coroutine.
        sendDataJob = AppCoroutineScope.io.launch(
            block = sendDataAction(
                transFileType,
                selectFileList,
                totalTransferBytes,
                totalTransferCount,
                message,
                onTransferProgressCallback,
                onTransferSpeedCallback,
            )
        )
    }
    //endregion=====================================send data

    //region===================================== Transfer speed

    /**
     * Calculates transfer speed.
     *
     * @param clientType Client type. Use 0 for receiver, 1 for sender.
     */
    internal fun calculateTransferSpeed(
        clientType: Int = 0, onTransferSpeedCallback: ((String) -> Unit)? = null
    ) {
        // Speed is the bytes moved since the last sample divided by the seconds elapsed. Example:
        // 3145728 bytes in 1.5 s gives 2097152 B/s, reported as "2.00 MB/s".
        val currentTime: Long = System.currentTimeMillis()
        val timeElapsed: Double = (currentTime - lastTime) / 1000.0
        // Both branches give a delta that is never negative. When a counter was reset to 0 after
        // an error, the max() turns the negative difference into 0.
        val bytesTransferred: Long = when (clientType) {
            0 -> {
                if (receivedByteTotal > lastReceivedByteTotal) {
                    receivedByteTotal - lastReceivedByteTotal
                } else {
                    Math.max(0, receivedByteTotal - lastReceivedByteTotal)
                }
            }

            1 -> {
                if (sendByteTotal > lastSentByteTotal) {
                    sendByteTotal - lastSentByteTotal
                } else {
                    Math.max(0, sendByteTotal - lastSentByteTotal)
                }
            }

            else -> 0L
        }


        // When no time has passed, nothing is reported, but the baselines below are still updated.
        if (timeElapsed > 0) {
            val transferSpeed = bytesTransferred / timeElapsed

            // Thresholds are 1024 and 1048576 B/s. Example: 500 B/s stays "500.00 B/s" and 2048
            // B/s becomes "2.00 KB/s".
            val (formattedSpeed: Double, unit: String) = when {
                transferSpeed < 1024 -> Pair(transferSpeed, "B/s")
                transferSpeed < 1024 * 1024 -> Pair(transferSpeed / 1024, "KB/s")
                else -> Pair(transferSpeed / (1024 * 1024), "MB/s")
            }
            onTransferSpeedCallback?.invoke(
                String.format(
                    "%.2f $unit", formattedSpeed
                )
            )
            // A missing socket is not treated as a disconnect here
            val socketClosed: Boolean = mClientSocket?.isClosed ?: false
            val socketConnected: Boolean = mClientSocket?.isConnected ?: true
            // A disconnect found while sampling closes the client, stops sampling and clears the
            // receive state. sendByteTotal is not reset here.
            if (socketClosed || !socketConnected) {
                Logger.log("客户端断开连接～")
                closeClient()
                stopSpeedCalculation()
                receivedByteTotal = 0L
                transferIndexArrayList.clear()
            }
        }
        // Baselines move on every call, so each sample covers exactly one interval.
        lastTime = currentTime
        when (clientType) {
            0 -> lastReceivedByteTotal = receivedByteTotal
            1 -> lastSentByteTotal = sendByteTotal
        }
        // Uses endTime, which this file never sets, minus startTime.
        val totalTransferTime = String.format(
            "Total transfer time: %.2f seconds", (endTime - startTime) / 1000.0
        )
        println(totalTransferTime)
    }

    /**
     * Starts the transfer speed calculation thread.
     *
     * @param clientType Client type. Use 0 for receiver, 1 for sender.
     * @param onTransferSpeedCallback Callback function for transfer speed.
     */
    fun startSpeedCalculationThread(
        clientType: Int = 0, onTransferSpeedCallback: ((String) -> Unit)? = null
    ) {
        // The flag is set before the thread starts, so the new thread does not see a stale false
        // from an earlier stopSpeedCalculation.
        isSpeedCalculationEnabled = true
        // Runs on a plain thread, not a coroutine, so cancelling transfer jobs does not stop it;
        // only the flag does.
        thread(block = startSpeedCalculationAction(clientType, onTransferSpeedCallback))
    }

    /**
     * Reuses the transferId stored in the send log when that file exists, so a resumed transfer
     * keeps its id; otherwise the current epoch milliseconds become a new id.
     */
    internal fun getTransferId(): Long {
        return if (FileUtils2.isFileExists(transferLogPath)) {
            GsonUtil.fromJson(
                FileIOUtils.readFile2String(transferLogPath),
                ResumeTransfer::class.java
            ).transferId
        } else {
            System.currentTimeMillis()
        }
    }

    /**
     * Only clears the flag; the speed thread stops on its own schedule.
     */
    fun stopSpeedCalculation() {
        isSpeedCalculationEnabled = false
        println("Transfer speed calculation stopped.")
    }
    //endregion=====================================Transfer speed

    fun calculateProgress(
        index: Int,
        currentReceivedBytes: Long,
        totalTransferBytes: Long,
        onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)? = null
    ): Float {
        // Example: 512 of 2048 bytes gives 25.0. A total of 0 or less yields 0 instead of the NaN
        // or Infinity that float division would give.
        val progress: Float = if (totalTransferBytes > 0) {
            (currentReceivedBytes.toFloat() / totalTransferBytes) * 100
        } else {
            0F
        }
        // The callback gets the list index, the percent and both raw byte counts, so the UI can
        // show sizes as well.
        onTransferProgressCallback?.invoke(index, progress, currentReceivedBytes, totalTransferBytes)
        return progress
    }
    //endregion===================================== Start TCP server

    /**
     * Stops the server.
     */
    fun stopServer() {
        // The job is cancelled before the sockets are closed. Both closes share one try, so if
        // closing the server socket throws, the client close is skipped.
        initServerJob?.cancel()
        initServerJob = null
        try {
            mServerSocket?.close()
            mClientSocket?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels only the coroutine; unlike stopServer, the sockets stay open.
     */
    fun stopServerJob() {
        initServerJob?.cancel()
        initServerJob = null
    }

    fun stopInitRestartJob() {
        initRestartJob?.cancel()
        initRestartJob = null
    }

    /**
     * True while the coroutine is active, which does not show whether the server socket is bound.
     */
    fun isLocalServerRunning(): Boolean {
        return initServerJob?.isActive == true
    }

    fun isServerSocketNotNull(): Boolean {
        return mServerSocket != null
    }

    fun closeClient() {
        // Called from many error paths on transfer threads; the close runs through
        // ensureBackgroundThread.
        ensureBackgroundThread(closeClientAction)
    }

    fun closeServer() {
        ensureBackgroundThread(closeServerAction)
    }

    //region=========================== read head
    /**
     * Reads the file header.
     *
     * @param inputStream Unused; the header is read from [mBufferedInputStream].
     * @return Returns the FileHeader object
     */
    fun readFileHeader(inputStream: BufferedInputStream?): FileHeader {
        // Fixed 16-byte header. When changeRelativePathType is 1, the receiver expects a 4-byte
        // big-endian length (the ByteBuffer default) right after it. The path bytes themselves
        // come after the file name and are read in processRelativePath.
        val fileHeaderBytes = ByteArray(16)
        // A short count means readExactBytes stopped because the socket closed, which becomes an
        // IOException here.
        val readBytes = readExactBytes(fileHeaderBytes, 16)
        if (readBytes != 16) {
            throw IOException("Incomplete TransferHeader data: expected 16 bytes, got $readBytes bytes")
        }
        val fileHeader = fileHeaderBytes.toFileHeader()
        if (fileHeader.changeRelativePathType == 1.toByte()) {
            val additionBytes = ByteArray(Int.SIZE_BYTES)
            val nextBytesRead = readExactBytes(additionBytes, Int.SIZE_BYTES)
            if (nextBytesRead != Int.SIZE_BYTES) {
                throw IOException("Incomplete additional data: expected ${Int.SIZE_BYTES} bytes, got $nextBytesRead bytes")
            }
            fileHeader.relativePathLength =
                ByteBuffer.wrap(additionBytes, 0, Int.SIZE_BYTES).int
        }
        return fileHeader
    }

    /**
     * Reads the transfer header.
     *
     * @param inputStream Stream to read from.
     * @return Returns the TransferHeader object, or null if the header is incomplete
     */
    fun readTransferHeader(inputStream: BufferedInputStream?): TransferHeader? {
        // Fixed 23-byte header; a short read returns null rather than throwing, unlike
        // readFileHeader.
        val fileHeaderBytes = ByteArray(23)
        val readBytes = readExactBytes(fileHeaderBytes, 23)
        if (readBytes != 23) {
            return null
        }
        val fileHeader = fileHeaderBytes.toTransferHeader()
        // readExtensionInfo checks extensionType itself, so for every encryption type the
        // extension is consumed only when extensionType is 1.
        return when (fileHeader.encryptionType) {
            0.toByte(), 2.toByte() -> {
                if (fileHeader.extensionType == 1.toByte()) {
                    readExtensionInfo(fileHeader)
                }
                fileHeader
            }

            else -> {
                readExtensionInfo(fileHeader)
                fileHeader
            }
        }
    }

    /**
     * Reads and skips the extension data of the transfer header.
     *
     * @param transferHeader Transfer header whose extension data follows in the stream.
     */
    fun readExtensionInfo(transferHeader: TransferHeader) {
        if (transferHeader.extensionType == 1.toByte()) {
            val additionBytes = ByteArray(Int.SIZE_BYTES)
            // Uses a single read() instead of readExactBytes, so fewer than 4 available bytes, or
            // a null stream (bytesRead null), throws.
            val bytesRead = mBufferedInputStream?.read(additionBytes)
            if (bytesRead != Int.SIZE_BYTES) {
                throw IOException("Incomplete additional data: expected ${Int.SIZE_BYTES} bytes, got $bytesRead bytes")
            }
            val relativePathLength =
                ByteBuffer.wrap(additionBytes, 0, Int.SIZE_BYTES).int
            // The path bytes go into a throwaway array; reading them keeps the stream aligned for
            // the next field.
            readExactBytes(ByteArray(relativePathLength), relativePathLength)
        }
    }

    /**
     * read packet header
     */
    fun readPacketHeader(): PacketHeader? {
        // Each encrypted packet starts with this 4-byte header holding the ciphertext length,
        // written by sendPacketHead.
        val byteArray = ByteArray(4)
        val packetHeaderBytes = readExactBytes(byteArray, 4)
        if (packetHeaderBytes != 4) {
            Logger.log("Incomplete TransferHeader data: expected 4 bytes, got $packetHeaderBytes bytes")
            // Returns null on a short read; initBufferForNextChunk then sizes the buffer to 0.
            return null
        }
        return byteArray.toPacketHeader()
    }
    //endregion=========================== read head

    //region=========================== read or send data
    /**
     * Reads exactly the requested number of bytes unless the connection drops.
     *
     * @param buffer Buffer to read into.
     * @param readBufferSize Number of bytes to read.
     * @return Returns the number of bytes actually read.
     */
    fun readExactBytes(buffer: ByteArray, readBufferSize: Int): Int {
        // Keeps reading until readBufferSize bytes are in the buffer. It returns the partial count
        // as soon as the socket is closed, unconnected or null, so callers compare the result with
        // the size they asked for.
        var bytesRead = 0
        try {
            while (bytesRead < readBufferSize) {
                val socketClosed = mClientSocket?.isClosed ?: true
                val socketConnected = mClientSocket?.isConnected ?: false
                if (socketClosed || !socketConnected) return bytesRead
                try {
                    val readSize = Math.min(readBufferSize - bytesRead, readBufferSize)
                    // A null stream counts as 0 bytes read, and the loop goes on while the socket
                    // still reports connected.
                    val c = mBufferedInputStream?.read(buffer, bytesRead, readSize) ?: 0
                    // End of stream goes to the inner catch. That catch resets both totals, clears
                    // the index list, closes the client and raises the exception callback. It does
                    // not return, so the loop ends only through the socket check or a full count.
                    if (c == -1) {
                        throw IOException("Unexpected end of stream while reading the file.")
                    }
                    bytesRead += c
                    if (bytesRead < readBufferSize && readBufferSize <= 0) {
                        break
                    }
                } catch (e: Exception) {
                    sendByteTotal = 0L
                    receivedByteTotal = 0L
                    closeClient()
                    transferIndexArrayList.clear()
                    updateExceptionStates()
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            receivedByteTotal = 0L
            sendByteTotal = 0L
            transferIndexArrayList.clear()
            updateExceptionStates()
            closeClient()
            e.printStackTrace()
        }

        return bytesRead
    }

    /**
     * Decrypts data using AES (Advanced Encryption Standard) encryption.
     *
     * @param encodeBytesArray The input data bytes to be decrypted.
     * @param encryptionKey The password the AES key is derived from; null is treated as an empty string.
     * @return The decrypted data bytes.
     */
    fun decryptAES(encodeBytesArray: ByteArray, encryptionKey: String?): ByteArray {
        // The key is derived from the password on every call, so each encrypted chunk repeats the
        // derivation.
        val sk: SecretKey = generateSecretKeyFromPassword(encryptionKey ?: "")
        return decryptData(encodeBytesArray, sk)
    }

    /**
     * Writes the transfer header to the output stream.
     */
    fun sendTransferHead(byteArray: ByteArray) {
        // With a null stream both calls are skipped silently through the safe call.
        mBufferedOutputStream?.write(byteArray)
        mBufferedOutputStream?.flush()
    }

    /**
     * Must be written just before the ciphertext it describes, because the receiver reads this
     * length and then exactly that many bytes.
     */
    fun sendPacketHead(encryptionKeyLength: Int) {
        val packetHeaderBytes =
            PacketHeader(encryptionKeyLength).toByteArray()
        mBufferedOutputStream?.write(packetHeaderBytes)
        mBufferedOutputStream?.flush()
    }
    //endregion=========================== read or send data

    //region=========================== process file logic
    fun initBufferForNextChunk(
        encryptionType: Int,
        bufferSize: Int
    ): Pair<PacketHeader?, ByteArray> {
        // Only encryption types 1 and 2 have a packet header before the chunk; other types use the
        // fixed bufferSize.
        val packetHeader = when (encryptionType) {
            1, 2 -> {
                val pktHead = readPacketHeader()
                pktHead
            }

            else -> null
        }
        // A missing packet header gives a 0-length buffer, and the caller's exact-length read then
        // matches 0.
        val chunkSize = when (encryptionType) {
            1, 2 -> packetHeader?.encryptedChunkSize ?: 0
            else -> bufferSize
        }
        val createNewBuff = ByteArray(chunkSize)
        return Pair(packetHeader, createNewBuff)
    }

    fun decodeByteArrayToString(
        byteArray: ByteArray,
        encryptionTyp: Int,
        encryptionKey: String
    ): String {
        // Reverses the sender's encoding. Type 2 decrypts first and then Base64-decodes the text;
        // every other type only Base64-decodes.
        return when (encryptionTyp) {
            2 -> {
                val decryptBytes = decryptAES(byteArray, encryptionKey)
                decodeBase64ToString(String(decryptBytes))
            }
            else -> {
                decodeBase64ToString(String(byteArray))
            }
        }
    }

    fun decodeFileName(
        fileNameLength: Int,
        encryptionTyp: Int,
        encryptionKey: String
    ): String {
        // A negative length or one above MAX_NAME_LENGTH throws before any allocation, so a
        // corrupt header cannot request a huge array.
        if (fileNameLength !in 0..SocketConstant.MAX_NAME_LENGTH) throw IOException("文件名读取失败")
        val fileNameBytesArray = ByteArray(fileNameLength)
        val readFileNameBytesCount = readExactBytes(fileNameBytesArray, fileNameLength)
        // A short read here means the connection dropped while the name was being read.
        if (readFileNameBytesCount != fileNameLength) {
            throw IOException("文件名读取失败")
        }
        return decodeByteArrayToString(
            fileNameBytesArray, encryptionTyp, encryptionKey
        )
    }

    fun processUnencryptedFile(remainingSize: Long): ByteArray {
        // A non-positive size returns an empty array, which adds nothing to the counters.
        if (remainingSize <= 0) return byteArrayOf()
        // processFile resets receiveSingleFileBytesRead to 0 before each call, so this bound
        // equals remainingSize.
        val readRemainingBytes = remainingSize - receiveSingleFileBytesRead
        // Example: 20000 bytes remaining gives a first read of up to 16384 bytes. A single read()
        // may return fewer, and the caller loops until remainingSize reaches 0.
        val bufferSize = minOf(
            buffer.size.toLong(), readRemainingBytes
        ).coerceAtLeast(0)
        val bytesRead = mBufferedInputStream?.read(buffer, 0, bufferSize.toInt()) ?: -1
        if (bytesRead == -1) throw IOException("Unexpected end of stream while reading the file.")
        // Copied because buffer is shared and overwritten by the next call.
        return buffer.copyOf(bytesRead)
    }

    fun processEncryptedFile(encryptionTyp: Int, encryptionKey: String): ByteArray {
        // 获取下一个包的数据块大小
        val (packetHeader, createNewBuff) = initBufferForNextChunk(
            encryptionTyp,
            DEFAULT_CHUNKSIZE
        )
        // The ciphertext length comes from the packet header; the plaintext returned may be
        // shorter, and the caller subtracts that from the file size.
        val encryptedChunkSize = packetHeader?.encryptedChunkSize ?: 0

        val bytesRead = readExactBytes(createNewBuff, encryptedChunkSize)
        // Any short read means the packet was cut off; processFile catches this and aborts the
        // file.
        if (bytesRead != encryptedChunkSize) throw IOException("加密文件读取失败")

        // 提取加密数据并解密
        val ecBytes = createNewBuff.copyOf(bytesRead)
        return decryptAES(ecBytes, encryptionKey)
    }

    fun processRelativePath(
        fileHeader: FileHeader,
        fileName: String,
        fileSize: Long,
        fileType: Byte,
        encryptionTyp: Int,
        encryptionKey: String,
        totalTransferBytes: Long,
        transferListIndex: Int,
        onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)? = null
    ) {
        // The relative path follows the file name on the wire, and its length came from the 4
        // extra header bytes.
        val relativePathBytesArray = ByteArray(fileHeader.relativePathLength)
        val readRelativePathBytesCount =
            readExactBytes(relativePathBytesArray, fileHeader.relativePathLength)
        if (readRelativePathBytesCount != fileHeader.relativePathLength) {
            throw IOException("相对路径读取失败")
        }
        val relativePath = decodeRelativePath(
            relativePathBytesArray, encryptionTyp, encryptionKey
        )
        println("relativePath:$relativePath")
        // "/" places the file directly in outputDirectory. Otherwise the decoded path (sent as
        // "/base/sub") is appended, for example outputDirectory + "/Photos/2022".
        val outputPath = if (relativePath == "/") {
            outputDirectory
        } else {
            outputDirectory + relativePath
        }
        // Two checks: the folder must lie inside outputDirectory, and the file must lie inside
        // that folder, so a name containing ".." is rejected as well.
        requireInsideDir(outputDirectory, outputPath)
        requireInsideDir(outputPath, "$outputPath/$fileName")
        // Stored so that later headers without a relative path, handled by processFileOrFolder,
        // land in the same folder.
        outputDirPath = outputPath
        val outputFilePathDir = File(outputDirPath)
        // Throws only when the folder is missing and mkdirs fails.
        if (!outputFilePathDir.exists() && !outputFilePathDir.mkdirs()) {
            throw IOException("创建目录失败: $outputDirPath")
        }
        processFile(
            fileSize,
            fileType,
            "$outputDirPath/$fileName",
            encryptionTyp,
            encryptionKey,
            totalTransferBytes,
            transferListIndex,
            onTransferProgressCallback
        )
    }

    fun processFile(
        fileSize: Long,
        fileType: Byte,
        outputFilePath: String,
        encryptionTyp: Int,
        encryptionKey: String,
        totalTransferBytes: Long,
        transferListIndex: Int,
        onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)? = null
    ) {
        // fileType 0 is a folder, 1 a file and 2 a text message, matching the values
        // processFileOrFolder sends.
        try {
            when (fileType) {
                0.toByte() -> {
                    // Folders count as 1000 bytes, the same allowance the sender adds, so the two
                    // totals stay equal.
                    receivedByteTotal += 1000L
                    FileUtils2.createOrExistsDir(outputFilePath)
                    calculateProgress(transferListIndex, receivedByteTotal, totalTransferBytes, onTransferProgressCallback)
                }

                1.toByte() -> {
                    println("创建文件:$outputFilePath")
                    // Empty files also count as 1000 bytes, to match the sender.
                    if (fileSize == 0L) {
                        println("接收到空文件！")
                        receivedByteTotal += 1000L
                        FileUtils2.createOrExistsFile(File(outputFilePath))
                        calculateProgress(
                            transferListIndex, receivedByteTotal, totalTransferBytes, onTransferProgressCallback
                        )
                    } else {
                        var remainingSize: Long = fileSize
                        val localFile: File = File(outputFilePath)
                        receiveSingleFileBytesRead = 0L
                        // Each pass reads one unit, either an encrypted packet or a single raw
                        // read, appends it to the file and subtracts its plaintext size from
                        // remainingSize.
                        while (remainingSize > 0) {
                            val socketClosed = mClientSocket?.isClosed ?: true
                            val socketConnected = mClientSocket?.isConnected ?: false
                            // A disconnect returns silently and leaves a partial file on disk.
                            if (socketClosed || !socketConnected) return
                            if (encryptionTyp == 2) {
                                try {
                                    val decryptBytesArray = processEncryptedFile(
                                        encryptionTyp,
                                        encryptionKey
                                    )
                                    writeToFile(localFile, decryptBytesArray)
                                    val fileRemainingSize = decryptBytesArray.size
                                    receivedByteTotal += fileRemainingSize
                                    remainingSize -= fileRemainingSize
                                } catch (e: Exception) {
                                    stopSpeedCalculation()
                                    receivedByteTotal = 0L
                                    updateExceptionStates()
                                    e.printStackTrace()
                                    closeClient()
                                    return
                                }
                            } else {
                                val decryptBytesArray = processUnencryptedFile(remainingSize)
                                writeToFile(localFile, decryptBytesArray)
                                val fileRemainingSize = decryptBytesArray.size
                                receivedByteTotal += fileRemainingSize
                                receiveSingleFileBytesRead += receivedByteTotal
                                remainingSize -= fileRemainingSize
                            }
                            // Reset after every chunk, so processUnencryptedFile always sees 0 on
                            // entry.
                            receiveSingleFileBytesRead = 0L
                            calculateProgress(
                                transferListIndex, receivedByteTotal, totalTransferBytes, onTransferProgressCallback
                            )
                        }
                    }
                }

                2.toByte() -> {
                    // Captured before reading, so the message is shown on whatever activity was on
                    // top at that moment; with no activity the message is dropped.
                    val topActivity: Activity? = ActivityManager2.getInstance().currentActivity()
                    if (encryptionTyp == 2) {
                        val decryptBytesArray =
                            processEncryptedFile(encryptionTyp, encryptionKey)
                        val messageStr = String(decryptBytesArray)
                        val processFileMessageStr = decodeBase64ToString(messageStr)
                        runOnUI(processFileMessageAction(topActivity, processFileMessageStr))
                        // The encrypted branch adds the header's fileSize, while the plain branch
                        // below adds the bytes actually read.
                        receivedByteTotal += fileSize
                        return
                    }
                    // Unencrypted messages are read as exactly fileSize bytes of Base64 text.
                    val bytesArray = ByteArray(fileSize.toInt())
                    val readSize = readExactBytes(bytesArray, fileSize.toInt())
                    val messageStr = String(bytesArray)
                    val processFileMessageStr = decodeBase64ToString(messageStr)
                    runOnUI(processFileBytesAction(topActivity, processFileMessageStr))
                    receivedByteTotal += readSize
                }

                else -> println("创建其他:$outputFilePath")
            }
        } catch (e: Exception) {
            // Only errors while receiving file content are logged
            if (fileType == 1.toByte()) {
                Logger.log("received error:$e")
            }
            // Any failure closes the client and resets the receive counter, so
            // processFileTransfer's loop ends at its next socket check.
            closeClient()
            stopSpeedCalculation()
            receivedByteTotal = 0L
            updateExceptionStates()
            e.printStackTrace()
        }
    }

    fun processFileOrFolder(
        fileName: String,
        fileSize: Long,
        fileType: Byte,
        encryptionTyp: Int,
        encryptionKey: String,
        totalTransferBytes: Long,
        transferListIndex: Int,
        onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)? = null
    ) {
        // Headers without a relative path are placed in the current outputDirPath; the check
        // rejects names that would leave it.
        var outPutFilePath = outputDirPath
        outPutFilePath += "/$fileName"
        requireInsideDir(outputDirPath, outPutFilePath)
        processFile(
            fileSize,
            fileType,
            outPutFilePath,
            encryptionTyp,
            encryptionKey,
            totalTransferBytes,
            transferListIndex,
            onTransferProgressCallback
        )
    }

    fun processFileTransfer(
        transferType: Int,
        totalTransferBytes: Long,
        encryptionTyp: Int,
        encryptionKey: String,
        onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)? = null,
        onImportSourceCallback: ((Int, String) -> Unit)? = null
    ) {
        // The loop ends when the received count reaches the expected total. The total must be
        // computed with the same 1000-byte allowance for folders and empty files, or the loop ends
        // too early or waits for headers that never come.
        while (receivedByteTotal < totalTransferBytes) {
            val socketClosed = mClientSocket?.isClosed ?: true
            val socketConnected = mClientSocket?.isConnected ?: false
            if (socketClosed || !socketConnected) break
            val fileHeader = readFileHeader(mBufferedInputStream)
            println("接收文件头:${Gson().toJson(fileHeader)}")
            val fileNameLength = fileHeader.fileNameLength
            val fileSize = fileHeader.fileSize
            val index = fileHeader.index
            val fileType = fileHeader.fileType
            val changePathType = fileHeader.changeRelativePathType
            // 判断需不需要换文件夹
            if (!transferIndexArrayList.contains(index.toInt())) {
                outputDirPath = FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH
            }
            transferIndexArrayList.add(index.toInt())

            when (fileHeader.fileType) {
                0.toByte(), 1.toByte() -> {
                    // A header with a zero name length is passed over without reading any further
                    // bytes for it.
                    if (fileNameLength != 0) {
                        val fileName = decodeFileName(
                            fileNameLength, encryptionTyp, encryptionKey
                        )
                        if (changePathType == 1.toByte()) {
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
                        } else {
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

                // Speed sampling stops before a message is handled, and the message is reported
                // under index 0.
                2.toByte() -> {
                    stopSpeedCalculation()
                    processFile(
                        fileSize,
                        2.toByte(),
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
        // Transfer type 3 leaves speed sampling running after the loop.
        if (transferType != 3) {
            stopSpeedCalculation()
        }
        // listFiles returns null if the temp folder is missing or unreadable, and both branches
        // below then do nothing.
        val tempReceivedFileList =
            File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH).listFiles()
        println("tempReceivedFileList:${tempReceivedFileList?.size}")
        when (transferType) {
            2 -> {
                // The whole folder is imported once, however many files it holds.
                if (!tempReceivedFileList.isNullOrEmpty()) {
                    onImportSourceCallback?.invoke(2, FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
                }
            }

            // Each top-level entry of the temp folder is reported separately, with type 1.
            1 -> {
                val filePathList =
                    File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH).listFiles()
                filePathList?.forEach {
                    onImportSourceCallback?.invoke(1, it.path)
                }
            }
        }
        // Cleared so the next transfer starts from zero with no known indices.
        receivedByteTotal = 0L
        transferIndexArrayList.clear()
    }

    fun decodeRelativePath(
        relativePathBytes: ByteArray,
        encryptionTyp: Int,
        encryptionKey: String
    ): String = decodeByteArrayToString(relativePathBytes, encryptionTyp, encryptionKey)

    fun getRelativePathByteArray(
        relativePath: String, encryptionType: Int, encryptionKey: SecretKey
    ): ByteArray {
        // Base64 first, then encryption for type 2; decodeRelativePath on the receiver reverses
        // these steps in the opposite order.
        val base64EncodeStr = encodeStringToBase64(relativePath)
        val bytes = base64EncodeStr.toByteArray()
        return when (encryptionType) {
            2 -> encryptData(bytes, encryptionKey)
            else -> bytes
        }
    }
    //endregion=========================== process file logic

    internal fun processFileOrFolder(
        fileType: Int,
        currentFile: File?,
        relativePath: String,
        encryptionType: Int,
        transferListIndex: Int,
        encryptionKey: SecretKey,
        shouldSwitchPath: Boolean,
        totalTransferBytes: Long,
        message: String? = null,
        onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)? = null
    ) {
        // Wire order per item: header, then name bytes, then the optional relative path, then
        // content. The receiver reads them in the same order.
        try {
            val fileIndex = transferListIndex.toShort()
            val fileTypeCode = fileType.toByte()
            var fileNameIndex = 0
            var fileNameBytes: ByteArray? = null
            var fileName: String? = null
            var sourceSize = 0L
            when (fileType) {
                0, 1 -> {
                    // 添加一个判断：判断路径切换开关，如果打开，则需要额外添加修改相对路径字节数组长度和字节数组
                    fileName = currentFile?.name ?: ""
                    if (fileName.isNotEmpty()) {
                        val base64EncodeStr = encodeStringToBase64(fileName)
                        var fileNameStringBytes = base64EncodeStr.toByteArray()
                        // For type 2 the name is encrypted, so fileNameLength is the ciphertext
                        // length the receiver must read.
                        if (encryptionType == 2) {
                            fileNameStringBytes = encryptData(fileNameStringBytes, encryptionKey)
                        }
                        fileNameBytes = fileNameStringBytes
                        fileNameIndex = fileNameStringBytes.size
                    }
                    // Folders advertise size 0; files advertise their length in plaintext bytes.
                    sourceSize = if (fileType == 0) {
                        0L
                    } else {
                        currentFile?.length() ?: 0L
                    }
                }

                // Messages carry totalTransferBytes in the size field.
                2 -> {
                    sourceSize = totalTransferBytes
                }
            }

            // The path is encoded here only to fill relativePathLength, and the same input is
            // encoded again when written below.
            val fileHeader = if (shouldSwitchPath) {
                val relativePathBytes = getRelativePathByteArray(
                    relativePath, encryptionType, encryptionKey
                )
                FileHeader(
                    fileNameLength = fileNameIndex,
                    fileSize = sourceSize,
                    index = fileIndex,
                    fileType = fileTypeCode,
                    changeRelativePathType = 1,
                    relativePathLength = relativePathBytes.size,
                )
            } else {
                FileHeader(
                    fileNameLength = fileNameIndex,
                    fileSize = sourceSize,
                    index = fileIndex,
                    fileType = fileTypeCode,
                    changeRelativePathType = 0,
                )
            }

            val headerBytes = fileHeader.toByteArray()
            mBufferedOutputStream?.run {
                write(headerBytes)
                if (fileType == 0 || fileType == 1) {
                    // For an empty name fileNameBytes stays null, so this throws and the outer
                    // catch handles it.
                    write(fileNameBytes!!)
                }
                if (shouldSwitchPath) {
                    write(
                        getRelativePathByteArray(relativePath, encryptionType, encryptionKey)
                    )
                }
                flush()
            }
            /**
             * 发送文件实体部分
             * 1、分包，一次读取固定大小DEFAULT_CHUNKSIZE的数据
             * 2、加密
             * 3、发送
             */
            when (fileType) {
                // Folders count as 1000 bytes, matching the receiver.
                0 -> {
                    // 空文件夹按 1000 字节计入进度
                    sendByteTotal += 1000L
                    calculateProgress(transferListIndex, sendByteTotal, totalTransferBytes, onTransferProgressCallback)
                }

                1 -> {
                    if (currentFile?.length() == 0L) {
                        /**
                         * 空文件按 1000 字节计入进度
                         */
                        sendByteTotal += 1000L
                        calculateProgress(transferListIndex, sendByteTotal, totalTransferBytes, onTransferProgressCallback)
                    } else {
                        currentFile?.let {
                            if (it.length() > 0) {
                                /**
                                 * fis => 本地文件的输入流
                                 * ecBytes => 要发送的分包数据（encryptionType 为 2 时已加密）
                                 */
                                FileInputStream(it).use { fis ->
                                    val chunk = ByteArray(DEFAULT_CHUNKSIZE)
                                    var ecBytes: ByteArray
                                    var bytesRead: Int
                                    // Reads up to 16384 bytes per pass. Example: a 40000-byte file
                                    // is sent as 16384, 16384 and 7232 bytes.
                                    while (fis.read(chunk).also { returnVal ->
                                            bytesRead = returnVal
                                        } != -1) {
                                        val socketClosed = mClientSocket?.isClosed ?: true
                                        // A closed socket ends the loop; the file is left partly
                                        // sent without an error.
                                        if (socketClosed) break
                                        // Type 1 and unknown types send raw bytes. Type 2 sends a
                                        // 4-byte length and then the ciphertext.
                                        ecBytes = when (encryptionType) {
                                            1 -> {
                                                chunk.copyOf(bytesRead)
                                            }

                                            2 -> {
                                                val encryptBytes =
                                                    chunk.copyOf(bytesRead)
                                                val encryptData =
                                                    encryptData(
                                                        encryptBytes,
                                                        encryptionKey
                                                    )
                                                // 写包头数据
                                                sendPacketHead(encryptData.size)
                                                encryptData
                                            }

                                            else -> {
                                                chunk.copyOf(bytesRead)
                                            }
                                        }

                                        mBufferedOutputStream?.run {
                                            write(ecBytes)
                                            flush()
                                        }
                                        // Progress counts plaintext bytes, not ciphertext, the
                                        // same way the receiver adds decrypted sizes.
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
                    }
                }

                // A message is sent as one packet with no chunking, Base64-encoded and encrypted
                // for type 2.
                2 -> {
                    // 写实体数据
                    var messageBase64 = encodeStringToBase64(message ?: "")
                    var messageBytesArray = messageBase64.toByteArray()
                    if (encryptionType == 2) {
                        messageBytesArray =
                            encryptData(messageBytesArray, encryptionKey)
                    }
                    val packetHeaderBytesSize = messageBytesArray.size
                    if (encryptionType == 2) {
                        // 写包头数据
                        sendPacketHead(packetHeaderBytesSize)
                    }
                    mBufferedOutputStream?.run {
                        write(messageBytesArray)
                        flush()
                    }
                }
            }
            // Remembering the path lets the next file in the same folder skip resending it.
            if (shouldSwitchPath) {
                lastParentPath = relativePath
            }
        } catch (e: Exception) {
            // The exception is not rethrown, so traverseDirectory goes on with the next item;
            // clearing the path forces it to be sent again.
            lastParentPath = null
            sendByteTotal = 0L
            stopSpeedCalculation()
            updateExceptionStates()
            e.printStackTrace()
        }
    }

    private fun traverseDirectory(
        transferListIndex: Int,
        currentFolder: File,
        baseFolder: File,
        encryptionType: Int,
        totalTransferBytes: Long = 0L,
        totalTransferCount: Int = 0,
        encryptionKey: SecretKey,
        onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)? = null
    ) {
        /**
         * Step 1 发送非文件夹文件
         */
        val extractFilesList = currentFolder.listFiles()?.toList() ?: emptyList()
        val singleFileList: ArrayList<File> = arrayListOf()
        extractFilesList.forEach {
            if (it.isFile && !it.isHidden) {
                singleFileList.add(it)
            }
        }

        singleFileList.forEach {
            /**
             * 发送文件路径信息
             */
            var relativePathStr = ""
            // Example: with base /sdcard/A, a file /sdcard/A/f.txt gets "/A", and
            // /sdcard/A/x/y/f.txt gets "/A/x/y".
            if (it.parentFile == baseFolder) {
                relativePathStr = "/${baseFolder.name}"
            } else {
                it.parentFile?.let { file ->
                    val sendChildRelativePath =
                        file.relativeTo(baseFolder).path
                    relativePathStr = "/${baseFolder.name}/$sendChildRelativePath"
                }
            }
            // The path is sent only when it differs from lastParentPath, so a run of files in one
            // folder carries it once.
            val shouldSwitchPath = lastParentPath != relativePathStr
            processFileOrFolder(
                1,
                it,
                relativePathStr,
                encryptionType,
                transferListIndex,
                encryptionKey,
                shouldSwitchPath,
                totalTransferBytes,
                onTransferProgressCallback = onTransferProgressCallback,
            )
        }

        /**
         * Step 2 发送空文件夹
         */
        val sendEmptyDirChildList: ArrayList<File> = arrayListOf()
        extractFilesList.forEach {
            // A directory whose listFiles returns null is neither empty nor non-empty here, so it
            // is skipped.
            if (it.isDirectory && it.listFiles()?.isEmpty() == true && !it.isHidden) {
                sendEmptyDirChildList.add(it)
            }
        }
        sendEmptyDirChildList.forEach {
            var relativePathStr = ""
            if (it.parentFile == baseFolder) {
                relativePathStr = "/${baseFolder.name}"
            } else {
                relativePathStr = it.parentFile?.let { symLinkRelativeFile ->
                    val path = symLinkRelativeFile.relativeTo(baseFolder).path
                    "/${baseFolder.name}/$path"
                } ?: ""
            }
            // Empty folders use their parent's path, so the receiver creates them inside that
            // parent.
            val shouldSwitchPath = lastParentPath != relativePathStr
            processFileOrFolder(
                0,
                currentFile = it,
                relativePath = relativePathStr,
                encryptionType = encryptionType,
                transferListIndex = transferListIndex,
                encryptionKey = encryptionKey,
                shouldSwitchPath = shouldSwitchPath,
                totalTransferBytes = totalTransferBytes,
                onTransferProgressCallback = onTransferProgressCallback,
            )
        }

        /**
         * Step 3 发送非空文件夹
         */
        val sendNotEmptyDirChildList: ArrayList<File> = arrayListOf()
        extractFilesList.forEach {
            if (it.isDirectory && it.listFiles()
                    ?.isNotEmpty() == true && !it.isHidden
            ) {
                sendNotEmptyDirChildList.add(it)
            }
        }
        sendNotEmptyDirChildList.forEach {
            // Recursion keeps the same baseFolder, so every relative path starts with "/" plus the
            // base folder's name.
            traverseDirectory(
                transferListIndex = transferListIndex,
                currentFolder = it,
                baseFolder = baseFolder,
                encryptionType = encryptionType,
                totalTransferBytes = totalTransferBytes,
                totalTransferCount = totalTransferCount,
                encryptionKey = encryptionKey,
                onTransferProgressCallback = onTransferProgressCallback,
            )
        }

        /**
         * Step 4 发送当前文件夹（如果当前文件夹是空文件夹）
         */
        if (currentFolder.listFiles()?.isEmpty() == true && !currentFolder.isHidden) {
            processFileOrFolder(
                0,
                currentFolder,
                "",
                encryptionType,
                transferListIndex,
                encryptionKey,
                shouldSwitchPath = false,
                totalTransferBytes,
                onTransferProgressCallback = onTransferProgressCallback,
            )
        }
    }

    suspend fun sendFolderOptimized(
        transferListIndex: Int,
        baseFolder: File,
        encryptionType: Int,
        totalTransferBytes: Long = 0L,
        totalTransferCount: Int = 0,
        encryptionKey: SecretKey,
        onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)? = null
    ) {
        // Checks before anything is written; the base folder serves as both the starting folder
        // and the root for relative paths.
        if (!baseFolder.isDirectory) {
            throw IllegalArgumentException("The provided file is not a folder.")
        }
        traverseDirectory(
            transferListIndex,
            baseFolder,
            baseFolder,
            encryptionType = encryptionType,
            totalTransferBytes = totalTransferBytes,
            totalTransferCount = totalTransferCount,
            encryptionKey = encryptionKey,
            onTransferProgressCallback = onTransferProgressCallback
        )
    }

    /**
     * Wraps runServerLoop as a coroutine block, passing the launching scope.
     */
    private fun startServerAction(listenPort: Int): suspend CoroutineScope.() -> Unit = {
        runServerLoop(this, listenPort)
    }

    /**
     * Null callbacks become no-ops, so the receive code can call them without null checks.
     */
    private fun startReceiveDataAction(
        onTransferSpeedCallback: ((String) -> Unit)?,
        onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)?,
        onImportSourceCallback: ((Int, String) -> Unit)?
    ): suspend CoroutineScope.() -> Unit = {
        receiveTransferData(
            onTransferSpeedCallback ?: {},
            onTransferProgressCallback ?: { _, _, _, _ -> },
            onImportSourceCallback ?: { _, _ -> }
        )
    }

    /**
     * The fully qualified name selects the top-level sendData, not this object's member of the
     * same name, which would otherwise be resolved and launch again.
     */
    private fun sendDataAction(
        transFileType: Int,
        selectFileList: List<File>?,
        totalTransferBytes: Long,
        totalTransferCount: Int,
        message: String?,
        onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)?,
        onTransferSpeedCallback: ((String) -> Unit)?,
    ): suspend CoroutineScope.() -> Unit = {
        com.nortalio.file.core.common.utils.socket.manager.sendData(
            transFileType,
            selectFileList,
            totalTransferBytes,
            totalTransferCount,
            message,
            onTransferProgressCallback ?: { _, _, _, _ -> },
            onTransferSpeedCallback ?: {},
        )
    }

    private fun startSpeedCalculationAction(
        clientType: Int,
        onTransferSpeedCallback: ((String) -> Unit)?
    ): () -> Unit = {
        runSpeedCalculation(clientType, onTransferSpeedCallback ?: {})
    }

    /**
     * The getter builds a new CloseClientAction on every access.
     */
    private val closeClientAction: () -> Unit
        get() = CloseClientAction()

    private val closeServerAction: () -> Unit
        get() = CloseServerAction()

    /**
     * Without a top activity the message is not shown.
     */
    private fun processFileMessageAction(topActivity: Activity?, message: String): () -> Unit = {
        topActivity?.let { ProcessFileMessageAction(it, message).invoke() }
    }

    private fun processFileBytesAction(topActivity: Activity?, message: String): () -> Unit = {
        topActivity?.let { ProcessFileBytesAction(it, message).invoke() }
    }

    private fun restartAction(): suspend CoroutineScope.() -> Unit = {
        restartServer()
    }

    fun updateExceptionStates() {
        // Every error path calls this after resetting its counters, so the callback fires once per
        // reset.
        onTcpExceptionCallback?.invoke("Tcp 连接异常")
    }

    fun handleSocketException(ex: Exception) {
        // Restarts only when getCurrentNetState is not -1; the stack trace is printed either way.
        if (AppConfig.getCurrentNetState() != -1) {
            restart()
        }
        ex.printStackTrace()
    }

    /**
     * verify connect
     */
    fun verifyConnectUniqueness(operationCode: Int, uniqueIdentifier: String) {
        // Sends a length prefix built by ConnectVerify, then the JSON bytes. Example: code 1 with
        // id "ab" gives {"c":1,"i":"ab"}, which is 16 bytes, so the prefix carries 16.
        val jsonObject = JSONObject()
        jsonObject.put("c", operationCode)
        // Only operation code 1 includes the identifier.
        if (operationCode == 1) {
            jsonObject.put("i", uniqueIdentifier)
        }
        val jsonString = jsonObject.toString()
        val socketKeyBytes = jsonString.toByteArray()
        val byteLength = socketKeyBytes.size
        val bytes = ConnectVerify(byteLength).toByteArray()
        mBufferedOutputStream?.run {
            write(bytes)
            flush()
        }
        mBufferedOutputStream?.run {
            write(socketKeyBytes)
            flush()
        }
    }

    /**
     * read connect info
     */
    fun readConnectVerify(inputStream: BufferedInputStream?): ConnectVerify? {
        val connectCodeBytes = ByteArray(Int.SIZE_BYTES)
        // A single read of 4 bytes; a short read or a null stream returns null instead of
        // throwing.
        val bytesRead = inputStream?.read(connectCodeBytes)
        if (bytesRead != Int.SIZE_BYTES) {
            Logger.log("Incomplete ConnectRole data: expected 1 bytes, got $bytesRead bytes")
            return null
        }
        return connectCodeBytes.toConnectRole()
    }

    fun restart() {
        // The previous restart job is cancelled first, so restarts triggered one after another do
        // not overlap.
        stopInitRestartJob()
        initRestartJob = AppCoroutineScope.io.launch(block = restartAction())
    }
}
