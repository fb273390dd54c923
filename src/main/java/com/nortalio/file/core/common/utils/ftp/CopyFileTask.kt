/*
 * Copies a file from one remote path to another through a local cache. It downloads the source
 * into a temp file using the shared FTP client, then disconnects and logs in again. Once
 * connected, an IO coroutine picks a remote name with uniqueName and uploads the cached file. The
 * cache is deleted only when the upload step runs.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset

// 复制文件的任务内容
internal data class CopyFileTask(
    private val fromFilePath: String,
    private val toFilePath: String,
    private val fileName: String,
    private val host: String,
    private val port: String,
    private val account: String,
    private val password: String
) {

    suspend fun run(): Boolean {
        // 转码
        var fromFileStr = String(fromFilePath.toByteArray(), Charset.forName("iso-8859-1"))
        val toFileStr = String(toFilePath.toByteArray(), Charset.forName("iso-8859-1"))


        FTPClientHelper.createEmptyFile(toFileStr)

        var cacheFilePath: String?
        cacheFilePath = FilePathConstant.APP_SHARED_TEMP_PATH + File.separator + fileName
        FileUtils.createFileIfNotExist(cacheFilePath!!)
        //下载
        FTPClientHelper.ftpClient.run {
            val inputStream = retrieveFileStream(fromFileStr)
            // Both streams are closed by use, and data is copied in 8192-byte chunks until read
            // returns -1.
            BufferedInputStream(inputStream).use { bufferedInputStream ->
                BufferedOutputStream(FileOutputStream(cacheFilePath!!)).use { bufferedOutputStream ->
                    val buffer = ByteArray(8192)
                    var totalBytesRead: Long = 0
                    var bytesRead: Int = 0
                    while (bufferedInputStream.read(buffer).also { bytesRead = it } != -1) {
                        totalBytesRead += bytesRead
                        // The printed total is cumulative; a 10000-byte file logs 8192 and then
                        // 10000.
                        println("totalBytesRead:$totalBytesRead")
                        bufferedOutputStream.write(buffer, 0, bytesRead)
                    }
                }
            }
        }

        // The shared client is disconnected before connectToFtpServer sets up the session used for
        // the upload.
        FTPClientHelper.disconnect()
        //上传
        return FTPClientHelper.connectToFtpServer(host, port.toInt(), account, password, callback = { isLogin ->
            CoroutineScope(Dispatchers.IO).launch {
                FTPClientHelper.ftpClient.apply {
                    if (cacheFilePath == null) return@apply
                    val file = File(cacheFilePath!!)
                    val inputStream = file.inputStream()
                    FTPClientHelper.uniqueName(
                        toFileStr,
                        file.name,
                        this
                    ) { isSuccess, remoteDirPath ->
                        if (isSuccess) {
                            // The local cache is removed only after storeFile on success;
                            // otherwise the temp file and its stream stay open.
                            storeFile(remoteDirPath, inputStream)
                            file.delete()
                            inputStream.close()
                        }

                    }
                }
            }

        })
    }
}
