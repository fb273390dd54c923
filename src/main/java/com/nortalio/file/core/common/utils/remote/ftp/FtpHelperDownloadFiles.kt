/*
 * Downloads each path in remoteFiles through the shared FtpHelper.ftpClient into localDir, trying
 * each file up to maxRetries times with a 1.5 second pause after each failed attempt. The counters
 * and the downloaded list are shared across the loop and reported in one final callback. If the
 * client is null, the callback gets a failure and the function returns early. With maxRetries of 0
 * no file is attempted, failCount stays 0, and the callback reports true.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.downloadFiles(
    remoteFiles: List<String>,
    onBatchDownloadCallBack: (Boolean, List<String>, Int, Int, String) -> Unit,
    maxRetries: Int, localDir: String,
) {
    var successCount = 0 // 记录下载成功的文件数量
    var failCount = 0 // 记录下载失败的文件数量
    val downloadedFiles = mutableListOf<String>() // 用于收集成功下载的文件路径

    try {
        val ftpClient = FtpHelper.ftpClient
        if (ftpClient == null) {
            onBatchDownloadCallBack(
                false, mutableListOf(), 0, 0, "FTP client is not initialized."
            )
            return
        }

        for (remoteFilePath in remoteFiles) {
            var retryCount = 0
            var success = false

            while (retryCount < maxRetries
                && !success) { // 重试次数小于最大次数 且 未下载成功
                retryCount++ // 继续尝试下载文件

                val fileName: String? = FileHelper.getLastPathRegexToSegment(remoteFilePath)

                // The server is asked for this encoded name rather than for remoteFilePath itself;
                // a null name becomes an empty string.
                val encodedFileName: String = FileHelper.encodePathForFtp(fileName ?: "")

                try {
                    // 生成本地文件路径
                    val localFilePath = "$localDir/" + remoteFilePath.substringAfterLast("/")

                    // Each attempt reopens and truncates the local file, e.g. remote "/a/b/c.txt"
                    // with localDir "/tmp" writes "/tmp/c.txt".
                    FileOutputStream(localFilePath).use { outputStream ->
                        success = ftpClient.retrieveFile(encodedFileName, outputStream)
                        if (success) {
                            println("Downloaded.成功: $fileName -> $localFilePath:::$encodedFileName")
                            successCount++ // 增加成功下载的文件数量
                            downloadedFiles.add(localFilePath) // 将成功下载的文件路径添加到下载成功的列表中
                        } else {
                            println("Failed to download: $fileName::::$fileName")
                            // The failure is counted only on the last attempt, so each file adds
                            // at most one to failCount.
                            if (retryCount >= maxRetries) {
                                failCount++ // 增加下载失败的文件数量
                            }
                        }
                    }
                } catch (e: IOException) {
                    println("下载异常：$e")
                    e.printStackTrace()
                    if (retryCount >= maxRetries) {
                        failCount++
                    }
                }

                // The pause also follows the final failed attempt, before the next file starts.
                if (!success) {
                    delay(1500)
                }
            }
        }

        println("等待所有下载任务完成")

    } catch (e: Exception) {
        println("发生异常: $e")
    } finally {
        // 调用回调函数
        println("调用回调函数")
    }

    // This runs after the outer catch as well, so the partial counts are still reported; the
    // fourth value counts every file that was not downloaded.
    onBatchDownloadCallBack(
        failCount == 0, downloadedFiles, successCount, remoteFiles.size - successCount,
        "下载任务完成"
    )
}
