/*
 * Moves each source FTP entry into the target directory with a server-side rename on the shared
 * FtpHelper.ftpClient, and tries each entry up to maxRetries times. The new name comes from the
 * FileHelper name helpers, which are given fileNameSets. It is joined onto the target URL's path,
 * and both paths are encoded before the rename. After all entries, the counts and a message go to
 * the callback on Dispatchers.Main. If ftpClient is null, the function returns without calling the
 * callback.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * The callback receives, in order: whether every entry moved, currentFileManagerMode unchanged,
 * the success count, the fail count, and a message.
 */
suspend fun runMoveFilesAndDirectories(
    sourceFtpUrls: List<String>,
    maxRetries: Int,
    fileNameSets: Set<String>,
    targetFtpUrl: String,
    onMoveFileOrDirCallback: (Boolean, Int, Int, Int, msg: String) -> Unit,
    currentFileManagerMode: Int,
) {
    val mFtpClient = FtpHelper.ftpClient ?: return
    val totalCount = sourceFtpUrls.size
    var successCount = 0
    var failCount = 0

    try {
        for (sourceFtpUrl in sourceFtpUrls.toList()) {
            var retryCount = 0
            var moveSuccess = false

            // The loop stops at the first successful rename. For example, with maxRetries 3 and
            // rename returning false and then true, the entry takes two attempts and counts as one
            // success. With maxRetries at or below zero, no attempt is made.
            while (retryCount < maxRetries && !moveSuccess) {
                println("开始移动:$sourceFtpUrl;;;;$retryCount")
                // The counter is raised before the attempt, so the catch below sees the current
                // attempt number and treats retryCount >= maxRetries as the last try.
                ++retryCount

                try {
                    val sourcePath = FileHelper.extractPathFromFtpUrl(sourceFtpUrl)
                    println("sourcePath:" + sourcePath)

                    // 1. 获取源文件/文件夹名
                    val sourceName = FileHelper.getFileNameOrDirectoryNameWithRegex(sourceFtpUrl) ?: ""

                    // 2. 生成目标文件名（如果重名）
                    var targetName = if (FileHelper.isDirectory(sourceFtpUrl)) {
                        FileHelper.generateUniqueFolderName(
                            sourceName,
                            fileNameSets
                        )
                    } else {
                        FileHelper.generateUniqueFileName(sourceName, fileNameSets)
                    }

                    // 3. 直接使用绝对路径
                    val fullSourcePath = sourcePath

                    // 4. 编码源路径
                    val encodedSourcePath = FileHelper.encodePathForFtp(fullSourcePath)

                    // 5. 从目标URL提取路径
                    val targetPath = FileHelper.extractPathFromFtpUrl(targetFtpUrl)

                    // 6. 构建目标路径
                    val fullTargetPath = if (targetPath.endsWith("/")) {
                        "$targetPath$targetName"
                    } else {
                        "$targetPath/$targetName"
                    }
                    // A slash is added only when the target path lacks one, so "/a" and "/a/" both
                    // give "/a/name".
                    println("finalTargetPath:$fullTargetPath")

                    // 7. 编码目标路径
                    val encodedTargetPath = FileHelper.encodePathForFtp(fullTargetPath)

                    moveSuccess = mFtpClient.rename(encodedSourcePath, encodedTargetPath)
                    if (moveSuccess) {
                        successCount++
                        println("Successfully moved: $sourceFtpUrl to $targetFtpUrl")
                    } else {
                        failCount++
                        println("Failed to move: $sourceFtpUrl to $targetFtpUrl")
                    }

                } catch (e: Exception) {
                    println("移动异常：$e")
                    if (retryCount >= maxRetries) {
                        failCount++
                    }
                    e.printStackTrace()
                }
            }
            if (!moveSuccess) {
                // The one-second pause follows only an entry that failed every attempt, not each
                // retry.
                delay(1000)
            }
        }
        // An empty source list gives 0 == 0, so the move is reported as a success.
        val isAllSuccess = successCount == totalCount
        // The fail count is recomputed so that the per-attempt increments above do not count one
        // entry several times.
        failCount = totalCount - successCount
        val msg =
            if (isAllSuccess) {
                "移动文件&文件夹成功"
            } else {
                "移动文件&文件夹失败"
            }
        withContext(Dispatchers.Main) {
            onMoveFileOrDirCallback(
                isAllSuccess,
                currentFileManagerMode,
                successCount,
                failCount,
                msg
            )
        }
    } catch (e: IOException) {
        println("发生异常: $e")
        withContext(Dispatchers.Main) {
            onMoveFileOrDirCallback(false, currentFileManagerMode, successCount, failCount, "发生异常: $e")
        }
        e.printStackTrace()
    }
    failCount = totalCount - successCount
    println("移动远程文件结果:${failCount == 0}:$successCount:$failCount;$totalCount")
}
