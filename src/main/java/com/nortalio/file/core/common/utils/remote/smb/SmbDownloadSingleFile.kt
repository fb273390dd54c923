/*
 * Copies one remote SMB file to a local path through a 512000-byte buffer, using the shared
 * SmbHelper context. Both streams close before the result goes to the callback on the main
 * dispatcher.
 */
package com.nortalio.file.core.common.utils.remote.smb

import java.io.File
import java.io.FileOutputStream

import jcifs.smb.SmbFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 下载单文件。参数含义：1.SMB 文件路径 2.本地保存路径 3.下载结果回调函数
suspend fun smbDownloadSingleFile(
	smbFileUrl: String,
	localFilePath: String,
	onDownloadCallback: (Boolean, String, String) -> Unit
) {
	try {
		val smbFile = SmbFile(
			smbFileUrl,
			SmbHelper.baseContext
		)

		System.out.println("smbFile.size = ${smbFile.length()}" + localFilePath)

		val file = File(localFilePath)
		val buffer = ByteArray(512000)

		// 添加 use 关闭函数流
		smbFile.inputStream.use { inputStream ->
			FileOutputStream(file).use { outputStream ->
				var read: Int

				// read returns -1 at end of stream, which ends the loop. Each write covers only
				// the bytes just read, so a short last chunk adds no stale buffer data.
				while (inputStream.read(buffer).also { read = it } != -1) {
					outputStream.write(buffer, 0, read)
				}
			}
		}

		System.out.println("文件下载成功")

		// 主进程中处理回调
		withContext(Dispatchers.Main) {
			smbDownloadSucceeded(onDownloadCallback, localFilePath)
		}
	} catch (e: Exception) {
		withContext(Dispatchers.Main) {
			smbDownloadFailed(onDownloadCallback, localFilePath, e)
		}
		e.printStackTrace()
	}
}
