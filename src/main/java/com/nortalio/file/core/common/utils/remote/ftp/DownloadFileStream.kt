/*
 * Opens an input stream on a remote FTP file through the shared client, returning null when there
 * is no client, no stream comes back, or anything throws.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import com.nortalio.file.core.common.utils.file.helper.FileHelper

import java.io.InputStream

/**
 * 获取文件输入流
 */
fun openRemoteStream(remoteFilePath: String): InputStream? {
    return try {
        val urlPath = FileHelper.extractURLFtpPath(remoteFilePath)
        FtpHelper.ftpClient?.let { ftp ->
            ftp.retrieveFileStream(urlPath)?.let { stream ->
                System.out.println("downloadFile.inputStream")
                return stream
            } ?: System.out.println("downloadFile.确保资源关闭")
        }
        null
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
