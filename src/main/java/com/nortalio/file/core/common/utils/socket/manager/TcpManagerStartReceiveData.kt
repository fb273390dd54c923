/*
 * Receives one incoming transfer. It reads the TransferHeader, maps its type to a file operation,
 * clears the temporary receive directory, and derives the key string from the header as the sender
 * does. When the extension type is 1, it consumes a 4-byte length prefix. It then starts
 * receive-speed calculation and hands the rest of the stream to processFileTransfer. On any
 * exception it stops the speed calculation, resets the receive counters and index list, updates
 * the exception state and closes the connection.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.google.gson.Gson
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.entity.transfer.toSHA256
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import logging.Logger

internal class TcpManagerStartReceiveData(
    private val onTransferSpeedCallback: ((String) -> Unit)?,
    private val onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)?,
    private val onImportSourceCallback: ((Int, String) -> Unit)?
) {
    suspend fun run() {
        try {
            // The start time is set before the header is read, so timing covers the whole
            // transfer.
            TcpManager.startTime = System.currentTimeMillis()
            val header = TcpManager.readTransferHeader(TcpManager.mBufferedInputStream)
            println("传输头:${Gson().toJson(header)}")
            if (header == null) {
                Logger.log("TransferHeader 读取失败")
                return
            }
            val transferFileType = header.headerType
            val totalTransferBytes = header.totalTransferBytes
            val encryptionType = header.encryptionType
            val transferId = header.transferId

            val extensionType = header.extensionType

            // Header type 9 gives operation 1 and 10 gives 2, matching the sender's types for
            // transFileType 1 and for all-image sends. Types 1 and 8 fall to 0.
            val fileOperation = when {
                transferFileType == 9.toByte() -> 1
                transferFileType == 10.toByte() -> 2
                else -> 0
            }
            // The temporary directory is emptied before any data arrives, so files from an earlier
            // transfer never mix with this one.
            TcpManager.outputDirectory = FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH // 使用默认输出目录
            //在这里现清空临时接收目录--------------------------------------------------------------------------------------
            FileHelper.clearDestDir(TcpManager.outputDirectory)
            println("清空临时接收目录")
            // Only encryption type 2 gets a key string: the header hash, transfer id and suffix,
            // in the same order the sender uses. Type 1 and unknown types get an empty string.
            val secretKey: String = when (encryptionType.toInt()) {
                1 -> {
                    ""
                }

                2 -> {
                    (header.toSHA256() + transferId + "1b9c46vO2TZW")
                }


                else -> {
                    ""
                }
            }
            // Unknown encryption types become 0, so processFileTransfer only ever sees 0, 1 or 2.
            val encryptType = when (encryptionType.toInt()) {
                1 -> {
                    1
                }

                2 -> {
                    2
                }

                else -> {
                    0
                }
            }

            // The four prefix bytes are read as a big-endian integer, so 00 00 01 00 gives 256.
            // This removes them from the stream before processFileTransfer starts.
            if (extensionType.toInt() == 1) {
                val lengthPrefixBytes = ByteArray(4)
                if (TcpManager.readExactBytes(lengthPrefixBytes, 4) == 4) {
                    // 将 4 字节的长度前缀转换为整数
                    val buffer = ByteBuffer.wrap(lengthPrefixBytes)
                    buffer.order(ByteOrder.BIG_ENDIAN)
                    val length = buffer.int

                }
            }
            //设置接收速度计算
            TcpManager.startSpeedCalculationThread(0, onTransferSpeedCallback)
            TcpManager.processFileTransfer(
                fileOperation,
                totalTransferBytes,
                encryptType,
                secretKey,
                onTransferProgressCallback,
                onImportSourceCallback
            )
        } catch (e: Exception) {
            // 处理异常
            val message = when (e) {
                is ConnectException -> "连接被拒绝: $e"
                is SocketTimeoutException -> "连接超时: $e"
                is IOException -> "IO异常: $e"
                else -> "未知异常: $e"
            }
            // Cleanup runs in this order: stop the speed calculation, zero the received total,
            // clear the indices, then update the states and close.
            TcpManager.stopSpeedCalculation()
            TcpManager.receivedByteTotal = 0L
            TcpManager.transferIndexArrayList.clear()
            TcpManager.updateExceptionStates()
            TcpManager.close()

            "received Data error:$message"
            e.printStackTrace()
        }
    }

}
