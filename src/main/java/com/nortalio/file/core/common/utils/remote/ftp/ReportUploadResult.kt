/*
 * Logs the upload outcome and passes it with a matching message to the callback.
 */
package com.nortalio.file.core.common.utils.remote.ftp

internal fun reportUploadResult(result: Boolean, onUploadCallBack: (Boolean, String) -> Unit) {
    println("File uploaded $result")
    val resultText: String = if (result) "Ftp 上传文件成功" else "Ftp 上传文件失败"
    onUploadCallBack(result, resultText)
}
