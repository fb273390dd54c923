/*
 * Creates a WebDAV collection with a bodiless MKCOL request, adding auth only when available. The
 * call blocks the current thread, and the result goes to the callback on Dispatchers.Main and is
 * also returned.
 */
package com.nortalio.file.core.common.utils.remote.webdav

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

internal class CreateFolderTask(
    private val remoteFolderPath: String,
    private val onCallback: (Boolean, String) -> Unit
) {
    suspend fun run(): Boolean {
        val requestBuilder = Request.Builder().url(remoteFolderPath).method("MKCOL", null)
        WebDavHelper.getAuthHeader()?.let { requestBuilder.header("Authorization", it) }
        val request = requestBuilder.build()
        val response = WebDavHelper.client.newCall(request).execute()
        // Any non-2xx code yields false, for example 405 when the collection already exists.
        return response.use { if (response.isSuccessful) {
            println("文件夹创建成功")
            withContext(Dispatchers.Main) { onCallback(true, "文件夹创建成功") }
            true
        } else {
            println("文件夹创建失败，错误代码: ${response.code}")
            withContext(Dispatchers.Main) { onCallback(false, "文件夹创建失败，错误代码: ${response.code}") }
            false
        } }
    }
}
