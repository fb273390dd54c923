/*
 * Uploads a buffered stream to the shared FTP client under the given name and reports the outcome
 * through a (success, message) callback. The upload and the stream closing run on the caller's
 * dispatcher. Result reporting and IOException reporting switch to Dispatchers.Main.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.BufferedInputStream
import java.io.IOException
import java.net.SocketException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createFileAsync(
    bufferedInputStream: BufferedInputStream,
    onCreateDirCallBack: (Boolean, String) -> Unit,
    fileName: String
) = try {
    FtpHelper.ftpClient?.apply {
        // use closes the stream even if storeFile throws.
        bufferedInputStream.use { inputStream ->
            val isReplySuccess = storeFile(fileName, inputStream)
            
            // The storeFile result is delivered to the callback on the main dispatcher.
            withContext(Dispatchers.Main) {
                createFileResult(isReplySuccess, onCreateDirCallBack)
            }
        }
    } ?: run {
        // With no client, the callback runs directly on the caller's dispatcher rather than Main,
        // and the stream is neither read nor closed.
        onCreateDirCallBack(false, "FTP client is not initialized.")
    }
} catch (exception: IOException) {
    withContext(Dispatchers.Main) {
        createFileIOFailure(exception, onCreateDirCallBack)
    }
    exception.printStackTrace()
} catch (exception: SocketException) {
    withContext(Dispatchers.Main) {
        ReportCreateFileSocketException(exception, onCreateDirCallBack)
    }
    exception.printStackTrace()
}
