/*
 * Downloads a remote directory tree into a local folder over a new FTP connection, then passes the
 * local path on.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.utils.ftp.FTPClientHelper
import com.nortalio.file.core.entity.image.FTPModel
import java.io.File

suspend fun downloadDirectoryAndCallback(
    itemData: FTPModel,
    currentDirPath: String,
    localDirPath: String,
    callback: (String) -> Unit
) {
    val client = FTPClientHelper.connectAndLogin(itemData)
    // If the download throws, the callback is skipped. Logout and disconnect still run, each
    // wrapped so neither can hide the error.
    try {
        FTPClientHelper.downloadDirectory(client, currentDirPath, File(localDirPath))
    } finally {
        runCatching { client.logout() }
        runCatching { client.disconnect() }
    }
    println("下载成功")
    callback.invoke(localDirPath)
}
