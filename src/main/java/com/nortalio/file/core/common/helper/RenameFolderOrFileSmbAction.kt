/*
 * Hands the SMB rename to SmbHelper.renameFileOrFolder and routes its result through
 * RenameFolderOrFileSmbCallback, which forwards success or failure to onCallback with the mode.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.remote.smb.SmbHelper

/**
 * 通过 SMB 重命名文件或文件夹，路径为空时按空字符串处理
 */
internal suspend fun RenameFolderOrFileDispatcher.RenameFolderOrFileSmbAction(
    newName: String,
    filePath: String?,
    onCallback: (isSuccess: Boolean, status: Int, mode: Int, message: String) -> Unit,
    currentFileManagerMode: Int,
) {
    SmbHelper.renameFileOrFolder(
        filePath ?: "",
        newName,
        RenameFolderOrFileSmbCallback(onCallback, currentFileManagerMode)
    )
}
