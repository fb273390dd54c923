/*
 * Passes true, the local path and a message naming that path to the download callback.
 */
package com.nortalio.file.core.common.utils.remote.smb

/**
 * SMB 单文件下载成功回调
 */
fun smbDownloadSucceeded(
	onDownloadCallback: (Boolean, String, String) -> Unit,
	localFilePath: String,
) {
	onDownloadCallback(true, localFilePath, "文件下载成功: $localFilePath")
}
