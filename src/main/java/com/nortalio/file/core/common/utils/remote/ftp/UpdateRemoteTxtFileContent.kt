/*
 * Overwrites a remote text file through the shared FTP client and reports the outcome to the
 * callback on the main dispatcher. It first reads and logs the file's current content, then writes
 * the new content. A missing client, a successful write and any exception each end in a different
 * notify call.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import java.io.OutputStreamWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//更新文件内容
internal suspend fun updateRemoteTxtFileContent(
    remoteFilePath: String,
    newTextContent: String,
    onUpdateCallback: (Boolean, String) -> Unit
) {
    try {
        // Without a client, the caller gets a dedicated failure notice and nothing is read or
        // written.
        val ftpClient = FtpHelper.ftpClient ?: run {
            withContext(Dispatchers.Main) {
                notifyUpdateFtpClientFailure(onUpdateCallback)
            }
            return
        }
        // 编辑页传入的是文件的 ftp:// 地址，命令只需其中的路径
        val ftpPath = if (remoteFilePath.startsWith("ftp://")) FileHelper.extractURLFtpPath(remoteFilePath) else remoteFilePath
        val inputStream = ftpClient.retrieveFileStream(ftpPath)
        val currentContent = inputStream?.bufferedReader()?.use { it.readText() }
        inputStream?.close()
        // Apache Commons Net requires finishing the retrieve transfer before the store command can
        // be sent on the same connection.
        ftpClient.completePendingCommand()
        println("当前文件内容: $currentContent")
        val outputStream = ftpClient.storeFileStream(ftpPath)
            ?: throw java.io.IOException("Write stream not opened: ${ftpClient.replyString}")

        outputStream?.use {
            OutputStreamWriter(it).use { writer ->
                writer.write(newTextContent)
                writer.flush()
            }
        }
        // A false reply means the server did not confirm the write, and the catch block routes
        // this to the failure callback.
        if (!ftpClient.completePendingCommand()) {
            throw java.io.IOException("Write transfer not completed: ${ftpClient.replyString}")
        }
        withContext(Dispatchers.Main) {
            notifyUpdateSuccess(onUpdateCallback)
        }
    } catch (exception: java.lang.Exception) {
        exception.printStackTrace()
        withContext(Dispatchers.Main) {
            notifyUpdateFailure(onUpdateCallback, exception)
        }
    }
}
