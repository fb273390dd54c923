/*
 * Copies a directory's contents on the FTP server into a new, uniquely named directory under
 * toDirPath. It enters the source directory on the shared ftpClient and lists its entries. Files
 * go to copyFile with the connection details from ftpModel, and subdirectories go back to copyDir.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.entity.image.FTPModel

import java.nio.charset.Charset

internal suspend fun FTPClientHelper1.copyDirBlock(
    dirName: String,
    toDirPath: String,
    ftpModel: FTPModel,
    fromDirPath: String
) {
    val toDirUri = uniqueName(dirName, toDirPath, ftpModel)
    println("文件夹所在目标目录的全路径:$toDirUri")
    // 将 UTF-8 路径字节按 ISO-8859-1 转换后交给 FTP 服务器
    val decodeFromDirPath = String(
        fromDirPath.toByteArray(Charsets.UTF_8),
        Charset.forName("iso-8859-1")
    )
    // If the source directory cannot be entered, nothing is copied and no error is reported.
    if (ftpClient.changeWorkingDirectory(decodeFromDirPath)) {
        val ftpFiles = ftpClient.listFiles()
        ftpFiles.forEach { ftpFile ->
            val destinationFilePath =
                if (toDirUri.endsWith("/")) toDirUri + ftpFile.name else toDirUri + "/" + ftpFile.name
            val sourceFilePath =
                if (fromDirPath.endsWith("/")) fromDirPath + ftpFile.name else fromDirPath + "/" + ftpFile.name
            if (ftpFile.isFile) {
                println("sourceFilePath:$sourceFilePath;destinationFilePath:$destinationFilePath")
                // The server, port, username and password in ftpModel must all be set, because
                // each !! throws on null.
                copyFile(
                    ftpFile.name,
                    sourceFilePath,
                    destinationFilePath,
                    ftpModel.server!!,
                    ftpModel.port!!,
                    ftpModel.username!!,
                    ftpModel.password!!
                )
            } else {
                // Passing toDirUri as the parent places each subdirectory inside the newly named
                // directory, not beside it.
                copyDir(ftpFile.name, sourceFilePath, toDirUri, ftpModel)
            }
        }
    }
}
