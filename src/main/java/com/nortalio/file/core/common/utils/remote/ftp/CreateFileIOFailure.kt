/*
 * Reports a failed file creation as false, with the I/O exception's text appended to the callback
 * message.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.createFileIOFailure(
    ex: IOException,
    onCreateDirCallBack: (Boolean, String) -> Unit,
) {
    onCreateDirCallBack(false, "Ftp 创建文件失败:$ex")
}
