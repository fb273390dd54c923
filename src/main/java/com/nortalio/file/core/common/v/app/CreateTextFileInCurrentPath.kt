package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.utils.ftp.FTPClientHelper

/**
 * Asks the FTP helper to create a fixed-name text file under the activity's remote path, and
 * refreshes the listing on success.
 */
suspend fun createTextFileInCurrentPath(activity: RemoteFileManagerActivity) {
    FTPClientHelper.createFile(
        "新建文件.txt",
        activity.mRemotePath,
        ShowBottomCreateDialogRefreshAction(activity)
    )
}
