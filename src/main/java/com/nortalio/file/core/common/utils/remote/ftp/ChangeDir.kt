/*
 * Changes the working directory of the shared FtpHelper.ftpClient and reports success and a status
 * message through a callback, delivered on Dispatchers.Main when a client exists.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 更改FTP服务器目录.
 *
 * @param encodedPath 路径
 * @param onChangeDirCallback 回调
 */
public suspend fun changeDir(encodedPath: String, onChangeDirCallback: (Boolean, String) -> Unit) {
    try {
        val ftp = FtpHelper.ftpClient
        // With no client, the callback runs on the caller's dispatcher and returns early, skipping
        // the switch to Main.
        if (ftp == null) {
            onChangeDirCallback(false, "FTP 客户端未初始化")
            return
        }
        // The blocking server call runs on the caller's coroutine context.
        val result: Boolean = ftp.changeWorkingDirectory(encodedPath)
        val message = if (result) "切换目录成功" else "切换目录失败"
        withContext(Dispatchers.Main) {
            onChangeDirCallback(result, message)
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) { onChangeDirCallback(false, "切换目录失败:$e") }
        e.printStackTrace()
    }
}
