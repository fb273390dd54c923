/*
 * Suspending wrapper that encodes the folder name for FTP and asks FtpHelper to create that
 * directory, passing onCallback straight through.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper

suspend fun createFtpFolder(folderName: String, onCallback: (Boolean, String) -> Unit) {
    FtpHelper.createDir(FileHelper.encodePathForFtp(folderName), onCallback)
}
