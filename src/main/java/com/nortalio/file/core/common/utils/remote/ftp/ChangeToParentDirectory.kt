/*
 * Moves the shared FTP client up one directory and hands the callback the result, the current path
 * and a status message. All of these callback invocations run on the caller's dispatcher, not
 * Main.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException

/**
 * 切换到上一级目录.
 *
 * @param onChangeDirCallback 回调
 */
public suspend fun changeToParentDirectory(onChangeDirCallback: (Boolean, String, String) -> Unit) {
    try {
        // 保存旧路径
        val oldPath = FtpHelper.getCurrentPath() ?: ""
        val ftp = FtpHelper.ftpClient
        if (ftp == null) {
            onChangeDirCallback(false, oldPath, "FTP 客户端未初始化")
            return
        }
        val result: Boolean = ftp.changeToParentDirectory()
        val message = if (result) "切换到上一级目录成功" else "切换到上一级目录失败"
        // 获取新路径（控制连接已按 UTF-8 收发，无需再转码）
        val decodedNewPath = FtpHelper.getCurrentPath() ?: ""
        onChangeDirCallback(result, decodedNewPath, message)
    } catch (e: IOException) {
        e.printStackTrace()
        onChangeDirCallback(false, "oldDirPath", "切换到上一级目录失败: $e")
    }
}
