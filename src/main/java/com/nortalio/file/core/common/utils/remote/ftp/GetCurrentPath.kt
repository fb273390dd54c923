/*
 * Reads the shared FTP client's working directory, turning a null reply or an IOException into an
 * empty string.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException

suspend fun getCurrentPath() :String {
    println("当前连接状态:${FtpHelper.ftpClient?.isConnected ?: false}")
    return try {
        // 尝试获取当前工作目录
        val ftpClient = FtpHelper.ftpClient ?: return "FTP client is not initialized."
        ftpClient.printWorkingDirectory() ?: ""
    } catch (e: IOException) {
        e.printStackTrace()
        // 返回结果或标记错误
        return ""
    }
}
