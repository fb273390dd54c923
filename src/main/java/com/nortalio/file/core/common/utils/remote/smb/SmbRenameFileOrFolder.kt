package com.nortalio.file.core.common.utils.remote.smb

import jcifs.smb.SmbFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 对远程目录中的文件或文件夹进行重命名。
 *
 * @param sourceUrl smb://用户名:密码@内网ip/共享/原文件目录
 * @param newFileName 新文件(夹)名
 * @param onRenameCallback 重命名回调
 */
suspend fun renameFileOrFolder(
    sourceUrl: String,
    newFileName: String,
    onRenameCallback: (success: Boolean, message: String) -> Unit
) {
    try {
        // 获取源文件对象
        val file = SmbFile(sourceUrl, SmbHelper.baseContext)
        // When exists() is false, no object is built for the new name and the failure reaches the
        // callback.
        if (!file.exists()) {
            throw Exception("源文件或文件夹不存在: $sourceUrl")
        }

        // 构建目标文件对象(只修改文件(夹)名)
        val parentNameForDestCase = file.parent
        // newFileName is appended straight after file.parent, with no separator inserted between
        // them.
        val destFile = SmbFile(parentNameForDestCase + newFileName, SmbHelper.baseContext)

        file.renameTo(destFile)

        // 切换到主线程
        withContext(Dispatchers.Main) {
            onRenameCallback(true, "重命名成功")
        }
    } catch (e: Exception) {
        // 切换到主线程
        withContext(Dispatchers.Main) {
            // If the exception has no message, this text ends in "null".
            onRenameCallback(false, "重命名失败: ${e.message}")
        }
        e.printStackTrace()
    }

}
