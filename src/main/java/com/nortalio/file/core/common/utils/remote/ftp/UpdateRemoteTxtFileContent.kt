package com.nortalio.file.core.common.utils.remote.ftp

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
        // With no connected client the caller gets the not-connected callback, and nothing is read
        // or written.
        val ftpClient = FtpHelper.ftpClient ?: run {
            withContext(Dispatchers.Main) {
                notifyNotConnected(onUpdateCallback)
            }
            return
        }
        val inputStream = ftpClient.readFileStream(remoteFilePath)
        val currentContent = inputStream?.bufferedReader()?.use { it.readText() }
        inputStream?.close()
        // The read transfer is ended before a write stream is opened on the same client, because
        // one FTP connection carries one data transfer at a time.
        ftpClient.finishTransfer()
        println("当前文件内容: $currentContent")
        // The whole file is replaced with newTextContent. The content read above is only logged.
        val outputStream = ftpClient.writeFileStream(remoteFilePath)

        outputStream?.use {
            OutputStreamWriter(it).use { writer ->
                writer.write(newTextContent)
                writer.flush()
            }
        }
        ftpClient.finishTransfer()
        // Callbacks are delivered on the main dispatcher on success and failure alike.
        withContext(Dispatchers.Main) {
            notifyUpdateSucceeded(onUpdateCallback)
        }
    } catch (exception: java.lang.Exception) {
        exception.printStackTrace()
        withContext(Dispatchers.Main) {
            notifyUpdateFailed(onUpdateCallback, exception)
        }
    }
}
