/*
 * Downloads an FTPModel's file, then hands the local path to a callback on the main dispatcher and
 * cancels the given scope.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.entity.image.FTPModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

internal suspend fun downloadFileWithCallback(
    ftpModel: FTPModel,
    coroutineScope: CoroutineScope,
    callback: (String) -> Unit
) {
    // 下载文件，得到本地文件路径
    val path = FTPClientHelper1.downloadFileFromFtp(ftpModel, coroutineScope)

    // 在主线程中处理文件路径
    withContext(Dispatchers.Main) {
        // 此时已经回到主线程
        if (!path.isNullOrBlank()){
            callback.invoke(path)
        } else {
            // A null or blank path still triggers the callback, with an empty string.
            callback.invoke("")
        }
        coroutineScope.cancel()
    }
}
