/*
 * Continues the upload once FtpHelper.changeDir reports back, by launching UploadArchiveTask on
 * the io scope with the values this callback was built with.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import java.io.File
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ChangeRootCallback(
    private val tempFile: File,
    private val rootRemotePath: String,
    private val archiveName: Ref.ObjectRef<String>,
    private val onCompressStateCallBack: (Boolean, Int, String, String) -> Unit,
    private val compressionMode: Int,
    private val outputPath: String,
    private val dirPath: String
) : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, desc: String) {
        println("切换根目录成功:" + success)
        // success and desc are only printed, so UploadArchiveTask is launched in both cases.
        AppCoroutineScope.io.launch(
            block = UploadArchiveTask(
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
