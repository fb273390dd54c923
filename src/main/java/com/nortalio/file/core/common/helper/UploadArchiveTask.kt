/*
 * Uploads the packed archive file into rootRemotePath under the name held in archiveName. It joins
 * the remote path, encodes it with FileHelper.encodePathForFtp and streams tempFile to
 * FtpHelper.uploadFile. UploadDoneCallback receives the upload result together with the original
 * pack values.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class UploadArchiveTask(
    private val tempFile: File,
    private val rootRemotePath: String,
    private val archiveName: Ref.ObjectRef<String>,
    private val onCompressStateCallBack: (Boolean, Int, String, String) -> Unit,
    private val compressionMode: Int,
    private val outputPath: String,
    private val dirPath: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        println("开始上传压缩包到远程目录")
        // FileInputStream throws FileNotFoundException if tempFile is missing or unreadable,
        // before any upload starts.
        val bufferedInputStream = BufferedInputStream(FileInputStream(tempFile))
        // The check avoids a doubled separator: "/backup/" with "a.zip" gives "/backup/a.zip", and
        // "/backup" gets File.separator inserted, which is "/" on Android.
        val remoteArchivePath = if (rootRemotePath.endsWith("/")) {
            rootRemotePath + archiveName.element
        } else {
            rootRemotePath + File.separator + archiveName.element
        }
        val encodeCurrentRemotePath = FileHelper.encodePathForFtp(remoteArchivePath)
        FtpHelper.uploadFile(
            encodeCurrentRemotePath,
            bufferedInputStream,
            UploadDoneCallback(
                onCompressStateCallBack,
                compressionMode,
                outputPath,
                dirPath
            )
        )
    }
}
