/*
 * Mirrors a list of DocumentFiles into a cache directory on the calling thread, keeping each
 * file's path relative to the given root directory, then reports true to the callback.
 */
package com.nortalio.file.feature.document.v.activity

import android.content.ContentResolver
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.FileOutputStream

class CopyFilesToCacheTask(
    private val allFiles: List<DocumentFile>,
    private val activity: DocumentActivity,
    private val directory: DocumentFile,
    private val cachedDirectory: File,
    private val contentResolver: ContentResolver,
    private val callBackCopySuccess: (Boolean) -> Unit,
) {

    fun run() {
        allFiles.forEach { docFile ->
            val relativePath = activity.getRelativePath(directory, docFile)
            val targetFile = File(cachedDirectory, relativePath)
            // Creates any missing parent folders so that nested entries can be written.
            targetFile.parentFile?.mkdirs()
            val input = contentResolver.openInputStream(docFile.uri)
            // The output is opened before input is checked for null, so an empty target file is
            // created even when no input stream is available.
            val output = FileOutputStream(targetFile)
            input?.use {
                output.use { input.copyTo(output) }
            }
        }
        callBackCopySuccess(true)
    }
}
