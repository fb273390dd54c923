/*
 * Renames through WebDavRenameTask, which gets the path and new name but no directory flag, and
 * reports to onCallback.
 */
package com.nortalio.file.core.common.helper

internal suspend fun RenameFolderOrFileDispatcher.RenameFolderOrFileLocalTask(
    newName: String,
    filePath: String?,
    onCallback: (isSuccess: Boolean, status: Int, mode: Int, message: String) -> Unit,
    currentFileManagerMode: Int,
) {
    // The WebDAV rename reports through onCallback itself.
    WebDavRenameTask(filePath, newName, onCallback, currentFileManagerMode).execute()
}
