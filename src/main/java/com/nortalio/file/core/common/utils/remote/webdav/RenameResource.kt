/*
 * Renames a WebDAV resource with a MOVE request from its old URL to a sibling URL that holds the
 * new name, overwriting any existing target, and reports the result through the callback on the
 * main dispatcher.
 */
package com.nortalio.file.core.common.utils.remote.webdav

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import okhttp3.HttpUrl.Companion.toHttpUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * 重命名资源
 * @param oldUrl 旧资源URL
 * @param newName 新名称
 * @param onRenameCallback 回调函数，返回是否重命名成功
 */
private suspend fun renameResource(
    oldUrl: String,
    newName: String,
    onRenameCallback: (Boolean, String) -> Unit
) {
    //修改url
    var newUrl: String= if(WebDavHelper.isDirectory(oldUrl)){
        // Directories end in "/", so the slash is stripped before taking the parent and added back
        // after the new name.
        val newUrl=oldUrl.removeSuffix("/")
        FileHelper.extractParentDirectoryFromUrl(newUrl)+newName+"/"
    }else{
        FileHelper.extractParentDirectoryFromUrl(oldUrl)+newName
    }
    println("newUrl:${newUrl};${oldUrl}")
    // toHttpUrl gives the percent-encoded form for the header and throws if the URL is invalid.
    val encodedDest = newUrl.toHttpUrl().toString()
    val builder = Request.Builder()
        .url(oldUrl)
        .method("MOVE", null)
        .header("Destination", encodedDest)
        .header("Overwrite", "T")
    val authHeader = WebDavHelper.getAuthHeader()
    if (authHeader != null) {
        builder.header("Authorization", authHeader)
    }
    val request = builder.build()

    // This call is synchronous and blocks the current thread until the server replies.
    val response = WebDavHelper.client.newCall(request).execute()

    if (response.isSuccessful) {
        println("重命名成功")
        withContext(Dispatchers.Main) {
            onRenameCallback(true, "重命名成功")
        }
    } else {
        println("重命名失败，错误代码: ${response.code}")
        withContext(Dispatchers.Main) {
            onRenameCallback(false, "重命名失败，错误代码: ${response.code}")
        }
    }
}
