package com.nortalio.file.core.common.utils.socket.tcp

import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.isDirExists
import com.nortalio.file.core.base.ext.isFileExists
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.areAllFilesImages
import com.nortalio.file.core.common.ext.reNewNameTo
import com.nortalio.file.core.common.ext.toByteBuffer
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.entity.transfer.PackageHeader
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TcpClientTransferHelper {
    private var isReceiveSuccess = false // 是否接收成功
    private var headType = -1 // 包类型，1、9 为文件头
    private var mBufferedOutputStream: BufferedOutputStream? = null
    private val buffer = ByteArray(64 * 1024) // 64KB 的缓冲区
    private var currentBytesRead = 0
    private var receiveTotalBytesRead:Long = 0
    private var receiveProgress = 0f
    private var receiveFileName = ""
    private var receiveFilePath = ""
    private var inputStream: BufferedInputStream? = null
    private var mClientSocket: Socket? = null

    var storeFilePath = ""
    var importMode = 2//导入模式
    private var fileTotalNumbers = 0//文件总数
    private var bodyLength:Long = 0//总大小
    private var transferUid: Long = 0
    private var currentIndex = 0//当前索引

    companion object {
        val instance: TcpClientTransferHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TcpClientTransferHelper() }
    }

    private var receiveJob: Job? = null//接收数据异步任务
    private var executorService: ScheduledExecutorService? = null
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
        isReceiveSuccess = false
        stopListenerServerData()
        val startTime = System.currentTimeMillis()
        receiveJob = AppCoroutineScope.io.launch {
            executorService = Executors.newSingleThreadScheduledExecutor()

            try {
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
                            if (!isActive || mClientSocket == null || mClientSocket!!.isClosed || isReceiveSuccess) {
                                break
                            }
                            headType = inputStream!!.read()
                            if (headType == -1) {
                                onError(500, "接收数据异常");
                                break
                            }
                            when (headType) {
                                1, 9 -> {
                                    val nameLengthBytes = ByteArray(4) // 用4个字节来表示nameLength
                                    if (inputStream!!.read( nameLengthBytes) != 4) {
                                        continue
                                    }
                                    val nameLength = ByteBuffer.wrap(nameLengthBytes).order(ByteOrder.BIG_ENDIAN).int//文件名长度

                                    val resultData = ByteArray(nameLength)
                                    val readSize = inputStream?.read(resultData)
                                    if (readSize == null || readSize != nameLength) {
                                        break
                                    }
                                    receiveFileName = File(String(resultData)).name
                                    receiveFileName = FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH.generateUniqueFileName(receiveFileName)
                                    receiveFilePath = receiveTempDir.path+ File.separator + receiveFileName
                                    if (File(receiveFilePath).canonicalFile.parentFile != receiveTempDir.canonicalFile) {
                                        onError(500, "接收数据异常")
                                        break
                                    }

                                    val bodyHeaderFullData = ByteArray(24)
                                    if (inputStream?.read(bodyHeaderFullData) != 24) {
                                        break
                                    }
                                    val bodyHeader = PackageHeader.fromByteBuffer(
                                        bodyHeaderFullData.toByteBuffer()
                                    )
                                    fileTotalNumbers = bodyHeader.fileTotalNumbers
                                    bodyLength = bodyHeader.bodyLength
                                    transferUid = bodyHeader.transferUid
                                    currentIndex = bodyHeader.currentIndex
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
                            mBufferedOutputStream = BufferedOutputStream(FileOutputStream(receiveFilePath, true))
                            val currentReceivedBytes = AtomicLong(0)


                            val task = Runnable {// 获取当前接收到的字节数，并重置当前接收字节数
                                synchronized(currentReceivedBytes) {
                                    onSpeedCallback(currentReceivedBytes.getAndSet(0))
                                }
                            }
                            executorService = Executors.newScheduledThreadPool(1)
                            scheduledFuture = executorService?.scheduleWithFixedDelay(task, 0, 1, TimeUnit.SECONDS)
                            receiveTotalBytesRead = 0 // 清空
                            currentBytesRead = 0 // 重置接收到的字节数
                            while (receiveTotalBytesRead < bodyLength) {
                                val bytesToRead = minOf(buffer.size.toLong(), bodyLength - receiveTotalBytesRead)
                                currentBytesRead = inputStream!!.read(buffer, 0, bytesToRead.toInt())
                                if (currentBytesRead == -1) {
                                    break
                                }
                                mBufferedOutputStream?.write(buffer, 0, currentBytesRead)
                                mBufferedOutputStream?.flush()
                                receiveTotalBytesRead += currentBytesRead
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
                            if (receiveTotalBytesRead != bodyLength) {
                                println("未知原因传输中断")
                                receiveJob?.cancel()
                                onError(500, "未知原因传输中断")
                                isReceiveSuccess = false
                                disconnect()
                                STEP = 0
                                continue
                            }else {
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

                                if (currentIndex == fileTotalNumbers -1){// 最后一个数据
                                    if (headType == 9){
                                        importMode = 9
                                    }else {
                                        if (areAllFilesImages(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH)) {
                                            importMode = 10
                                        }else {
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
                                        onCallbackImportMode(importMode,transferUid != 0L && transferUid == 23142859853871,targetIp)
                                    }
                                    continue
                                }
                            }

                        }

                        else -> {// 接收完成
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
                disconnect()
            } catch (e: IOException) {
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
}
