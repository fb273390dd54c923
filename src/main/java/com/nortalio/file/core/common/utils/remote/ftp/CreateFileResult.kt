/*
 * Passes the upload flag unchanged to the callback, with a success message when it is true and a
 * failure message when it is false.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.createFileResult(
    isUpload: Boolean,
    onCreateDirCallBack: (Boolean, String) -> Unit,
) {

    val message = if (isUpload) "Ftp 创建文件成功" else "Ftp 创建文件失败"

    onCreateDirCallBack(isUpload, message)

}
