/*
 * Receives files over a TCP socket in a loop: for each file it reads a one-byte head type, a
 * length-prefixed name, a 24-byte header and then the body into the receive temp directory, and
 * then moves the finished file into the store temp directory. All stream, counter, buffer and
 * timer state lives in the shared fields of TcpClientTransferManager, which this function assigns
 * and reads. Index, progress, per-file progress and speed callbacks report each file. After the
 * last index, an import mode is chosen, onComplete and onCallbackImportMode run on the main
 * dispatcher, and the connection is dropped. Failures go to onError, and closeResources runs in
 * finally on every exit.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import com.google.gson.Gson
import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.isDirExists
import com.nortalio.file.core.base.ext.isFileExists
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH
import com.nortalio.file.core.common.constant.FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH
import com.nortalio.file.core.common.constant.FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH
import com.nortalio.file.core.common.constant.SocketConstant
import com.nortalio.file.core.common.ext.areAllFilesImages
import com.nortalio.file.core.common.ext.reNewNameTo
import com.nortalio.file.core.common.ext.toByteBuffer
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.bodyLength
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.buffer
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.bufferedInputStream
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.bufferedOutputStream
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.closeResources
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.currentBytesRead
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.currentIndex
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.disconnect
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.executorService
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.fileOutputStream
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.fileTotalNumbers
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.future
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.headType
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.importMode
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.inputStream
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.isReceiveListener
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.mClientSocket
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.outputStream
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.receiveFileName
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.receiveFilePath
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.receiveProgress
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.receiveTotalBytesRead
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.storeFilePath
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.tempDir
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.tempStoreDir
import com.nortalio.file.core.common.utils.socket.tcp.TcpClientTransferManager.transferUid
import com.nortalio.file.core.entity.transfer.PackageHeader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.Socket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.min

/**
 * 接收文件
 * @param socket 客户端socket
 * @param onProgress 回调文件传输进度
 * @param onCurrentFileProgress 回调当前文件的进度
 * @param onError 错误回调
 * @param onSingleTransferSuccess 每传输完成单个文件回调
 * @param onComplete 回调已完成
 * @param onCurrentIndex 当前文件序号
 * @param onSpeedCallback 实时网速
 */
