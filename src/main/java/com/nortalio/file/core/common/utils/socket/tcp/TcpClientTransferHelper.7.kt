package com.nortalio.file.core.common.utils.socket.tcp

import com.nortalio.file.core.common.ext.intToByteArray
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.entity.transfer.PackageHeader
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TcpClientTransferHelper
{
    private var outputStream: BufferedOutputStream? = null

    private var sendDataJob: Job? = null

    private var mBufferedInputStream: BufferedInputStream? = null
    private val buffer = ByteArray(1024 * 64)    // 64KiB
    private var initJob: Job? = null

    suspend fun sendNewParams(
        message: String, currentServerMode: Int, onSendParamCallback: (Boolean, Int, Int, String) -> Unit
    )
    {
        withContext(Dispatchers.IO)
        {
            try
            {
                if(outputStream != null)
                {
                    outputStream?.write(message.toByteArray())
                    outputStream?.flush()
                    // Callbacks always run on Main, with 200 for a sent message and 500 for any
                    // failure.
                    withContext(Dispatchers.Main)
                    {
                        onSendParamCallback(true, currentServerMode, 200, message)
                    }
                }
                else
                {
                   withContext(Dispatchers.Main)
                   {
                       onSendParamCallback(false, currentServerMode, 500, "Output stream is not initialized")
                   }
                }
            }
            catch (e: IOException)
            {
                withContext(Dispatchers.Main)
                {
                    onSendParamCallback(false, currentServerMode, 500, e.message ?: "")
                }
                e.printStackTrace()
            }
        }
    }


    fun sendParams(
        message: String,
        isSendSuccess: (Boolean) -> Unit,
        onError: (Int, Int, String) -> Unit
    )
    {
        try
        {
            sendDataJob?.cancel()
            sendDataJob = AppCoroutineScope.io.launch {
                // Waits for any pending init so the write sees the stream it creates; a null job
                // means no wait.
                initJob?.join()
                val oStream = outputStream
                    ?: throw IOException("Output stream is not initialized")
                val byteArray = message.toByteArray()
                oStream.write(byteArray)
                oStream.flush()
                // Runs on the IO dispatcher, unlike sendNewParams, which switches to Main before
                // calling back.
                isSendSuccess(true)
            }
        }
        catch (exception: Exception)
        {
            handleGenericException(exception, onError)
        }
    }

    fun sendSingleFileWithSpeed(
        targetFile: File,
        transFileListSize: Int,
        index: Int,
        transferTag: Long,
        transFileType: Int,
        lastFilesStartIndex: Long = 0,
        onProgress: (Float) -> Unit,
        onCurrentFileProgress : (Long,Long) -> Unit,
        onCurrentIndex : (Int,Int) -> Unit,
        onSpeedCallback: (Long) -> Unit,
        onSingleTransferSuccess: () -> Unit,
        onComplete: () -> Unit,
        onError: (Int, String) -> Unit
    )
    {
        try
        {
            val mBuffStream = BufferedInputStream(targetFile.inputStream()).also {
                mBufferedInputStream = it
            }

            mBuffStream.use {
                val fileSize = targetFile.length()

                val info=when(transFileType)
                {
                    1 -> 9
                    2 -> 8
                    else -> 1
                }

                // One type byte goes out before anything else: transFileType 1 sends 9, 2 sends 8,
                // and any other value sends 1.
                outputStream?.write(byteArrayOf(info.toByte()))
                outputStream?.flush()

                val header = PackageHeader(
                    fileSize,
                    transFileListSize,
                    if(transferTag.toInt()==0) 0L else transferTag,
                    index,
                )
                onCurrentIndex(index + 1,transFileListSize)

                //先发送文件名字等文件信息
                val fileName=targetFile.name
                val byteArray=fileName.toByteArray()
                // The length prefix counts encoded bytes, not characters, so a multi-byte name is
                // still read in full on the other side.
                val nameLengthByteArray = intToByteArray(byteArray.size)

                // Order on the wire: type byte, name length, name bytes, then the header, then the
                // raw file bytes.
                outputStream?.write(nameLengthByteArray)
                outputStream?.write(byteArray)
                outputStream?.flush()

                outputStream?.write(header.toByteBuffer().array())
                outputStream?.flush()

                // The counter is reset on each tick, so the speed callback gets bytes per second;
                // with an initial delay of 0 the first report is 0.
                val totalBytesSent = AtomicLong(0)
                val executor = Executors.newScheduledThreadPool(1)
                // Reports the bytes sent since the last tick
                val speedTask = Runnable { onSpeedCallback(totalBytesSent.getAndSet(0)) }

                val future = executor.scheduleWithFixedDelay(
                    speedTask,
                    0,
                    1,
                    TimeUnit.SECONDS
                )

                if(lastFilesStartIndex>0)
                {
                    // Resumed transfers start from the saved offset, e.g. 500 of 1000 bytes
                    // reports 50.0 before any new data is read.
                    onProgress(lastFilesStartIndex.toFloat() * 100 / fileSize)
                }

                var readIndex: Int
                var totalRead = lastFilesStartIndex

                while(true)
                {
                    readIndex = mBuffStream.read(buffer)
                    if(readIndex==-1) break

                    outputStream?.write(buffer, 0, readIndex)
                    outputStream?.flush()

                    totalRead += readIndex

                    onProgress(totalRead.toFloat() * 100 / fileSize)
                    onCurrentFileProgress(totalRead,fileSize)
                    synchronized(totalBytesSent) {
                        totalBytesSent.addAndGet(readIndex.toLong())
                    }
                    // Stops as soon as the count reaches fileSize, without waiting for the stream
                    // to return -1.
                    if(totalRead==fileSize)
                    {
                        break
                    }
                }
                onSingleTransferSuccess()
                future.cancel(true)
                executor.shutdown()
                executor.shutdownNow()
                mBufferedInputStream?.close()
                // index is zero-based, so only the last file in the list finishes the batch;
                // onCurrentIndex reports it one-based.
                if(index==transFileListSize-1)
                {
                    onComplete()
                    releaseSource()
                }
            }
        }
        catch (e: IOException)
        {
            onError(500, e.message ?: "")
            // onError has already fired here, so the caller is told even when the rest of the
            // cleanup is skipped.
            if(e.message == "Broken pipe")
            {
                return //底层异常，先忽略即可
            }
            releaseSource()
            e.printStackTrace()
        }
        catch (e: Exception)
        {
            releaseSource()
            onError(500, e.message ?: "")
            e.printStackTrace()
        }
    }

    private var future: ScheduledFuture<*>? = null
    private var isDisconnect: Boolean = false

    /*
   ===========================================接收服务器信息=======================================
    */
    private var receiveJob: Job? = null

    fun setDisconnect(isDisconnect: Boolean)
    {
        this.isDisconnect = isDisconnect
    }

    /**
     * start receiving messages from server
     */
    fun startReceivingMessages(
        currentServerMode: Int,
        oReceiveCallback: (Boolean, Int, Int, String) -> Unit
    )
    {
        // Cancels any earlier receiver first, so at most one receive job runs at a time.
        stopReceivingMessages()
        receiveJob = AppCoroutineScope.io.launch {
            receiveServerData(currentServerMode, oReceiveCallback)
        }
    }

    fun stopListenerServerData()
    {
        receiveJob?.cancel()
        receiveJob = null
    }

    /**
     * stop receiving messages from server
     */
    fun stopReceivingMessages()
    {
        receiveJob?.cancel()
        receiveJob = null
    }
}
