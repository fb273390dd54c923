/*
 * Takes the result of packing an archive and picks the next step of the pack-and-upload chain. On
 * success it launches ChangeRootTask on the io scope, which makes sure the FTP session is in
 * rootRemotePath and then uploads the packed file. On failure it hands the result to
 * PackSingleCallback, which closes the loading dialog and reports it.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import java.io.File
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ArchiveResultCallback(
    private val rootRemotePath: String,
    private val archiveName: Ref.ObjectRef<String>,
    private val onCompressStateCallBack: (Boolean, Int, String, String) -> Unit,
    private val dirPath: String
) : (Boolean, Int, String, String) -> Unit {
    override operator fun invoke(
        success: Boolean,
        compressionMode: Int,
        outputPath: String,
        desc: String
    ) {
        val file = File(outputPath)

        println("打包结果:" + success + ";" + outputPath + ";" + desc + ";" + file.name + ";" + file.length())

        // Only a successful pack is uploaded. On failure the loading dialog is closed and the
        // failure is reported.
        if (success) {
            // archiveName is passed on as the holder itself, so the upload uses whatever element
            // it holds when the remote path is built.
            AppCoroutineScope.io.launch(
                block = ChangeRootTask(
                    rootRemotePath,
                    file,
                    archiveName,
                    onCompressStateCallBack,
                    compressionMode,
                    outputPath,
                    dirPath
                )
            )
        } else {
            PackSingleCallback(onCompressStateCallBack)(false, compressionMode, outputPath, desc)
        }
    }
}
