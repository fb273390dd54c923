/*
 * Runs inside the callback of FTPClientHelper.uniqueName on the shared client. It moves to the
 * source directory, lists it, and builds source and destination paths for each entry, printing the
 * pair only for regular files. copyDir returns whatever uniqueName returns.
 */
package com.nortalio.file.core.common.utils.ftp

suspend fun copyDir(
    dirName: String,
    toDirPath: String,
    fromDirPath: String
): String {
    val destinationDir =
        FTPClientHelper.uniqueName(dirName, toDirPath, FTPClientHelper.ftpClient) { flag, destinationDir ->
            println("文件夹所在目标目录的全路径:${destinationDir}")
            // The path's UTF-8 bytes are reread as ISO-8859-1 characters, one char per byte. On
            // success the shared client's working directory stays at fromDirPath.
            val hasDir = FTPClientHelper.ftpClient.changeWorkingDirectory(
                String(
                    fromDirPath.toByteArray(Charsets.UTF_8), charset("iso-8859-1")
                )
            )

            if (hasDir) {
                val ftpFiles = FTPClientHelper.ftpClient.listFiles()
                for (ftpFile in ftpFiles) {
                    // Adds a slash only when it is missing, so "/a" or "/a/" joined with "x.txt"
                    // both give "/a/x.txt".
                    val destinationFilePath = if (destinationDir.endsWith("/")) {
                        "${destinationDir}${ftpFile.name}"
                    } else {
                        "${destinationDir}/${ftpFile.name}"
                    }
                    val sourceFilePath = if (fromDirPath.endsWith("/")) {
                        "${fromDirPath}${ftpFile.name}"
                    } else {
                        "${fromDirPath}/${ftpFile.name}"
                    }

                    if (ftpFile.isFile) {
                        println(
                            "sourceFilePath:${sourceFilePath};destinationFilePath:${destinationFilePath}"
                        )
                    }
                }
            }
        }
    return destinationDir
}
