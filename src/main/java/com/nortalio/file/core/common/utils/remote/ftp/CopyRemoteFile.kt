/*
 * Downloads one file through the shared FTP client into a local path. It streams through a
 * buffered output stream and deletes the local file when the transfer does not succeed.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import com.nortalio.file.core.common.utils.file.helper.FileHelper

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 远程文件下载
 */
fun copyRemoteFile(
    localFilePath: String, remoteFilePath: String
) {
    // Without a client it returns before any local file is created.
    val client = FtpHelper.ftpClient ?: return
    // use flushes and closes the stream before the delete below, so the file is no longer open
    // when it is removed.
    val ok = FileOutputStream(localFilePath).buffered().use { out ->
        try {
            // An IOException or a false result here leaves a partial or empty local file, removed below.
            client.retrieveFile(FileHelper.encodePathForFtp(remoteFilePath), out)
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }
    if (!ok) File(localFilePath).delete()
}
