/*
 * Receives one transfer from the client stream that TcpServerManager holds. It reads a header and
 * empties the temporary receive directory, then derives a transfer mode and a verification key
 * from the header bytes. When the header flags an extension, it consumes a four-byte prefix, then
 * starts the speed ticker and hands the rest of the stream to processFileTransfer. Any exception
 * stops speed calculation, resets the received byte count and index list, updates exception state
 * and closes the client. mBufferedInputStream must already be set by the server loop before this
 * runs.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.google.gson.Gson
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.entity.transfer.toSHA256
import logging.Logger
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 接收传输的数据
 */
fun TcpServerManager.receiveTransferData(
    onTransferSpeedCallback: (String) -> Unit,
    onTransferProgressCallback: (Int, Float, Long, Long) -> Unit,
    onImportSourceCallback: (Int, String) -> Unit
) {
    try {
        // Recorded before the header is read, so the start time of this transfer includes header
        // parsing.
        startTime = System.currentTimeMillis()

        // 1. 读取并验证传输头
        val transferHeader = readTransferHeader(mBufferedInputStream)
        val headerJson = "传输头:" + Gson().toJson(transferHeader)
        println(headerJson)
        if (transferHeader == null) {
            Logger.error("TransferHeader 读取失败")
            return
        }

        val headerType = transferHeader.headerType
        val bytesCount = transferHeader.totalTransferBytes.toLong()
        val encryptionType = transferHeader.encryptionType
        val streamId = transferHeader.transferId
        val extensionType = transferHeader.extensionType
        // Header type 9 selects mode 1, type 10 selects mode 2 and any other byte gives 0. For
        // example, headerType 10 passes transferType 2 to processFileTransfer.
        val clientManagerType = when (headerType) {
            "9".toByte() -> 1
            "10".toByte() -> 2
            else -> 0
        }

        outputDirectory = FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH //设置接收文件输出目录

        // Runs before any payload byte is read, so the directory is prepared before this transfer
        // writes into it.
        FileHelper.clearDestDir(outputDirectory)
        println("清空临时接收目录")

        // 2. 编码校验准备
        val encJsonStr = when (encryptionType) {
            1.toByte() -> ""
            // Only encryption type 2 builds a key: the header's toSHA256 result, followed by the
            // stream id and a fixed suffix. Type 1 and unknown types get an empty key.
            2.toByte() -> transferHeader.toSHA256()+streamId+"1b9c46vO2TZW"
            else -> ""
        }

        // Unknown encryption bytes collapse to 0, so processFileTransfer only ever sees 0, 1 or 2.
        val verifyEncryptionType = when (encryptionType) {
            1.toByte() -> 1
            2.toByte() -> 2
            else -> 0
        }

        // 3. 处理扩展数据
        when (extensionType) {
            1.toByte() -> {
                val extDataLengthPrefix = ByteArray(4)

                // Reading these four bytes moves the stream past the extension prefix before
                // processFileTransfer starts reading.
                val bytesRead = readExactBytes(extDataLengthPrefix, 4)
                if (bytesRead == 4) {
                    // 按大端序读取前缀中的长度值
                    val extIdLength = ByteBuffer.wrap(extDataLengthPrefix).apply {
                        order(ByteOrder.BIG_ENDIAN)
                    }.int
                }
            }
            else -> { // 无扩展数据
            }
        }
        // Started before processing so speed callbacks cover the whole transfer, using client type
        // 0.
        startSpeedCalculationThread(0, onTransferSpeedCallback);
        // 开始数据处理
        processFileTransfer(
            transferType = clientManagerType,
            totalTransferBytes = bytesCount,
            encryptionTyp = verifyEncryptionType,
            encryptionKey = encJsonStr,
            onTransferProgressCallback = onTransferProgressCallback,
            onImportSourceCallback = onImportSourceCallback
        )
    } catch (e: Exception) {
        // ConnectException and SocketTimeoutException are checked before IOException because both
        // are IOException subclasses and would otherwise get the generic IO message.
        val finalErrorMsg = when (e) {
            is ConnectException -> "连接被拒绝: ${e.toString()}"
            is SocketTimeoutException -> "连接超时: ${e.toString()}"
            is IOException -> "IO异常: ${e.toString()}"
            else -> "未知异常: ${e.toString()}"
        }

        StringBuilder().append("received Data error:").append(finalErrorMsg)
        // 清理资源
        stopSpeedCalculation()
        // Resets the shared counters so a later transfer starts from zero.
        receivedByteTotal = 0
        transferIndexArrayList.clear()
        // 更新异常状态
        updateExceptionStates()
        closeClient() // 确保关闭连接
        e.printStackTrace()
    }
}
