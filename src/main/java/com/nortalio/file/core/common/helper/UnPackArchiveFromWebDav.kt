/*
 * Downloads a WebDav archive to the temp download path. Only on success does it store the temp
 * file as DocumentHelper's shared sourcePath and open the unpack dialog aimed at
 * tempLocalUnpackPath. A failed download returns early without setting sourcePath or calling
 * onUnCompressStateCallBack. tempDownloadFilePath is read when the download starts, and
 * tempLocalUnpackPath only when the callback runs.
 */
package com.nortalio.file.core.common.helper

import androidx.fragment.app.FragmentActivity
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import com.nortalio.file.core.entity.FileDoc
import kotlin.jvm.internal.Ref

internal suspend fun unPackArchiveFromWebDav(
    filePath: String,
    tempDownloadFilePath: Ref.ObjectRef<String>,
    currentFileManagerMode: Int,
    activity: FragmentActivity,
    tempLocalUnpackPath: Ref.ObjectRef<String>,
    fileType: Int,
    dirPath: String,
    currentFileList: MutableList<FileDoc>,
    onUnCompressStateCallBack: (unCompressFinish: Boolean, state: Int, sourcePath: String, targetPath: String, fileType: Int, dirPath: String) -> Unit
) {
    /* WebDav文件下载回调 */
    val downloadCallback: (isSuccess: Boolean, tempPath: String, desc: String) -> Unit =
        downloadCallback@{ isSuccess, tempPath, _ ->
            if (!isSuccess) return@downloadCallback
            DocumentHelper.apply {
                sourcePath = tempPath
                // Reads the shared sourcePath back right after setting it. A null there is passed
                // to the dialog as an empty string.
                val des = sourcePath
                /* 下载完成之后,再弹窗 */
                showUnpackDialog(
                    currentFileManagerMode,
                    activity,
                    tempLocalUnpackPath.element,
                    des ?: "",
                    fileType,
                    dirPath,
                    currentFileList,
                    onUnCompressStateCallBack
                )
            }
        }
    /* 下载远程webDav上的压缩文件 */
    WebDavHelper.downloadFile(
        filePath,
        tempDownloadFilePath.element,
        downloadCallback
    )
}
