/*
 * Deletes remote paths one by one over FtpHelper's client, retrying each up to maxRetries times
 * with a 1.5 second pause after a failed attempt. Each confirmed deletion also updates local
 * records through RoomHelper. The counters live in Ref.IntRef holders that the error handler can
 * pass on. The final result is delivered on the main dispatcher, so run must be called from a
 * coroutine.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import java.io.IOException
import java.net.SocketException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class DeleteFilesTask(
    private val filePaths: List<String>,
    private val onDeleteCallback: (
        Boolean, Int, Int, String
    ) -> Unit,
    private val maxRetries: Int
) {

    suspend fun run() {
        val total: Int = filePaths.size
        var successCount = Ref.IntRef()
        var failureCount = Ref.IntRef()
        try {
            // Without an initialized client, the callback reports zero counts and run returns
            // before any deletion or final report.
            val ftpClient = FtpHelper.ftpClient ?: run {
                onDeleteCallback(false, 0, 0, "FTP client is not initialized.")
                return
            }
            filePaths.forEach { filePath ->
                var deleteSuccess = false
                var attempt = 0
                // Retry each deletion until it succeeds or maxRetries attempts are used up
                while (attempt < maxRetries && !deleteSuccess) {
                    println("开始删除远程文件:$filePath;;;;$attempt")
                    attempt++
                    try {
                        // The stored path goes through FileHelper.extractURLFtpPath before
                        // deleteFile. A false result counts as one failure and allows another
                        // attempt.
                        deleteSuccess = ftpClient.deleteFile(FileHelper.extractURLFtpPath(filePath))
                        if (deleteSuccess) {
                            RoomHelper.updateLocalBrowserOrCollectList(3, filePath, "", "")
                            successCount.element++
                        } else {
                            failureCount.element++
                        }
                    } catch (e: IOException) {
                        // An I/O error counts as a failure only on the last allowed attempt.
                        if (attempt >= maxRetries) failureCount.element++
                        e.printStackTrace()
                    }
                    if (!deleteSuccess) delay(1500)
                }
            }
        } catch (e: SocketException) {
            // SocketException is caught before its supertype IOException. Both handlers report
            // partial counts, then execution continues to the final report below.
            withContext(Dispatchers.Main) {
                DeleteFilesFailureCallback(onDeleteCallback, successCount, failureCount, e).run()
            }
            e.printStackTrace()
        } catch (e: IOException) {
            withContext(Dispatchers.Main) {
                onDeleteCallback(false, successCount.element, failureCount.element, "远程文件删除失败:$e")
            }
            e.printStackTrace()
        }
        // Failures are recomputed as total minus successes, which replaces the counts from
        // retries. For example, 5 paths with 3 deleted gives 2.
        failureCount.element = total - successCount.element
        val isAllSuccess = failureCount.element == 0
        println("移动远程文件结果:$isAllSuccess:${successCount.element}:${failureCount.element};$total")
        val message = if (isAllSuccess) "远程文件删除成功" else "远程文件删除失败"
        withContext(Dispatchers.Main) {
            onDeleteCallback(isAllSuccess, successCount.element, failureCount.element, message)
        }
    }
}
