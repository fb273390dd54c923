package com.nortalio.file.core.common.utils.remote.webdav

import okhttp3.Request

/**
 * 从 WebDAV 服务器下载匹配路径的文件
 *
 * @param remoteFileUrl 远程文件的 URL 地址
 * @param onDownloadCallback 下载完成后的回调，参数包括是否成功和文件内容
 */
suspend fun downloadFileContent(
    remoteFileUrl: String,
    onDownloadCallback: (Boolean, String?) -> Unit
): String? {
    // The Authorization header is added only when WebDavHelper.getAuthHeader() is non-null. Otherwise
    // the request goes out unauthenticated.
    val request = Request.Builder()
        .url(remoteFileUrl)
        .method("GET", null)
        .apply {
            WebDavHelper.getAuthHeader()?.let { authHeader ->
                header("Authorization", authHeader)
            }
        }
        .build()

    val res = WebDavHelper.client.newCall(request).execute()

    var content: String? = null
    // A non-2xx status reports false with null content. A 2xx reports true, and the content can
    // still be null if there is no body.
    if (res.isSuccessful) {
        content = res.body?.string()
        onDownloadCallback(true, content)
    } else {
        res.close()
        onDownloadCallback(false, null)
    }
    // Returns the same content the callback received.
    return content
}
