/*
 * Delivers a fixed failure result to an upload callback, suspending until it returns on the main
 * dispatcher.
 */
package com.nortalio.file.core.common.utils.remote.smb

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 在主线程通知上传路径不是有效目录
internal suspend fun notifyInvalidUploadDir(onUploadCallback: (Boolean, String) -> Unit) {
    withContext(Dispatchers.Main) {
        onUploadCallback(false, "指定的路径不是有效的目录")
    }
}
