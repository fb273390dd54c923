package com.nortalio.file.core.common.utils.socket.tcp

import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import com.nortalio.file.core.entity.FileInfoEntity
import com.nortalio.file.core.entity.RemoteFileInfo
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends local or remote files over one buffered output stream; each call to
 * sendMultipleFilesWithSpeed closes that stream when it finishes.
 */
class TcpClientTransferHelper {

    private var outputStream: BufferedOutputStream? = null

    /**
     * Sends the given files over the output stream on the IO dispatcher; the stream is closed afterwards.
     *
     * @param files 本地要上传到服务器的路径
     * @param selectFileInfos 远程文件信息集合
     * @param currentFileManagerMode 0-2传输本地，3-5 远程文件
     */
    @Suppress("NewApi")
    suspend fun sendMultipleFilesWithSpeed(
        files: List<String>?, selectFileInfos: List<FileInfoEntity>?, currentFileManagerMode: Int,
        transFileType: Int, transferTag: Long, lastFilesStartIndex: Long,
        remoteInfoList: List<RemoteFileInfo>?, protocolMode: Int,
        onProgress: (Float) -> Unit,
        onCurrentFileProgress: (Long, Long) -> Unit,
        onCurrentIndex: (Int, Int) -> Unit,
        onSpeedCallback: (Long) -> Unit,
        onSingleTransferSuccess: () -> Unit,
        onComplete: () -> Unit,
        onError: (Int, String) -> Unit
    ) = withContext(Dispatchers.IO) {
        try {
            // use closes the stream on every exit, including the early return and a thrown
            // exception; a null stream is accepted.
            outputStream.use { stream ->
                if (files.isNullOrEmpty()) {
                    // A null or empty list returns without calling onComplete or onError.
                    return@withContext
                }
                val fileList = files.map { File(it) }
                fileList.forEachIndexed { fileIndex, file ->
                    when (currentFileManagerMode) {
                        in 0..2 -> {
                            // files.size and fileIndex let the callee report position, for example
                            // file 2 of 5.
                            sendSingleFileWithSpeed(
                                file, files.size, fileIndex, transferTag, transFileType,
                                lastFilesStartIndex, onProgress, onCurrentFileProgress,
                                onCurrentIndex, onSpeedCallback, onSingleTransferSuccess,
                                onComplete, onError
                            )
                        }

                        in 3..5 -> {
                            // selectFileInfos is read by the same index as files, so it must be at
                            // least as long; a shorter list throws IndexOutOfBoundsException,
                            // which the IOException handler does not catch.
                            files.forEachIndexed { index, _ ->
                                var inputStream: InputStream? = null
                                val remoteFileInfo = selectFileInfos?.get(index)
                                val path = remoteFileInfo?.path ?: ""
                                // Mode 3 reads through FtpHelper, 4 through WebDavHelper and 5
                                // through SmbHelper; modes outside 0..5 send nothing.
                                when (currentFileManagerMode) {
                                    3 -> {
                                        inputStream = FtpHelper.downloadFile(path)
                                    }

                                    4 -> {
                                        inputStream = WebDavHelper.downloadFile(path)
                                    }

                                    5 -> {
                                        val smbFile = SmbHelper.getCurrentSmbFile(path)
                                        val remoteFile = smbFile?.fileSize
                                        println("remoteFile:${remoteFile}")
                                        inputStream =
                                            SmbHelper.getCurrentSmbFile(path)?.inputStream
                                    }
                                }
                                sendSingleRemoteFileWithSpeed(
                                    currentFileManagerMode, stream, inputStream, remoteFileInfo,
                                    files.size, transFileType, index, onProgress,
                                    onCurrentFileProgress, onCurrentIndex, onSpeedCallback,
                                    onSingleTransferSuccess, onComplete, onError
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            println("异常：$e")
            e.printStackTrace()
            // Only IOException is handled here: the connection is dropped, then onError gets 500
            // and the message, or an empty string when it is null.
            disconnect()
            onError(500, e.message.orEmpty())
        }
    }
}
