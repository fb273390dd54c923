/*
 * Passes false, the local path and the exception message to the download callback.
 */
package com.nortalio.file.core.common.utils.remote.smb

/**
 * SMB 单文件下载失败回调
 */
fun smbDownloadFailed(
	onDownloadCallback: (Boolean, String, String) -> Unit,
	localFilePath: String,
	e: Exception,
) {
	onDownloadCallback(false, localFilePath, "文件下载失败: ${e.message}")
}
