/*
 * Moves a remote directory by renaming it on the shared FTP client and prints the outcome.
 */
package com.nortalio.file.core.common.utils.ftp

suspend fun moveDir(fromDirPath: String, toDirPath: String) {
    // Reinterprets the UTF-8 bytes as ISO-8859-1, one char per byte, so "é" becomes two chars.
    val latinFromDirPath = String(fromDirPath.toByteArray(Charsets.UTF_8), charset("iso-8859-1"))
    val latinToDirPath = String(toDirPath.toByteArray(Charsets.UTF_8), charset("iso-8859-1"))
    // 执行重命名操作，将目录从fromDirPath移动到toDirPath
    val success = FTPClientHelper1.ftpClient.rename(latinFromDirPath, latinToDirPath)
    if (success) {
        println("dir moved successfully.")
    } else {
        println("Failed to move dir.")
    }
}
