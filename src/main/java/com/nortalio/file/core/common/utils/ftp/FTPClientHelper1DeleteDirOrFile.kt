/*
 * Removes a remote path that may be a file or a directory, printing whether it worked.
 */
package com.nortalio.file.core.common.utils.ftp

import java.nio.charset.Charset

internal suspend fun deleteDirOrFile(path: String) {
    try {
        val latinPath = String(path.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))
        // removeDirectory is tried only when deleteFile returns false, because || short-circuits.
        val success: Boolean = FTPClientHelper1.ftpClient.deleteFile(latinPath) || FTPClientHelper1.ftpClient.removeDirectory(latinPath)
        if (success) {
            println("删除成功")
        } else {
            println("删除失败")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        println("Error creating directory: $path, ${e.message}")
    }
}
