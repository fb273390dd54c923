/*
 * Handles the asynchronous result of a WebDAV directory-listing request by turning the response
 * body into FileDoc entries through WebDavHelper.parseFileList, keyed by the listed URL. Transport
 * failures, non-2xx statuses and parse errors are all posted through AppCoroutineScope.main, so
 * the caller gets either the list with a null exception or a null list with the exception.
 */
package com.nortalio.file.core.common.utils.remote.webdav

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.entity.FileDoc
import java.io.IOException
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 列出 WebDAV 目录中的文件
 * WebDavListCallback 用于处理目录列出请求的回调，将响应解析为 FileDoc 列表，
 *    并在主线程中调用传入的回调函数来通知调用者结果或错误。
 * @param callback 回调函数，参数为文件列表和可能的异常
 * @param remoteUrl 目标目录的 URL地址
 */

class WebDavListCallback(private val callback: (List<FileDoc>?, Exception?) -> Unit, private val remoteUrl: String) : Callback {
    /**
     * This is delivered via AppCoroutineScope.main like the other paths.
     */
    override fun onFailure(call: Call, e: IOException) {
        AppCoroutineScope.main.launch {
            callback(null, e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            try {
                val responseBody = response.body?.string()
                // Surrounding whitespace is trimmed before parsing, and a missing body is passed
                // on to parseFileList as null.
                val body = responseBody?.trim()?.toString()?.toByteArray(Charsets.UTF_8)?.toString(Charsets.UTF_8)
                val fileList = WebDavHelper.parseFileList(remoteUrl, body)
                AppCoroutineScope.main.launch {
                    callback(fileList, null)
                }
            } catch (e: Exception) {
                // Errors from reading the body or from parsing land here, so a malformed listing
                // becomes an error callback instead of escaping onResponse.
                AppCoroutineScope.main.launch {
                    callback(null, e)
                }
            }
        } else {
            // A non-2xx status reports only the status code, and the body is never read.
            AppCoroutineScope.main.launch {
                callback(null, IOException("Unexpected response code: ${response.code}"))
            }
        }
    }
}
