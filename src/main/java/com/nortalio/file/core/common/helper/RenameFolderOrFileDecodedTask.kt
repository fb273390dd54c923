package com.nortalio.file.core.common.helper

import java.io.File

import kotlin.jvm.internal.Ref

internal fun RenameFolderOrFileDispatcher.RenameFolderOrFileDecodedTask(
    newName: String,
    decodeFilePath: String,
    filePath: String?,
    result: Ref.ObjectRef<String>,
    isDir: Boolean,
    onCallback: (isSuccess: Boolean, status: Int, mode: Int, message: String) -> Unit,
    currentFileManagerMode: Int,
) {
    // On success, result holds the path to rename. The target keeps that file's parent folder and
    // takes newName.
    if (renameFolderOrFileDecoded(decodeFilePath, newName, filePath, result, isDir, onCallback, currentFileManagerMode)) {
        val file = File(result.element)
        val parentFile = file.parentFile
        val desFile = File(parentFile, newName)
        ReNameManager.handleFtpRename(file, desFile, onCallback)
    }
}
