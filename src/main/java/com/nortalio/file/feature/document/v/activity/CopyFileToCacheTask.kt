/*
 * Copies the content behind a Uri into a given cache file on the calling thread, then reports true
 * to the callback.
 */
package com.nortalio.file.feature.document.v.activity

import android.net.Uri
import java.io.File
import java.io.FileOutputStream

class CopyFileToCacheTask(
    private val targetCacheFile: File,
    private val callBackCopySuccess: (Boolean) -> Unit,
    private val activity: DocumentActivity,
    private val fileUri: Uri,
) {
    fun run() {
        FileOutputStream(targetCacheFile).use { output ->
            activity.contentResolver.openInputStream(fileUri)?.use { input ->
                input.copyTo(output)
            }
        }
        // Still called with true when openInputStream returns null and the target is left empty.
        callBackCopySuccess(true)
    }
}
