/*
 * Builds the SMB path by appending name directly to dirPath. The result goes through
 * FolderResultLogger, so it is printed before onCallback receives it.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.remote.smb.SmbHelper

class SmbFolderCreator(
    private val name: String,
    private val dirPath: String,
    private val onCallback: (Boolean, String) -> Unit
) {

    suspend fun create() {
        val folderPath = dirPath + name
        SmbHelper.createSmbFolder(folderPath, FolderResultLogger(onCallback))
    }
}
