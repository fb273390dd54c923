/*
 * Deletes a remote file or directory through FTPClientHelper, passing refreshCallback so the list
 * reloads afterwards.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.utils.ftp.FTPClientHelper

suspend fun RemoteFileManagerActivity.deleteRemoteEntry(
    remoteFilePath: String,
) {
    FTPClientHelper.deleteDirOrFile(
        remoteFilePath,
        refreshCallback(),
    )
}
