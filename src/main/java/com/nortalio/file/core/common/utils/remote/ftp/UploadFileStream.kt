/*
 * Uploads a buffered stream through the shared FTP client under the given name and reports success
 * or failure to the callback on the main dispatcher. Stream-copy errors are caught before general
 * I/O errors, so they get their own log line.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.BufferedInputStream
import java.io.IOException
import java.net.SocketException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.net.io.CopyStreamException

internal suspend fun uploadFileStream(
    bufferedInputStream: BufferedInputStream,
    fileName: String,
    onUploadCallBack: (Boolean, String) -> Unit
) {
    try {
        // With no client, the function returns without invoking the callback.
        val ftpClient =
            FtpHelper.ftpClient ?: return
        // use closes the input stream after storeFile, whether the upload succeeds, fails or
        // throws.
        bufferedInputStream.use { inputStream ->
            val result: Boolean = ftpClient.storeFile(fileName, inputStream)
            withContext(Dispatchers.Main) {
                reportUploadResult(result, onUploadCallBack)
            }
        }
    } catch (e: CopyStreamException) {
        // A stream-copy error is logged and reported through the callback.
        println("Stream copy exception: ${e.message}")
        withContext(Dispatchers.Main) {
            reportUploadFailure(onUploadCallBack, e)
        }
        e.printStackTrace()
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            reportUploadFailure(onUploadCallBack, e)
        }
        e.printStackTrace()
    } catch (e: SocketException) {
        withContext(Dispatchers.Main) {
            reportUploadSocketFailure(onUploadCallBack, e)
        }
        e.printStackTrace()
    }
}
