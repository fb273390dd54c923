package com.nortalio.file.core.common.utils.remote.smb

import smbclient.SmbFileNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reports exactly one outcome through the callback, on the main thread: deleted, not found, or
 * failed with the exception.
 */
suspend fun smbDeleteSingleFileOrFolder(
	fileUrl: String,
	onDeleteCallback: (Boolean, String) -> Unit
) {
	try {
		val smbFile = SmbFileNode(fileUrl, SmbHelper.baseContext)
		if (smbFile.exists()) {
			smbFile.delete() // 执行删除操作
			withContext(Dispatchers.Main) {
				smbDeleteSucceeded(onDeleteCallback)
			}
		} else {
			// 文件不存在
			withContext(Dispatchers.Main) {
				smbDeleteNotFound(onDeleteCallback)
			}
		}
	} catch (e: Exception) {
		// 异常处理
		withContext(Dispatchers.Main) {
			smbDeleteFailed(onDeleteCallback, e)
		}
		e.printStackTrace()
	}
}
