/*
 * A coroutine block that starts DocumentHelper.packSynthesis on tempCacheDir and sends its result
 * to ArchiveResultCallback, which begins the pack, change-directory and upload chain.
 * archiveName.element is read once here for the pack call.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.dialog.sheet.sub.ArchivePackBottomDialog
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class PackSynthesisTask(
    private val tempCacheDir: String,
    private val compressionMode: Int,
    private val archiveName: Ref.ObjectRef<String>,
    private val password: String,
    private val dialog: ArchivePackBottomDialog?,
    private val rootRemotePath: String,
    private val onCompressStateCallBack: (Boolean, Int, String, String) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // tempCacheDir also becomes ArchiveResultCallback's dirPath, so UploadDoneCallback clears
        // this same directory after the upload reports back.
        DocumentHelper.packSynthesis(
            compressionMode,
            tempCacheDir,
            archiveName.element,
            password,
            tempCacheDir,
            dialog,
            true,
            ArchiveResultCallback(
                rootRemotePath,
                archiveName,
                onCompressStateCallBack,
                tempCacheDir
            )

        )
    }
}
