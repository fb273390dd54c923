/*
 * Renames a file or folder over FTP by running FtpRenameTask with the path, new name and directory
 * flag; the task reports to onCallback.
 */
package com.nortalio.file.core.common.helper

internal suspend fun RenameFolderOrFileDispatcher.RenameFolderOrFileDirTask(
    newName: String,
    filePath: String?,
    isDir: Boolean,
    onCallback: (isSuccess: Boolean, status: Int, mode: Int, message: String) -> Unit,
    currentFileManagerMode: Int,
) {
    // The FTP rename reports through onCallback itself.
    FtpRenameTask(filePath, newName, isDir, onCallback, currentFileManagerMode).execute()
}
