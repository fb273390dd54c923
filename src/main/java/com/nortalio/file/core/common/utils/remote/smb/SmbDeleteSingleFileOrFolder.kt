/*
 * Deletes a remote SMB file or folder using the shared SmbHelper context. It then reports one of
 * three outcomes through the callback on the main dispatcher: deleted, missing or failed.
 */
package com.nortalio.file.core.common.utils.remote.smb

import jcifs.smb.SmbFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun smbDeleteSingleFileOrFolder(
	fileUrl: String,
	onDeleteCallback: (Boolean, String) -> Unit
) {
	try {
		val smbFile = SmbFile(fileUrl, SmbHelper.baseContext)
		if (smbFile.exists()) {
			smbFile.delete() // 执行删除操作
			withContext(Dispatchers.Main) {
				reportDeleted(onDeleteCallback)
			}
		} else {
			// 文件不存在
			withContext(Dispatchers.Main) {
				reportMissing(onDeleteCallback)
			}
		}
	} catch (e: Exception) {
		// 异常处理
		withContext(Dispatchers.Main) {
			reportDeleteFailed(onDeleteCallback, e)
		}
		// The stack trace prints only after the failure callback has run.
		e.printStackTrace()
	}
}
