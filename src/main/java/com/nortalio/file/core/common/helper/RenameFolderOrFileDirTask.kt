package com.nortalio.file.core.common.helper

import java.io.File

internal fun RenameFolderOrFileDispatcher.RenameFolderOrFileDirTask(
    newName: String,
    filePath: String?,
    isDir: Boolean,
    onCallback: (isSuccess: Boolean, status: Int, mode: Int, message: String) -> Unit,
    currentFileManagerMode: Int,
) {
    // A null path becomes an empty string. The target keeps the same parent folder and takes
    // newName.
    if (renameFolderOrFileDir(filePath, newName, isDir, onCallback, currentFileManagerMode)) {
        val file = File(filePath ?: "")
        val parentFile = file.parentFile
        val desFile = File(parentFile, newName)
        ReNameManager.handleLocalRename(file, desFile, onCallback)
    }
}
