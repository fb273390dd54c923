/*
 * Retries an FTP retrieval of one named file into a caller-supplied stream and passes each
 * attempt's result to the callback, pausing between failed attempts.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 根据重试次数尝试下载文件
 */
suspend fun downloadWithRetries(
    maxRetries: Int, outputStream: OutputStream,
    onDownLoadCallBack: (isSuccess: Boolean, newFilePath: String, msg: String) -> Unit,
    tempPathFile: String, filename: String
) {
    try {
        val client = FtpHelper.ftpClient
        // Without the shared client no attempt runs, and the callback gets failure with an empty
        // path.
        if (client == null) {
            onDownLoadCallBack(false, "", "FTP client is not initialized.")
            return
        }
        var success = false
        var attempts = 0
        // Stops at the first success or after maxRetries attempts; with maxRetries 3 and every
        // attempt failing, three run, and zero or less runs none.
        while (attempts < maxRetries && !success) {
            attempts++
            try {
                // The download writes to the raw stream, which is closed once the attempts end
                outputStream.buffered().let {
                    success = client.retrieveFile(filename, outputStream)
                    withContext(Dispatchers.Main) {
                        // Each completed attempt passes its result on, so the callback can fire
                        // more than once.
                        reportDownloadFileResult(success, onDownLoadCallBack, tempPathFile)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // An IOException reaches the callback only on the last allowed attempt.
                if (attempts >= maxRetries) {
                    onDownLoadCallBack(false, tempPathFile, "文件下载失败")
                }
            }
            if (!success) {
                // The 1.5-second pause also follows the final failed attempt.
                delay(1500)
            }
        }
        outputStream.close()
    } catch (e: IOException) {
        reportDownloadFailure(onDownLoadCallBack, tempPathFile)
        e.printStackTrace()
    }
}
