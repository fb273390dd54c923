/*
 * Invokes the download callback on the main dispatcher with failure, the temporary path and a
 * fixed message.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun reportDownloadFailure(
    onDownLoadCallBack: (isSuccess: Boolean, newFilePath: String, msg: String) -> Unit,
    tempPathFile: String
) {
    withContext(Dispatchers.Main) {
        onDownLoadCallBack(false, tempPathFile, "文件下载失败")
    }
}
