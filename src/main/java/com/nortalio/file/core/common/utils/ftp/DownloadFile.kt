/*
 * Runs FTPClientHelper.downloadFileFromFtp with the model, whole-file flag and callback, then
 * cancels the supplied coroutineScope once that call returns.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.entity.image.FTPModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * 下载文件
 */
suspend fun downloadFile(
    ftpModel: FTPModel,
    isWhole: Boolean,
    callback: (String, Int) -> Unit,
    coroutineScope: CoroutineScope
) {
    FTPClientHelper.downloadFileFromFtp(ftpModel, isWhole, callback)
    coroutineScope.cancel()
}
