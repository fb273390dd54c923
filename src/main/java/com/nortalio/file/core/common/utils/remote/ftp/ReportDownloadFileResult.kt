/*
 * Passes the completion flag to the callback, with a success or failure message to match.
 */
package com.nortalio.file.core.common.utils.remote.ftp

internal fun reportDownloadFileResult(
    completed: Boolean,
    onDownLoadCallback: (Boolean, String, String) -> Unit,
    localFilePath: String
) {
    val message = if (completed) "文件下载成功" else "文件下载失败"
    onDownLoadCallback(completed, localFilePath, message)
}
