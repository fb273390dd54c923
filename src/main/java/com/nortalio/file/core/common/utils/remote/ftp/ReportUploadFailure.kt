/*
 * Reports a failed FTP upload to the callback with the exception text.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException

internal fun reportUploadFailure(onUploadCallBack: (Boolean, String) -> Unit, e: IOException) {
    onUploadCallBack(false, "Ftp 上传文件失败:$e")
}
