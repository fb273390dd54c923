/*
 * Copies a remote file into a local file using the FTPClient passed in rather than the shared one.
 */
package com.nortalio.file.core.common.utils.ftp

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset

import org.apache.commons.net.ftp.FTPClient

internal suspend fun downloadFileTo(localFile: File, remoteFilePath: String, ftpClient: FTPClient) {
    // FileOutputStream creates the local file or truncates an existing one before any data
    // arrives.
    val outputStream = BufferedOutputStream(FileOutputStream(localFile))
    val latinRemoteFilePath = String(remoteFilePath.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))
    ftpClient.retrieveFile(latinRemoteFilePath, outputStream)
    outputStream.close()
}
