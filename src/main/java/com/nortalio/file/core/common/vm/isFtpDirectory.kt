/*
 * Checks whether a remote FTP URI is a directory, counting a null result as a file, and reports
 * the flag with a description.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper

internal suspend fun isFtpDirectoryTask(
    remoteUri: String,
    onVerifyCallback: (Boolean, String) -> Unit
) {
    val directory = FtpHelper.isFtpDirectory(remoteUri) == true
    val des = if (directory) "是目录" else "是文件"
    onVerifyCallback.invoke(directory, des)
}
