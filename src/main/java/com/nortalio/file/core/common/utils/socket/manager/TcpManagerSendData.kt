/*
 * Sends one outgoing transfer over the shared TcpManager connection. It picks a header type from
 * transFileType and the file list, builds a TransferHeader with the stored encryption type and the
 * current transfer id, derives a secret key from that header, and sends the header before any
 * payload. Type 3 sends the message text instead of files. Other types start send-speed
 * calculation, stream each non-hidden entry with a running fileId, then reset TcpManager's send
 * counters. Any exception updates TcpManager's exception state, closes the connection and yields
 * false.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.ext.generateSecretKeyFromPassword
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.entity.transfer.TransferHeader
import com.nortalio.file.core.entity.transfer.toByteArray
import com.nortalio.file.core.entity.transfer.toSHA256
import logging.Logger
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

internal class TcpManagerSendData(
    private val transFileType: Int,
    private val selectFileList: List<File>?,
    private val totalTransferBytes: Long,
    private val totalTransferCount: Int,
    private val message: String?,
    private val onTransferProgressCallback: ((Int, Float, Long, Long) -> Unit)?,
    private val onTransferSpeedCallback: ((String) -> Unit)?
) {
    suspend fun run(): Boolean {
        try {
            var isAllImages = false
            // Only type 0 inspects the files; a null list is checked as an empty one, and every
            // other type counts as not all images.
            isAllImages = if (transFileType == 0) {
                FileHelper.isAllImages(
                    selectFileList ?: ArrayList()
                )
            } else {
                false
            }
            var headType = 0
            // Mapping: 1 gives 9, 2 gives 8, and 0 gives 10 or 1. Any other value also gives 1,
            // because isAllImages is always false outside type 0, so type 3 sends header type 1.
            when (transFileType) {
                1 -> headType = 9
                0 -> headType =
                    if (isAllImages) 10 else 1

                2 -> headType = 8

                else -> headType = if (isAllImages) 10 else 1
            }
            //加密方式
            val encryptedType =
                MMKVUtil.getInstance().mmKv.getInt("key_transfer_encrypted_type", 2)
            val transferId = TcpManager.getTransferId()
            // The encryption type comes from MMKV and defaults to 2 when unset; it is narrowed to
            // a byte like the header type.
            var transferHeader = TransferHeader(
                headType.toByte(),
                totalTransferBytes,
                totalTransferCount,
                transferId,
                encryptedType.toByte(),
                0
            )
            // The receiver rebuilds the same string from the header hash, transfer id and suffix,
            // so any change to the header fields or the suffix must be made on both sides.
            var secretKey =
                generateSecretKeyFromPassword(transferHeader.toSHA256() + transferId + "1b9c46vO2TZW")


            // The header always goes out first, because the receiver reads it before anything
            // else.
            TcpManager.sendTransferHead(transferHeader.toByteArray())

            // In the message path a null message returns false after the header has already been
            // sent.
            if (transFileType == 3) {
                TcpManager.processFileOrFolder(
                    2,
                    null,
                    "",
                    encryptedType,
                    0,
                    secretKey,
                    false,
                    totalTransferBytes,
                    message ?: return false,
                    onTransferProgressCallback
                )
            } else {
                //发送速度计算
                TcpManager.startSpeedCalculationThread(1, onTransferSpeedCallback)
                //单个或多个文件
                selectFileList ?: return false
                // Hidden entries are dropped before ids are assigned, so fileId numbers only the
                // entries actually sent.
                val filteredFiles = selectFileList.filter { !it.isHidden }
                var fileId = 0
                filteredFiles.forEach { file ->

                    val currentFile = file.name
                    "currentFile:$currentFile"
                    // Folders are sent with the overall byte and count totals; plain files use
                    // mode 1 with no message.
                    if (file.isDirectory) {
                        TcpManager.sendFolderOptimized(
                            fileId,
                            file,
                            encryptedType,
                            totalTransferBytes,
                            totalTransferCount,
                            secretKey,
                            onTransferProgressCallback
                        )
                    } else {
                        TcpManager.processFileOrFolder(
                            1,
                            file, "", encryptedType, fileId,
                            secretKey, false, totalTransferBytes, null,
                            onTransferProgressCallback
                        )
                    }
                    // fileId is one per top-level entry: the first entry gets 0 and the second
                    // gets 1.
                    fileId++
                }
                // The shared send state is reset so the next transfer starts from zero. The
                // message path skips this reset.
                TcpManager.lastParentPath = null
                TcpManager.sendByteTotal = 0
                TcpManager.stopSpeedCalculation()
            }
            return true
        } catch (e: Exception) {
            val message = when (e) {
                is ConnectException -> "连接被拒绝: $e"
                is SocketTimeoutException -> "连接超时: $e"
                is IOException -> "IO异常: $e"
                else -> "未知异常: $e"
            }
            // The exception state is updated before closing, so the shared state reflects the
            // failure when the socket goes away.
            TcpManager.updateExceptionStates()

            Logger.log("send Data error:$message")
            e.printStackTrace()
            TcpManager.close()
            return false
        }
    }
}
