package com.nortalio.file.core.common.helper

import java.io.File

internal fun RenameFolderOrFileDispatcher.RenameFolderOrFileLocalTask(
    newName: String,
    filePath: String?,
    onCallback: (isSuccess: Boolean, status: Int, mode: Int, message: String) -> Unit,
    currentFileManagerMode: Int,
) {
    // A null path becomes an empty string. The target stays in the same parent folder under
    // newName.
    if (renameFolderOrFileLocal(filePath, newName, onCallback, currentFileManagerMode)) {
        val file = File(filePath ?: "")
        val parentFile = file.parentFile
        val desFile = File(parentFile, newName)
        ReNameManager.handleLocalRename(file, desFile, onCallback)
    }
}
