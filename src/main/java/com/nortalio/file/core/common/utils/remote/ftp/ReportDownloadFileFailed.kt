/*
 * Sends a failed download to the callback with a fixed failure message.
 */
package com.nortalio.file.core.common.utils.remote.ftp

internal fun reportDownloadFileFailed(
    onDownLoadCallback: (Boolean, String, String) -> Unit,
    localFilePath: String
) {
    onDownLoadCallback(false, localFilePath, "文件下载失败")
}
