/*
 * Has the same (success, message) shape as this package's SMB operation callbacks.
 */
package com.nortalio.file.core.common.utils.remote.smb

// 上传单个文件的回调：仅在失败时打印信息
internal val smbUploadFailureLogger: (Boolean, String) -> Unit = { success, message ->
    if (!success) {
        println("上传文件失败: $message")
    }
}
