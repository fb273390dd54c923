package com.nortalio.file.core.common.helper

import androidx.fragment.app.FragmentActivity
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import com.nortalio.file.core.entity.FileDoc
import kotlin.jvm.internal.Ref

/**
 * Downloads to tempDownloadFilePath, stores the temp path as the source, then shows the unpack
 * dialog if the download succeeded. A null source path is passed on as an empty string.
 */
internal suspend fun unPackArchiveFromSmb(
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
    SmbHelper.downloadSingleFile(
        filePath,
        tempDownloadFilePath.element
    ) { isTrue, tempPath, desc ->
        DocumentHelper.sourcePath = tempPath
        val des = "smb下载结果:$desc"
        println(des)
        if (isTrue) DocumentHelper.showUnpackDialog(
            currentFileManagerMode,
            activity,
            tempLocalUnpackPath.element,
            DocumentHelper.sourcePath ?: "",
            fileType,
            dirPath,
            currentFileList,
            onUnCompressStateCallBack
        )
    }
}
