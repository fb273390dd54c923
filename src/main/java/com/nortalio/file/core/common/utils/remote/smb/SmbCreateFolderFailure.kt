/*
 * Passes the exception message to the callback as a failure, on the caller's thread.
 */
package com.nortalio.file.core.common.utils.remote.smb

// 处理创建文件夹失败的函数
fun reportCreateFolderFailure(e: Exception, onFolderCreateCallback: (success: Boolean, message: String) -> Unit) {
    onFolderCreateCallback(false, "文件夹创建失败: ${e.message}")
}
