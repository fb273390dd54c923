package com.nortalio.file.core.common.utils.remote.smb

import java.io.File
import java.io.IOException

import jcifs.smb.SmbFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies each SMB url into localParentPath one after another. On any exception the callback is
 * invoked with a failure result, and files already written stay on disk.
 */
internal suspend fun downloadSingleFiles(
    smbFileUrls: List<String>,
    localParentPath: String,
    onDownloadCallback: (isAllSuccess: Boolean, downLoadFiles: List<String?>, msg: String) -> Unit,
) {
    val allFileSize = smbFileUrls.size
    val downLoadFiles = mutableListOf<String?>()
    try {
        // every file that got here was copied; any failure aborts the whole download
        val filterFileSize = smbFileUrls.withIndex().map {
            var filePath: String? = null
            val smbFile = SmbFile(it.value, SmbHelper.baseContext)
            val localFile = File((localParentPath + "/" + smbFile.name).apply {
                filePath = this
            })
            // Throws IOException when the name resolves outside localParentPath, for example
            // through "..". This aborts the remaining files.
            requireDirectChild(localFile, localParentPath)
            smbFile.inputStream.use { input -> localFile.outputStream().use { output -> input.copyTo(output) } }
            downLoadFiles.add(filePath)
            0
        }.size
        // The callback always runs on the main thread.
        withContext(Dispatchers.Main) {
            notifyDownloadResult(onDownloadCallback, filterFileSize == allFileSize, downLoadFiles, allFileSize)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            notifyDownloadResult(onDownloadCallback, false, downLoadFiles, allFileSize)
        }
    }
}

/**
 * Compares canonical paths, so ".." segments and symlinks are resolved before the check. An empty
 * name resolves to the parent itself and is rejected.
 */
private fun requireDirectChild(localFile: File, localParentPath: String) {
    val parentDir = File(localParentPath + "/").canonicalFile
    if (localFile.canonicalFile.parentFile != parentDir) {
        throw IOException("Invalid file name: ${localFile.name}")
    }
}
