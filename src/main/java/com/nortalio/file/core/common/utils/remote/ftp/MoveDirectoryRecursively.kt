/*
 * Moves a remote directory with a single FTP rename through the shared client, and reports the
 * outcome through the callback.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import java.io.IOException

/**
 * 移动目录到新目录位置
 * @param sourceDir 原始目录路径
 * @param targetDir 目标目录路径
 * @param onRenameCallBack 移动结果回调
 */
 suspend fun moveDirectoryRecursively(
    sourceDir: String,
    targetDir: String,
    onRenameCallBack: (Boolean, String) -> Unit
) {
    try {
        // If the client is null, nothing runs and the callback is not invoked.
        FtpHelper.ftpClient?.let { ftpClient ->
            // 获取解码后的路径
            val decodePath = FileHelper.decodeUrlPath(sourceDir)
            val encodePath = FileHelper.encodePathForFtp(decodePath)

            // 获取目标目录路径
            val oldDecodePath = FileHelper.decodeUrlPath(targetDir)
            // Both paths are decoded and then FTP-encoded; oldEncodePath holds the destination,
            // not the source.
            val oldEncodePath = FileHelper.encodePathForFtp(oldDecodePath)

            // 尝试重命名目录
            val isSuccess = ftpClient.rename(encodePath, oldEncodePath)

            // 根据结果调用回调
            if (isSuccess) {
                // The messages quote the paths as they were passed in, before decoding.
                onRenameCallBack(true, "Successfully moved directory: $sourceDir -> $targetDir")
            } else {
                onRenameCallBack(false, "Failed to move directory: $sourceDir -> $targetDir")
            }
        }
    } catch (e: IOException) {
        // Only IOException is caught here; the callback gets false with the exception text.
        onRenameCallBack(false, "Error while moving directory: $e")
        e.printStackTrace()  // 记录错误堆栈信息
    }
}
