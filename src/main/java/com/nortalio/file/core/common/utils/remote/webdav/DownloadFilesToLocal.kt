package com.nortalio.file.core.common.utils.remote.webdav

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * 下载远程服务器指定的文件的函数
 *
 * @param remoteFilePaths 远程文件的 URL 地址集合 List<String>
 * @param localParentPath 本地保存目录，文件名取远程路径的最后一段
 * @param onDownloadCallback 下载完成后的回调，参数包括是否全部成功、已下载的本地文件路径和结果描述
 */
suspend fun downloadFilesToLocal(
    remoteFilePaths: List<String>,
    localParentPath: String,
    onDownloadCallback: (Boolean, List<String>, String) -> Unit
) {
    val totalNum = remoteFilePaths.size
    val downLoadFiles = mutableListOf<String>()
    var downLoadNum = 0
    var localFilePath = ""
    remoteFilePaths.forEach { remoteFilePath ->
        val lastStr = FileHelper.getLastPathRegexToSegment(remoteFilePath)
        // The local name is the last path segment, so two remote paths ending in the same segment
        // write to one file, and the later one wins.
        localFilePath = localParentPath + File.separator + lastStr
        val request = Request.Builder()
            .url(remoteFilePath)
            .get()
            .apply {
                WebDavHelper.getAuthHeader()?.let { authHeader ->
                    header("Authorization", authHeader)
                }
            }
            .build()
        // use closes the response. A non-2xx status skips the file without writing. A null body or
        // I/O error counts the file as failed and the loop goes on to the next one.
        val isSuccess = try {
            WebDavHelper.client.newCall(request).execute().use { res ->
            if (!res.isSuccessful) return@use false
            val inputStream = res.body?.byteStream()
            File(localFilePath).outputStream().use { outputStream ->
                inputStream?.copyTo(outputStream)
                    ?: throw IOException("Input stream is null")
            }
            true
            }
        } catch (e: IOException) {
            false
        }
        if (isSuccess) {
            downLoadNum++
            downLoadFiles.add(File(localFilePath).path)
        }
    }
    // 切回主线程执行回调
    val isAllDown = downLoadNum == totalNum
    // For example, 3 of 5 succeeding gives false and "部分". An empty list gives 0 == 0, so it is
    // reported as all succeeded.
    withContext(Dispatchers.Main) {
        onDownloadCallback(
            isAllDown,
            downLoadFiles,
            "共${totalNum}个文件，${if (isAllDown) "全部" else "部分"}下载成功",
        )
    }
}
