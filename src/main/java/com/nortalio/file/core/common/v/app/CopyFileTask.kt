package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.utils.ftp.FTPClientHelper
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * remainCount is shared by every file of one copy, so only the last one to finish reports.
 */
fun RemoteFileManagerActivity.copyFileTask(file: File, remainCount: AtomicInteger) : () -> Unit = {
    FTPClientHelper.copyFileOrDir(
        remainCount,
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
