/*
 * Deletes one file on the FTP server, passing the path through without encoding.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper

suspend fun deleteFileTask(remoteFilePath: String, onDeleteCallback: (Boolean, String) -> Unit) {
    FtpHelper.deleteFile(remoteFilePath, onDeleteCallback)
}
