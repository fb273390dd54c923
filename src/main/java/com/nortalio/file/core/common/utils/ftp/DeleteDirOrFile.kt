/*
 * Deletes a remote path, trying it as a file first and, only if that fails, as a directory, then
 * reports the outcome to callback directly.
 */
package com.nortalio.file.core.common.utils.ftp

import java.nio.charset.Charset

suspend fun deleteDirOrFile(path: String, callback: (Boolean) -> Unit) {
    try {
        val utf8Path = String(path.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))
        val success = FTPClientHelper.ftpClient.deleteFile(utf8Path) ||
            FTPClientHelper.ftpClient.removeDirectory(utf8Path)
        if (success) {
            callback(true)
        } else {
            callback(false)
        }
    } catch (e: Exception) {
        // On an exception callback is not invoked.
        e.printStackTrace()
        println("Error creating directory: $path, ${e.message}")
    }
}
