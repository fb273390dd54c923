/*
 * Lists an FTP directory through the shared client, returning an empty array when listing throws
 * IOException.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException
import org.apache.commons.net.ftp.FTPFile

suspend fun getFiles(encodedPath: String): Array<FTPFile> {
    val files: Array<FTPFile>? = try {
        // 列出目录中的文件
        FtpHelper.ftpClient?.listFiles(encodedPath) ?: throw IllegalStateException("FTP client is not initialized.")
    } catch (e: IOException) {
        e.printStackTrace()
        // 返回结果或标记错误
        null
    }finally {
        // This runs on success, on IOException and on the IllegalStateException for a null client,
        // logging the server's last reply.
        println("Code ${FtpHelper.ftpClient?.replyCode} Reply ${FtpHelper.ftpClient?.replyStrings?.joinToString("")}")
    }
    return files ?: arrayOf()
}
