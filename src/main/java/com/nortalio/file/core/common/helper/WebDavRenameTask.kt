/*
 * Starts a WebDAV rename of filePath to name, treating a null path as empty. Reporting is left to
 * WebDavRenameCallback, which forwards the helper's own message unchanged.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper

class WebDavRenameTask(
    private val filePath: String?,
    private val name: String,
    private val onCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentFileManagerMode: Int,
) {
    suspend fun execute() {
        WebDavHelper.renameResource(
            filePath ?: "",
            name,
            WebDavRenameCallback(onCallback, currentFileManagerMode),
        )
    }
}
