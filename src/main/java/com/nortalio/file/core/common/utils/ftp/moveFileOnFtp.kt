/*
 * Moves a remote file by renaming it on the shared FTP client; the outcome is only printed, not
 * returned.
 */
package com.nortalio.file.core.common.utils.ftp

/**
 * 移动FTP服务器上的文件
 * @param fromFilePath 源文件路径
 * @param toFilePath 目标文件路径
 */
suspend fun moveFile(fromFilePath: String, toFilePath: String) {
    // Both paths are re-encoded as one char per UTF-8 byte before being passed to rename.
    val latinFromFilePath = String(fromFilePath.toByteArray(Charsets.UTF_8), charset("iso-8859-1"))
    val latinToFilePath = String(toFilePath.toByteArray(Charsets.UTF_8), charset("iso-8859-1"))
    // 执行重命名操作，将文件从fromFilePath移动到toFilePath
    val success = FTPClientHelper1.ftpClient.rename(latinFromFilePath, latinToFilePath)
    if (success) {
        println("File moved successfully.")
    } else {
        println("Failed to move file.")
    }
}
