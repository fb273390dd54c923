/*
 * Passes the directory-creation flag unchanged to the callback, paired with a success or failure
 * message chosen from it.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.createDirResult(
    isCreated: Boolean,
    onCreateDirCallBack: (Boolean, String) -> Unit,
) {
    val message = if (isCreated) "Ftp 创建文件夹成功" else "Ftp 创建文件夹失败"
    onCreateDirCallBack(isCreated, message)
}
