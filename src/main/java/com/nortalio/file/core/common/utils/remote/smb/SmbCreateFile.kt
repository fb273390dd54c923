/*
 * Creates an empty file at the given SMB URL using the context stored by connect, so connect must
 * run first. The result goes to the callback on the main dispatcher.
 */
package com.nortalio.file.core.common.utils.remote.smb

import jcifs.smb.SmbFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createSmbFile(fileUrl: String, onFileCreateCallback: (success: Boolean, message: String) -> Unit) {
    try {
        val smbFile = SmbFile(fileUrl, SmbHelper.baseContext)

        // 检查文件是否已经存在
        if (smbFile.exists()) {
            // Throwing here sends an existing file down the same failure path as any other
            // creation error.
            throw Exception("文件已存在: $fileUrl")
        }

        // 创建文件夹
        smbFile.createNewFile()
        withContext(Dispatchers.Main) {
            onFileCreateCallback(true, "文件创建成功: $fileUrl")
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            onFileCreateCallback(false, "文件创建失败: ${e.message}")
        }
        e.printStackTrace()
    }
}
