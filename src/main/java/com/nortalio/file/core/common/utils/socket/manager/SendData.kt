/*
 * Sends one transfer to the connected client. It turns the transfer kind into a header type code,
 * sends a TransferHeader, and derives a secret key from that header. It then sends either a text
 * message or each selected file or folder through TcpServerManager's send helpers. On any error it
 * marks the exception state, logs it and closes the client.
 */
package com.nortalio.file.core.common.utils.socket.manager

import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.ext.generateSecretKeyFromPassword
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.closeClient
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.processFileOrFolder
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.sendByteTotal
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.sendFolderOptimized
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.sendTransferHead
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.startSpeedCalculationThread
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.stopSpeedCalculation
import com.nortalio.file.core.common.utils.socket.manager.TcpServerManager.updateExceptionStates
import com.nortalio.file.core.entity.transfer.TransferHeader
import com.nortalio.file.core.entity.transfer.toByteArray
import com.nortalio.file.core.entity.transfer.toSHA256
import logging.Logger
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * 发送数据
 */
internal suspend fun sendData(
    transFileType: Int,
    selectFileList: List<File>?,
    totalTransferBytes: Long,
    totalTransferCount: Int,
    message: String?,
    onTransferProgressCallback: (index: Int, progress: Float, currentTransferBytes: Long, currentTransferCount: Long) -> Unit,
    onTransferSpeedCallback: (speed: String) -> Unit,
) {
    try {
        // The image check runs only when transFileType is 0, and a null list is checked as an
        // empty list.
        val isAllImageFiles = if (transFileType == 0)
            FileHelper.isAllImages(selectFileList ?: arrayListOf()) else false
        // Maps the kind to the header type code: 1 gives 9 and 2 gives 8. Anything else gives 10
        // if every file is an image, otherwise 1; transFileType 3 therefore yields 1, because the
        // image check is false there.
        val type = when(transFileType){
            1 ->{
                9
            }
            2 ->{
                8
            }else->{
                if (isAllImageFiles) 10 else 1
            }
        }

        // Defaults to 2 when nothing is stored; the value goes into the header as a byte and into
        // every send call.
        val encryptionType = MMKVUtil.getInstance().mmKv.decodeInt("key_transfer_encrypted_type", 2)
        val transferId = TcpServerManager.getTransferId()
        val header = TransferHeader(type.toByte(), totalTransferBytes, totalTransferCount, transferId,encryptionType.toByte(), 0.toByte())
        // The key depends on the header's SHA-256 and the transfer id, so changing any header
        // field changes the key.
        val secretKey = generateSecretKeyFromPassword(header.toSHA256() + transferId + "1b9c46vO2TZW")
        //发送传输头部信息
        sendTransferHead(header.toByteArray())

        when(transFileType){
            3 ->{
                // A null message returns after the header has already been sent.
                if (message == null) return
                processFileOrFolder(2,null,"",encryptionType,0,secretKey,false,totalTransferBytes,message,onTransferProgressCallback)
            }
            else->{
                // Speed reporting starts before any file is sent and is stopped after the loop.
                startSpeedCalculationThread(1,onTransferSpeedCallback)
                if (selectFileList == null) return
                // Hidden entries are dropped before indexing, so the index counts only visible
                // entries.
                selectFileList.filter { !it.isHidden }
                    .forEachIndexed {index,file->
                    if (file.isDirectory) {
                        //批量发送文件夹中的文件：
                        sendFolderOptimized(
                            index,file, encryptionType, totalTransferBytes, totalTransferCount,
                            secretKey, onTransferProgressCallback
                        )
                    } else {
                        processFileOrFolder(
                            1, file, "", encryptionType, index,
                            secretKey, false,totalTransferBytes,null, onTransferProgressCallback
                        )
                    }
                }
                // Shared counters are reset so the next transfer starts from zero bytes and no
                // remembered parent path.
                TcpServerManager.lastParentPath = null
                sendByteTotal = 0L
                stopSpeedCalculation()
            }
        }

    } catch (e: Exception) {
        // ConnectException and SocketTimeoutException are subclasses of IOException, so they must
        // be matched before the IOException branch.
        val errorMessage = when (e) {
            is ConnectException -> "连接被拒绝: $e" // 无法连接到服务器
            is SocketTimeoutException -> "连接超时: $e" // 连接超时
            is IOException -> "IO异常: $e" // 其他I/O异常
            else -> "未知异常: $e" // 其他异常
        }
        updateExceptionStates()
        Logger.error("send Data error:$errorMessage")
        e.printStackTrace()
        closeClient()
    }
}
