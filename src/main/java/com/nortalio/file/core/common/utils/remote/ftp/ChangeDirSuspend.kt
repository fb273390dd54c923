/*
 * Returns whether the shared FTP client moved to path, without any callback or message.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException

/**
 * 更改FTP服务器目录(挂起).
 * 跟[changeDir]的区别只是回调不同,它只有更改目录是否成功
 * @param path 路径
 *
 * @return 是否成功切换
 */
public suspend fun changeDirSuspend(path: String): Boolean {
    // A missing client or an IOException both leave this false; the exception is only printed to
    // stdout.
    var success = false
    try {
        val ftp = FtpHelper.ftpClient
        if (ftp != null) {
            success = ftp.changeWorkingDirectory(path)
        }
    } catch (e: IOException) {
        println("changeDirSuspend.error: ${e.message}")
    }
    return success
}
