/*
 * Downloads a file over FTP and hands every unpack setting to UnpackDownloadCallback, which
 * continues the unpack once the download reports back.
 */
package com.nortalio.file.core.common.helper

import androidx.fragment.app.FragmentActivity
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.entity.FileDoc
import kotlin.jvm.internal.Ref

suspend fun unpackArchiveTask(
    filePath: String,
    tempDownloadFilePath: Ref.ObjectRef<String>,
    currentFileManagerMode: Int,
    activity: FragmentActivity,
    tempLocalUnpackPath: Ref.ObjectRef<String>,
    fileType: Int,
    dirPath: String,
    currentFileList: List<FileDoc>,
    onUnCompressStateCallBack: (Boolean, Int, String, String, Int, String) -> Unit
) {



    // The download path is read from its ref now; the unpack ref goes over whole, so its value is
    // read only when the download finishes.
    FtpHelper.downloadSingleFile(
        filePath,
        tempDownloadFilePath.element,
        UnpackDownloadCallback(
            currentFileManagerMode,
            activity,
            tempLocalUnpackPath,
            fileType,
            dirPath,
            currentFileList,
            onUnCompressStateCallBack
        )
    )
}
