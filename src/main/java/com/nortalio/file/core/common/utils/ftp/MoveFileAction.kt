/*
 * Renames one remote file the way MoveDirAction renames a folder, but passes the server's answer
 * to the callback before printing it.
 */
package com.nortalio.file.core.common.utils.ftp

import org.apache.commons.net.ftp.FTPClient

class MoveFileAction(
    private val fromFilePath: String, // 原始路径
    private val toFilePath: String,  // 新路径
    private val ftpClient: FTPClient?, // FTP 客户端实例
    private val callback: (isSuccess:Boolean)->Unit
) {
    operator fun invoke() {
        val latinFromFilePath = String(fromFilePath.toByteArray(Charsets.UTF_8),charset("iso-8859-1"))
        val latinToFilePath = String(toFilePath.toByteArray(Charsets.UTF_8),charset("iso-8859-1"))
        // A null client throws here, so the callback is never called.
        val success = ftpClient!!.rename(latinFromFilePath, latinToFilePath)
        // Called inline, so caller state is updated before invoke returns.
        callback(success)
        if (success) {
            println("File moved successfully.")
        } else {
            println("Failed to move file.")
        }
    }
}
