/*
 * Renames a remote directory over the given FTP connection and only prints the outcome; nothing is
 * returned to the caller.
 */
package com.nortalio.file.core.common.utils.ftp

import org.apache.commons.net.ftp.FTPClient

// 移动文件夹实体类
class MoveDirAction(
    private val fromDirPath: String, // 原始路径
    private val toDirPath: String,   // 新路径
    private val ftpClient: FTPClient?     // FTP 客户端实例
) {
    operator fun invoke() {
        // Each UTF-8 byte becomes one char, so an ISO-8859-1 control encoding sends the path's
        // UTF-8 bytes unchanged.
        val latinfromDirPath = String(fromDirPath.toByteArray(Charsets.UTF_8),charset("iso-8859-1"))
        val latintoDirPath = String(toDirPath.toByteArray(Charsets.UTF_8),charset("iso-8859-1"))
        val success = ftpClient!!.rename(latinfromDirPath, latintoDirPath)
        if (success) {
            println("dir moved successfully.")
        } else {
            println("Failed to move dir.")
        }
    }
}
