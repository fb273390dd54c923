/*
 * Creates an empty file on a WebDAV server by sending a blocking PUT, so the caller's dispatcher
 * must allow blocking I/O. The Authorization header is added only when WebDavHelper returns one.
 * If execute throws, the exception propagates and the callback is not called.
 */
package com.nortalio.file.core.common.utils.remote.webdav

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class CreateEmptyFileTask(
    private val remoteFileUrl: String,
    private val onCallback: (Boolean, String) -> Unit
) {
    suspend fun run(): Boolean {
        // A zero-length octet-stream body makes the PUT store a file with no content.
        val requestBody = ByteArray(0).toRequestBody("application/octet-stream".toMediaTypeOrNull())
        val requestBuilder = Request.Builder().url(remoteFileUrl).put(requestBody)
        WebDavHelper.getAuthHeader()?.let { requestBuilder.header("Authorization", it) }
        val request = requestBuilder.build()
        // use closes the response on both branches, and the callback runs on Dispatchers.Main
        // before run returns the same flag.
        WebDavHelper.client.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                println("空文件创建成功")
                withContext(Dispatchers.Main) { onCallback(true, "空文件创建成功") }
                return true
            } else {
                println("空文件创建失败，错误代码: ${response.code}")
                withContext(Dispatchers.Main) { onCallback(false, "空文件创建失败，错误代码: ${response.code}") }
                return false
            }
        }
    }
}
