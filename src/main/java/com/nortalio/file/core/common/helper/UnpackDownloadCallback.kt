/*
 * Receives the FTP download result and, on success, records the downloaded copy as the shared
 * source path and opens the unpack dialog with it.
 */
package com.nortalio.file.core.common.helper

import androidx.fragment.app.FragmentActivity
import com.nortalio.file.core.entity.FileDoc
import kotlin.jvm.internal.Ref

class UnpackDownloadCallback(
    private val currentFileManagerMode: Int,
    private val activity: FragmentActivity,
    private val tempLocalUnpackPath: Ref.ObjectRef<String>,
    private val fileType: Int,
    private val dirPath: String,
    private val currentFileList: List<FileDoc>,
    private val onUnCompressStateCallBack: (Boolean, Int, String, String, Int, String) -> Unit

) : (Boolean, String, String) -> Unit {
    override fun invoke(success: Boolean, tempPath: String, desc: String) {
        // A failed download ends here, so the outer state callback is never invoked for it.
        if (!success) return

        DocumentHelper.sourcePath = tempPath

        // The unpack path ref is dereferenced at this moment, not when the download started.
        DocumentHelper.showUnpackDialog(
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
