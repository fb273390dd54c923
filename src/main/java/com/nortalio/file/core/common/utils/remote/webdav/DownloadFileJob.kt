/*
 * Downloads one remote file with an HTTP GET on the shared WebDavHelper client and streams the
 * body into a local file. The outcome goes to the callback on the main dispatcher. OkHttp's
 * execute blocks the calling thread.
 */
package com.nortalio.file.core.common.utils.remote.webdav

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request

internal suspend fun downloadFileJob(
    remoteFilePath: String,
    localFilePath: String,
    onDownloadCallback: (success: Boolean, path: String, desc: String) -> Unit = { _, _, _ -> }
) {
    // 创建请求
    val requestBuilder = Request.Builder().url(remoteFilePath).get()
    // 添加认证头信息
    val authHeader = WebDavHelper.getAuthHeader()
    // The header is added only when getAuthHeader returns non-null.
    authHeader?.let { requestBuilder.header("Authorization", it) }
    val request = requestBuilder.build()
    // use closes the response on both the early return and the success path.
    WebDavHelper.client.newCall(request).execute().use { response ->
        if (!response.isSuccessful) {
            withContext(Dispatchers.Main) { onDownloadCallback(false, localFilePath, "文件下载失败，错误代码: ${response.code}") }
            // Returning here means no local file is created for an HTTP error.
            return
        }
        val inputStream = response.body?.byteStream()
        // The local file is created or truncated before the body is checked. A null body throws an
        // IOException out of this function instead of reaching the callback.
        FileOutputStream(File(localFilePath)).use { outputStream ->
            (inputStream ?: throw IOException("Input stream is null")).copyTo(outputStream)
        }
        withContext(Dispatchers.Main) { onDownloadCallback.invoke(true, localFilePath, "文件下载成功: $localFilePath") }
    }
}
