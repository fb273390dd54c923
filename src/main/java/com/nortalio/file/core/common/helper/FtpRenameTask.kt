/*
 * Renames an FTP entry by turning the stored URL into a remote path, swapping its last segment for
 * the new name, encoding both paths and handing them to FtpHelper.reName. The outcome is reported
 * later through RenameFtpResultCallback, which keeps the unencoded original URL for the database
 * update.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper

class FtpRenameTask(
    private val filePath: String?,
    private val name: String,
    private val isDir: Boolean,
    private val onCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentFileManagerMode: Int,
) {
    suspend fun execute() {
        // A null filePath becomes an empty string before extraction.
        val oldNamePath = FileHelper.extractPathFromFtpUrl(filePath ?: "")
        val newNamePath = FileHelper.replaceFileNameInPath(oldNamePath, name)
        val encodedOldPath = FileHelper.encodePathForFtp(oldNamePath)
        val encodedNewPath = FileHelper.encodePathForFtp(newNamePath)
        println(
            "oldNamePath:$oldNamePath;$encodedOldPath;newNamePath:$newNamePath;$encodedNewPath",
        )
        FtpHelper.reName(
            encodedOldPath,
            encodedNewPath,
            RenameFtpResultCallback(
                isDir,
                filePath,
                name,
                onCallback,
                currentFileManagerMode,
            ),
        )
    }
}
