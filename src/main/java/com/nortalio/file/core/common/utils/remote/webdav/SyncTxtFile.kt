/*
 * Makes a WebDAV text file match a local one: the remote text is downloaded, compared with the
 * local text, and overwritten by an upload when they differ. Download and upload results go to the
 * same callback, so it can fire more than once.
 */
package com.nortalio.file.core.common.utils.remote.webdav

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import java.io.File
import kotlinx.coroutines.launch

/**
 * 对比本地文件与webdav上文件内容的一致性
 *  情况：
 *          无本地文件，不处理
 *          无webdav文件，上传
 *          二者都存在且不一致，以本地内容覆盖远端
 * @param remoteFileUrl 远端文件地址
 * @param localFilePath 本地待同步的文件地址
 * @param onSyncCallback 回调，同步完成
 */
suspend fun syncTxtFile(
    remoteFileUrl: String,
    localFilePath: String,
    onSyncCallback: (success: Boolean, message: String) -> Unit
) {
    println("syncTxtFile:${remoteFileUrl}")
    val remoteContent = WebDavHelper.downloadFile(
        remoteFileUrl,
        onDownloadCallback = { success, message -> onSyncCallback.invoke(success, message) }
    )
    val fileLocal = File(localFilePath)
    // A missing local file gives null, and a null remote result then equals it, so that case
    // reports success below.
    val localContent = fileLocal.takeIf { it.exists() }?.readText()
    //文件内容一致
    if (localContent == remoteContent) {
        onSyncCallback.invoke(true, "文件已同步，无需更新")
        return
    }
    //无本地文件，不处理
    if (localContent == null) {
        // Only this result is posted to the main scope; the other results run on the caller's
        // coroutine.
        AppCoroutineScope.main.launch {
            onSyncCallback.invoke(false, "本地文件不存在")
        }
        return
    }
    //以本地内容覆盖远端
    WebDavHelper.uploadFile(remoteFileUrl, localContent) { success, message ->
        onSyncCallback.invoke(success, message)
    }
}
