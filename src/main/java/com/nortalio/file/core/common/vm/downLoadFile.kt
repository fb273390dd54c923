/*
 * Downloads a named FTP file into the app's FTP temp directory. The local target is resolved and
 * confined to that directory before a FileOutputStream is opened and passed, with the encoded
 * remote name, to FtpHelper.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import com.nortalio.file.core.common.utils.FileUtils2

suspend fun downLoadFileTask( fileName: String, onDownLoadCallBack: (Boolean, String, String) -> Unit) {
    val remoteFilePath = FilePathConstant.APP_SERVER_FTP_TEMP_PATH
    // Make sure the temp directory is there before writing into it
    FileUtils2.createOrExistsDir(remoteFilePath)
    val remoteFileEncode = FileHelper.encodePathForFtp(fileName)
    val localFilePath = "$remoteFilePath${File.separator}$fileName"
    val baseDir = File(remoteFilePath).canonicalFile
    val localFile = File(localFilePath).canonicalFile
    // Canonical paths collapse "..", so a name like "../x" resolves to the temp directory's
    // parent, fails this prefix check and throws before any file is created.
    if (!localFile.toPath().startsWith(baseDir.toPath())) {
        throw IOException("File name resolves outside the download directory: $fileName")
    }
    val outputStream = FileOutputStream(localFile)
    FtpHelper.downloadFile(remoteFileEncode, localFilePath, outputStream, 3, onDownLoadCallBack)

}
