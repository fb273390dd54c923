package com.nortalio.file.core.common.helper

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
    // The local rename (SAF or plain file) reports through onCallback itself.
    RenameLocalFileTask(decodeFilePath, newName, filePath, result, isDir, onCallback, currentFileManagerMode).execute()
}
