package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.utils.ftp.FTPClientHelper

/**
 * Asks the FTP helper to create a fixed-name folder under the activity's remote path, and
 * refreshes the listing on success.
 */
suspend fun createFolderInCurrentPath(activity: RemoteFileManagerActivity) {
    FTPClientHelper.createDirectory(
        activity.mRemotePath,
        "新建文件夹",
        ShowBottomCreateDialogRefreshAction(activity)
    )
}
