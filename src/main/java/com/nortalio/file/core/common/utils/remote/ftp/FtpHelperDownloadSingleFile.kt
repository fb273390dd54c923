/*
 * Downloads one remote file to localFilePath through the shared FtpHelper.ftpClient and reports
 * the result on Dispatchers.Main. If the client is null, it returns without calling the callback.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.nortalio.file.core.common.utils.file.helper.FileHelper

internal suspend fun CoroutineScope.downloadSingleFile(
    localFilePath: String,
    remoteFilePath: String,
    onDownLoaDirectoryCallback: (Boolean, String, String) -> Unit
) {
    val ftpClient = FtpHelper.ftpClient ?: return

    // The local stream is opened outside the try, so a failure to open it escapes the function
    // with no callback.
    BufferedOutputStream(FileOutputStream(localFilePath)).use { outputStream ->
        try {
            // Success is reported only when the server completes the transfer.
            val success = ftpClient.retrieveFile(FileHelper.encodePathForFtp(remoteFilePath), outputStream)
            // Only a transfer the server rejects deletes the local file; the IOException path
            // leaves it in place.
            if (!success) File(localFilePath).delete()
            //回调
            withContext(Dispatchers.Main) {
                onDownLoaDirectoryCallback(success, localFilePath, if (success) "FTP文件下载成功" else "FTP文件下载失败")
            }
        } catch (e: IOException) {
            // The caller is notified before the stack trace is printed.
            withContext(Dispatchers.Main) {
                onDownLoaDirectoryCallback(false, localFilePath, "FTP文件下载失败")
            }
            e.printStackTrace()
        }
    }
}
