/*
 * Makes sure the FTP session is in rootRemotePath before the packed archive is uploaded. It
 * compares the server's current path with rootRemotePath. When they match, it runs
 * UploadArchiveTask directly inside the same coroutine. Otherwise it asks FtpHelper.changeDir to
 * switch, and ChangeRootCallback then starts the upload in a new io coroutine. Either way the same
 * constructor values are passed on unchanged.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class ChangeRootTask(
    private val rootRemotePath: String,
    private val tempFile: File,
    private val archiveName: Ref.ObjectRef<String>,
    private val onCompressStateCallBack: (Boolean, Int, String, String) -> Unit,
    private val compressionMode: Int,
    private val outputPath: String,
    private val dirPath: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val currentPath = FtpHelper.getCurrentPath()
        println("切换根目录成功:encodeCurrentRemotePath:" + currentPath + ":::::")
        // This is an exact string match, so "/data" against "/data/" takes the changeDir branch.
        if (rootRemotePath == currentPath) {
            //在根目录 不需要切换
            UploadArchiveTask(
                tempFile,
                rootRemotePath,
                archiveName,
                onCompressStateCallBack,
                compressionMode,
                outputPath,
                dirPath
            ).invoke(coroutineScope)
        } else {
            FtpHelper.changeDir(
                rootRemotePath,
                ChangeRootCallback(
                    tempFile,
                    rootRemotePath,
                    archiveName,
                    onCompressStateCallBack,
                    compressionMode,
                    outputPath,
                    dirPath
                )
            )
        }
    }
}
