/*
 * Makes a folder on the FTP server via the shared FTPClientHelper1.ftpClient by changing into the
 * parent path, then creating the name there; outcomes and exceptions are only printed.
 */
package com.nortalio.file.core.common.utils.ftp

import java.nio.charset.Charset

internal suspend fun createDirectory(parentPath: String, directoryName: String) {
    try {
        // 切换到父目录
        if (FTPClientHelper1.ftpClient.changeWorkingDirectory(String(parentPath.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1")))) {
            println("切换目录成功:,当前工作目录:" + FTPClientHelper1.ftpClient.printWorkingDirectory())
        }

        // 创建新文件夹，名称的 UTF-8 字节按 iso-8859-1 转码后传给服务器
        val  isSuccess: Boolean = FTPClientHelper1.ftpClient.makeDirectory(String(directoryName.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1")))
        if (isSuccess) {
            println("文件夹创建成功")
        } else {
            println("文件夹创建失败")
        }
        return
    } catch (e: Exception) {
        e.printStackTrace()
        println("Error creating directory: $directoryName, ${e.message}")
    }
}
