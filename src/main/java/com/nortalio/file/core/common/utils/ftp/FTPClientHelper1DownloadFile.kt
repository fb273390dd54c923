package com.nortalio.file.core.common.utils.ftp

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset

import vb.FtpClient

internal suspend fun downloadFileTo(localFile: File, remoteFilePath: String, ftpClient: FtpClient) {
    // Opening this stream creates or empties localFile before any remote data is read.
    val outputStream = BufferedOutputStream(FileOutputStream(localFile))
    val remoteFilePath0 = String(remoteFilePath.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))
    ftpClient.retrieveFile(remoteFilePath0, outputStream)
    outputStream.close()
}
