/*
 * Passes the folder URL to the callback as a success, on the caller's thread.
 */
package com.nortalio.file.core.common.utils.remote.smb

fun reportCreateFolderSuccess(url: String, onFolderCreateCallback: (success: Boolean, message: String) -> Unit) {
    onFolderCreateCallback(true, "文件夹创建成功: $url")
}
