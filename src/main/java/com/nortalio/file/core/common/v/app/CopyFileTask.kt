package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.utils.ftp.FTPClientHelper
import java.io.File

/**
 * selectFileList.size is read when the task runs, not when it is created.
 */
fun RemoteFileManagerActivity.copyFileTask(file: File) : () -> Unit = {
    val totalSize = selectFileList.size;
    FTPClientHelper.copyFileOrDir(
        totalSize,
        file,
        mRemotePath,
        mRemoteHost,
        mRemotePort,
        mRemoteAccount,
        mRemotePassword,
        false,
        copyResultCallback()
    )
}
