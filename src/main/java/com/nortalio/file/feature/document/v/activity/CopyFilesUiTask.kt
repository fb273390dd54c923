/*
 * Copies the activity's selected DocumentFiles into its current DocumentFile directory, picking a
 * unique name for each and branching on folder versus file. It then shows a toast, exits
 * multi-select and refreshes on the UI thread.
 */
package com.nortalio.file.feature.document.v.activity

import androidx.documentfile.provider.DocumentFile
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.common.ext.copyDirectory
import com.nortalio.file.core.common.ext.copyFile

class CopyFilesUiTask(
    private val activity: DocumentActivity,
) {
    fun run() {
        activity.selectDocumentFilePathList.forEach { documentFile: DocumentFile ->
            val newFileName = documentFile.name?.let { generateUniqueFileName(activity.currentFolderPath, it) }
            val targetDir = activity.documentFile
            // An entry with no name, or a null target directory, is skipped without notice.
            if (targetDir != null && newFileName != null) {
                if (documentFile.isDirectory) {
                    copyDirectory(activity, documentFile, targetDir, newFileName)
                } else {
                    copyFile(activity, documentFile, targetDir, newFileName)
                }
            }
        }
        // runOnUiThread lets run be called from a background thread; on the main thread it runs at
        // once.
        activity.runOnUiThread {
            Toaster.show("复制成功")
            activity.exitMultiple()
            activity.refresh(activity.requestMode)
        }
    }
}
