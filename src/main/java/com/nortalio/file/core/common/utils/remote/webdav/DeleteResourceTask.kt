/*
 * Deletes one WebDAV resource with a blocking DELETE request and reports the result through the
 * callback as a flag and a message.
 */
package com.nortalio.file.core.common.utils.remote.webdav

import okhttp3.Request

/**
 * 删除单个资源的请求
 */
internal class DeleteResourceTask(
    private val url: String,
    private val onDeleteCallback: (Boolean, String) -> Unit
) {
    fun run() {
        println("deleteResource:$url")
        val requestBuilder = Request.Builder().url(url).method("DELETE", null)
        WebDavHelper.getAuthHeader()?.let { requestBuilder.header("Authorization", it) }
        val request = requestBuilder.build()
        WebDavHelper.client.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                println("单个删除成功")
                // run is not suspending, so the callback fires on the calling thread, not on Main;
                // if execute throws, no callback is made.
                onDeleteCallback(true, "删除成功")
            } else {
                println("单个删除失败，错误代码: ${response.code}")
                onDeleteCallback(false, "删除失败，错误代码: ${response.code}")
            }
        }
    }
}
