/*
 * Reports a socket-level upload failure to the callback with the exception text.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.net.SocketException

internal fun reportUploadSocketFailure(
    onUploadCallBack: (Boolean, String) -> Unit,
    e: SocketException
) {
    onUploadCallBack(false, "Ftp 上传文件失败:$e")
}
