/*
 * Downloads one remote file into the local path that the model names, streaming it in 8 KB chunks
 * and reporting progress to a callback through coroutines on the main dispatcher. It opens its own
 * connection via FTPClientHelper.connectAndLogin and closes it in the finally block whether or not
 * the download succeeds. In whole mode it reports after every chunk. In partial mode only mp4
 * files report, once, at 30 percent, and then stop reading. It returns the local path, or null
 * when any exception is thrown.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.base.ext.getFileExtension
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.entity.image.FTPModel
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun downloadFileFromFtp(
    ftpModel: FTPModel?,
    isWhole: Boolean, callback: (path: String?, progress: Int) -> Unit
): String? {
    var filePath: String? = ""
    val size: Long = ftpModel!!.size
    val ftpClient = FTPClientHelper.connectAndLogin(ftpModel)
    try {
        val remoteFile: String = ftpModel.parentPath!!
        var putFileName: String
        putFileName = if (remoteFile.endsWith("/")) {
            remoteFile + ftpModel.fileName
        } else {
            "$remoteFile/${ftpModel.fileName}"
        }
        // The local destination comes from the model, not from the remote name, and the file is
        // created first so that FileOutputStream has a target.
        filePath = ftpModel.filePath
        FileUtils.createFileIfNotExist(filePath!!)
        val fileExtension: String?
        fileExtension = filePath.getFileExtension()
        // Re-reads the path's bytes as ISO-8859-1, one char per byte, so the bytes of non-ASCII
        // names reach the server as they are.
        putFileName = String(putFileName.toByteArray(), charset("iso-8859-1"))
        // Set once the mp4 preview threshold has been reported to the callback
        var isPreviewNotified = false
        // Both use blocks close the remote stream and the local file even when the loop breaks
        // early.
        ftpClient!!.retrieveFileStream(putFileName).use { retrieveStream ->
            BufferedOutputStream(FileOutputStream(filePath)).use { bos ->
                var total: Long = 0
                val bufferSize = 8192
                val buffer = ByteArray(bufferSize)
                var readed: Int
                while (-1 != retrieveStream.read(buffer).also { readed = it }) {
                    bos.write(buffer, 0, readed)
                    total += readed.toLong()
                    // The division is on Longs before toFloat, so the value is always a whole
                    // percentage: 8192 bytes of 30000 gives 819200 / 30000 = 27, that is 27.0. A
                    // size of 0 throws ArithmeticException, which the catch turns into a null
                    // result.
                    val progressF = (100 * total / size).toFloat()
                    val progressInt = progressF.toInt()
                    // In partial mode, files other than mp4 are read to the end without any
                    // callback.
                    if (!isWhole) {
                        if (fileExtension == "mp4") {
                            GlobalScope.launch(Dispatchers.Main) {
                                if (progressF >= 30 && !isPreviewNotified) {
                                    isPreviewNotified = true
                                    callback(filePath, progressInt)
                                }
                            }
                            // Breaking here leaves only the first part of the file on disk, and
                            // the callback receives that partial path.
                            if (progressF >= 30) {
                                break
                            }
                        }
                    } else {
                        GlobalScope.launch(Dispatchers.Main) {
                            callback(filePath, progressInt)
                        }
                        // Stops only when the percentage is exactly 100.
                        if (progressInt == 100) {
                            break
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        filePath = null
    } finally {
        try {
            if (ftpClient.isConnected) {
                ftpClient.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return filePath
}