internal suspend fun receiveFilesLoop(
    socket: Socket?,
    onProgress: (Float) -> Unit,
    onCurrentFileProgress: (Long, Long) -> Unit,
    onError: (Int, String) -> Unit,
    onSingleTransferSuccess: () -> Unit,
    onCurrentIndex: (Int, Int) -> Unit,
    onSpeedCallback: (Long) -> Unit,
    onComplete: () -> Unit,
    onCallbackImportMode: (importMode: Int, isExists: Boolean, toPath: String) -> Unit
) {
    // Both catch branches report code 500 with the exception message and disconnect. The finally
    // block then closes the shared resources whether the loop ended normally, by break, or by an
    // exception.
    try {
        // When socket is null, the streams already held in the shared fields are used as they are.
        if (socket != null) {
            mClientSocket = socket
            inputStream = socket.getInputStream()
            outputStream = socket.getOutputStream()
        }
        println("receiveFiles.start: $mClientSocket")

        // Both temp directories are emptied or created before the first header is read, so
        // leftovers from an earlier session do not mix with this one. The later duplicate-name
        // checks and the all-images check scan these directories.
        tempStoreDir = File(APP_TRANSFER_STORE_TEMP_PATH)
        tempDir = File(APP_TRANSFER_RECEIVE_TEMP_PATH)
        if (tempStoreDir?.isDirExists() == true) {
            tempStoreDir?.let { FileUtils.clearDirectory(it) }
        } else {
            FileUtils.createFolderIfNotExist(APP_TRANSFER_STORE_TEMP_PATH)
        }
        if (tempDir?.isDirExists() == true) {
            tempDir?.let { FileUtils.clearDirectory(it) }
        } else {
            FileUtils.createFolderIfNotExist(APP_TRANSFER_RECEIVE_TEMP_PATH)
        }

        // isReceiveListener is checked only at the top of each pass, so a change to it takes
        // effect after the current file finishes or a blocking read returns.
        while (isReceiveListener) {
            println("receiveFiles.while")
            // read() yields a single byte as 0..255, or -1 at end of stream. The !! throws if
            // inputStream was never set, and the generic catch handles that.
            headType = inputStream?.read()!!
            //检查是否连接异常
            if (headType == -1) {
                println("连接数据异常：$headType")
                break
            }
            println("receiveFiles.headType: ${headType}")
            //处理header
            when (headType) {
                //文件或文件夹类型
                1, 8, 9 -> {
                    val headerImportTypeBytes = ByteArray(4)
                    // A short read of the 4-byte length skips to the next pass instead of ending
                    // the loop.
                    val importTypeBytesRead = readFully(inputStream, headerImportTypeBytes)
                    if (importTypeBytesRead == 4) {
                        // The length is big-endian; for example, bytes 00 00 00 0C give a 12-byte
                        // name.
                        val fileNameLength =
                            ByteBuffer.wrap(headerImportTypeBytes).order(ByteOrder.BIG_ENDIAN).int
                        // A negative or oversized length ends the whole loop rather than skipping
                        // one file, because the stream position can no longer be relied on.
                        if (fileNameLength !in 0..SocketConstant.MAX_NAME_LENGTH) {
                            break
                        }
                        val buffer = ByteArray(fileNameLength)
                        val read = readFully(inputStream, buffer)
                        if (read != fileNameLength) {
                            break
                        }
                        //只保留文件名本身，不接受目录部分
                        val fileName = File(String(buffer, Charsets.UTF_8)).name
                        // An empty name, "." or ".." would refer to a directory rather than a
                        // file, so the loop stops.
                        if (fileName.isEmpty() || fileName == "." || fileName == "..") {
                            break
                        }
                        // The name is then made unique against the receive temp directory before
                        // the path is built from it.
                        receiveFileName = fileName
                        //文件重名处理
                        receiveFileName = generateUniqueFileName(
                            APP_TRANSFER_RECEIVE_TEMP_PATH,
                            receiveFileName
                        )
                        receiveFilePath = tempDir!!.path + File.separator + receiveFileName
                    } else {
                        continue
                    }

                    //=========读取header，注意：这里的headType已经被读取了，这里的header要剔除headType
                    val headerBuffer = ByteArray(24)
                    // The head type byte is already consumed, so exactly 24 bytes remain for
                    // PackageHeader. A short read ends the loop before any file stream is opened.
                    val headerBytesRead = readFully(inputStream, headerBuffer)
                    if (headerBytesRead == 24) {
                        val header = PackageHeader.fromByteBuffer(headerBuffer.toByteBuffer())
                        println("header:${Gson().toJson(header)}")
                        fileTotalNumbers = header.fileTotalNumbers
                        //要接收的总长度
                        bodyLength = header.bodyLength
                        transferUid = header.transferUid
                        currentIndex = header.currentIndex

                        // Only this callback is switched to the main dispatcher. onProgress and
                        // onCurrentFileProgress run on the caller's thread, and onSpeedCallback
                        // runs on the scheduler thread.
                        withContext(Dispatchers.Main) {
                            onCurrentIndex.invoke(currentIndex, fileTotalNumbers)
                        }
                    } else {
                        break
                    }


                    //=========读取文件内容
                    fileOutputStream = FileOutputStream(receiveFilePath, true).also {
                        // The file is opened in append mode. The buffered wrapper is the stream
                        // that is written, flushed and closed below.
                        bufferedOutputStream = BufferedOutputStream(it)
                    }
                    bufferedInputStream = BufferedInputStream(inputStream)
                    // 原子变量用于存储每秒传输的字节数
                    val bytesPerSecond = AtomicLong(0)
                    // 定义一个定时任务，每秒回调一次网速
                    val speedLogger = Runnable {
                        // Each tick hands over the bytes counted since the previous tick and
                        // resets the count to zero. For example, three 8192-byte reads within one
                        // second report 24576.
                        synchronized(bytesPerSecond) {
                            onSpeedCallback.invoke(bytesPerSecond.getAndSet(0))
                        }
                    }
                    // 启动定时任务
                    executorService = Executors.newScheduledThreadPool(1)
                    // The initial delay is 0, so the first speed report is 0 before any body bytes
                    // arrive. A new single-thread scheduler is created for every file.
                    future = executorService?.scheduleAtFixedRate(
                        speedLogger,
                        0,
                        1,
                        TimeUnit.SECONDS
                    )

                    // The counters are reset per file, so progress is per file even though the
                    // same fields are reused.
                    receiveTotalBytesRead = 0L
                    currentBytesRead = 0
                    while (receiveTotalBytesRead < bodyLength) {
                        // The read is capped at the remaining body length so that bytes belonging
                        // to the next head type are never consumed. With an 8192-byte buffer, a
                        // bodyLength of 20000 and 16384 already read, this asks for min(8192,
                        // 3616) = 3616.
                        val bytesToRead =
                            min(buffer.size.toLong(), bodyLength - receiveTotalBytesRead)
                        //这里要读取的是文件二进制内容
                        //阻塞读取数据
                        currentBytesRead =
                            inputStream?.read(buffer, 0, bytesToRead.toInt())!!

                        //连接断开，注意不要在这处-1之后还写入文件
                        if (currentBytesRead == -1) {
                            // -1 means the peer closed the stream. Leaving here keeps
                            // receiveTotalBytesRead below bodyLength, which sends control to the
                            // error branch.
                            break
                        }
                        //=========注意必须把buffer输出到文件中
                        bufferedOutputStream?.write(buffer, 0, currentBytesRead)
                        // Flushing after every chunk keeps the file on disk in step with the
                        // reported progress.
                        bufferedOutputStream?.flush()
                        receiveTotalBytesRead += currentBytesRead
                        // The result is a percentage from 0 to 100; for example, 5000 of 20000
                        // bytes gives 25.0. A zero bodyLength never enters the loop, so this
                        // division does not run in that case.
                        receiveProgress = receiveTotalBytesRead.toFloat() * 100f / bodyLength
                        //回调文件传输进度
                        onProgress.invoke(receiveProgress)
                        //回调当前文件传输进度
                        onCurrentFileProgress.invoke(receiveTotalBytesRead, bodyLength)

                        //处理网速
                        synchronized(bytesPerSecond) {
                            bytesPerSecond.addAndGet(currentBytesRead.toLong())
                        }

                        if (receiveTotalBytesRead == bodyLength) {
                            break
                        }
                    }
                    // Only an exact byte count counts as success. A zero-length body reaches this
                    // point directly with an empty file.
                    if (receiveTotalBytesRead == bodyLength) {
                        //传输完成
                        receiveFileName =
                            generateUniqueFileName(APP_TRANSFER_STORE_TEMP_PATH, receiveFileName)
                        // The name is made unique against the store directory. Because the receive
                        // directory was cleared earlier and each finished file is moved out, it
                        // holds only this file when copyAndClearDirectory moves its contents to
                        // the store directory.
                        val receiveFile = File(receiveFilePath)
                        if (receiveFile.isFileExists()) {
                            if (receiveFile.name == receiveFileName) {
                                //复制文件到目标地址APP_TRANSFER_STORE_TEMP_PATH，并清空源文件夹APP_TRANSFER_RECEIVE_TEMP_PATH
                                FileUtils.copyAndClearDirectory(
                                    tempDir!!.path,
                                    APP_TRANSFER_STORE_TEMP_PATH
                                )
                            } else {
                                // When the rename fails, nothing is copied and the file stays in
                                // the receive directory.
                                if (receiveFile.reNewNameTo(receiveFileName)) {
                                    //复制文件到目标地址APP_TRANSFER_STORE_TEMP_PATH，并清空源文件夹APP_TRANSFER_RECEIVE_TEMP_PATH
                                    FileUtils.copyAndClearDirectory(
                                        tempDir!!.path,
                                        APP_TRANSFER_STORE_TEMP_PATH
                                    )
                                }
                            }
                        } else {
                            println("文件不存在")
                        }
                        // The stored path uses the final name, including any rename made above.
                        storeFilePath = APP_TRANSFER_STORE_TEMP_PATH + File.separator + receiveFileName

                        //完成传输一个文件
                        onSingleTransferSuccess.invoke()
                        // currentIndex is zero-based. With 3 files the indices are 0, 1 and 2, and
                        // finishing happens only after index 2.
                        if (currentIndex == fileTotalNumbers - 1) {
                            //最后的完成
                            if (headType == 9) {
                                // Import modes: 9 for folder transfers, 10 when every stored file
                                // is an image, and 2 when the files are saved to the download
                                // directory.
                                importMode = 9
                            } else {
                                //非文件夹类型需要判断是否全是图片，如果全是图片则为图片类型
                                if (areAllFilesImages(APP_TRANSFER_STORE_TEMP_PATH)) {
                                    importMode = 10
                                } else {
                                    //保存到文件
                                    importMode = 2
                                    //重名文件处理：按下载目录生成不重名的文件名
                                    val filePathList: Array<File> = FileUtils.listFiles(APP_TRANSFER_STORE_TEMP_PATH)
                                    println("filePathList:${filePathList.size}")
                                    // Each stored file is renamed to a name not yet used in the
                                    // download directory, so copying there does not collide with
                                    // an existing file of the same name.
                                    for (file in filePathList) {
                                        val newName =
                                            generateUniqueFileName(
                                                APP_EXTERNAL_DOWNLOAD_PATH,
                                                file.name
                                            )
                                        if (file.name != newName) {
                                            file.reNewNameTo(newName)
                                        }
                                    }
                                    //复制到下载目录并清空临时目录
                                    FileUtils.copyAndClearDirectory(
                                        tempStoreDir!!.path,
                                        APP_EXTERNAL_DOWNLOAD_PATH
                                    )
                                }
                            }

                            // Both callbacks run on the main dispatcher. isExists is true only for
                            // head type 9.
                            withContext(Dispatchers.Main) {
                                //回调完成
                                onComplete.invoke()
                                //回调导入模式
                                onCallbackImportMode.invoke(importMode, headType == 9, "")
                            }
                            //断开连接
                            disconnect()
                        }

                        // This runs after every file. After the last file it runs after
                        // disconnect, so it closes only the local file stream.
                        bufferedOutputStream?.flush()
                        bufferedOutputStream?.close()

                        // 取消定时任务
                        future?.cancel(true)
                        // 关闭 ExecutorService
                        executorService?.shutdown()
                        // The scheduled task is cancelled first, and the executor is then shut
                        // down, so no further speed reports arrive for this file.
                        executorService?.shutdownNow()

                    } else {
                        // This branch is reached only when the body ended early, for example when
                        // read returned -1.
                        println("未知原因传输中断")
                        //未知错误，断开连接
                        onError.invoke(500, "未知原因传输中断")
                        disconnect()
                    }


                }
                else -> {

                }
            }

        }

    } catch (e: IOException) {
        // IOException and any other Exception are handled the same way. Here onError is invoked on
        // the current thread rather than on the main dispatcher.
        println("异常:${e.message}")
        onError(500, e.message ?: "")
        disconnect()
        e.printStackTrace()
        // 处理网络异常
    } catch (e: Exception) {
        println("异常:${e.message}")
        onError(500, e.message ?: "")
        disconnect()
        e.printStackTrace()
        // 处理网络异常
    } finally {
        //确保所有资源都在不需要时被正确关闭
        closeResources()
    }
}
