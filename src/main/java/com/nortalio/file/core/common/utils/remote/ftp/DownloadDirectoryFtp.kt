/*
 * Copies a remote FTP directory tree into a local directory using an explicit stack instead of
 * recursion. Each step pops a remote and local path pair, makes it the client's working directory,
 * creates the local folder, downloads plain files and pushes subdirectories. The first IOException
 * stops the whole walk and reports failure. Only a finished walk reports success.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * downloadDirectory - 下载 FTP 服务器上的目录到本地设备
 * remoteDirPath: String - 远程目录路径
 * localDirPath: String - 本地输出目录路径
 *
 * 注意：必须先连接到 FTP 服务器，否则直接返回
 * onDownLoaDirectoryCallback: (Boolean, String, String) -> Unit - 回调函数，参数为：下载结果，本地目录路径，下载结果信息
 */
internal suspend fun downloadDirectoryFtp(
    remoteDirPath: String,
    localDirPath: String,
    onDownLoaDirectoryCallback: (Boolean, String, String) -> Unit
) {
    // With no client, the function returns without ever calling the callback.
    FtpHelper.ftpClient?.let { client ->
        val dirStack = mutableListOf<Pair<String, String>>()
        dirStack.add(Pair(remoteDirPath,localDirPath ))
        while (dirStack.isNotEmpty()) {
            try {
                // Popping from the end makes the walk depth-first.
                val (currentRemotePath,currentLocalPath) = dirStack.removeAt(dirStack.size - 1)
                println("currentRemotePath::::$currentRemotePath")
                if (!client.changeWorkingDirectory(FileHelper.encodePathForFtp(currentRemotePath))) {
                    throw IOException("Cannot change to $currentRemotePath")
                }
                val localDir = File(currentLocalPath)
                if (!localDir.exists()) localDir.mkdirs()
                // Without an argument, listFiles() lists the working directory set above.
                val remoteFiles = client.listFiles()
                println("remoteFiles.size::::${remoteFiles.size}")
                remoteFiles.forEach {
                    val fileName = it.name
                    // This keeps every local write inside currentLocalPath.
                    if (!isPlainEntryName(fileName)) return@forEach
                    val localFilePath = "$currentLocalPath/$fileName"
                    // 如果是目录，加入待下载栈
                    if (it.isDirectory) {
                        // trimEnd stops a doubled slash, e.g. "/a/" and "b" become "/a/b".
                        dirStack.add(Pair("${currentRemotePath.trimEnd('/')}/$fileName", localFilePath))
                    } else {
                        FtpHelper.downloadFile(fileName, localFilePath)
                    }
                }

            } catch (e: IOException) {
                // Files already downloaded stay on disk, and the local root is reported even on
                // failure.
                withContext(Dispatchers.Main) {
                    onDownLoaDirectoryCallback(false, localDirPath, "下载目录失败")
                }
                e.printStackTrace()
                return
            }
        }
        withContext(Dispatchers.Main) {
            onDownLoaDirectoryCallback(true,  localDirPath, "下载目录成功")

        }

    } ?: return
    // Reached only after a successful walk, since failure returns early; it counts top-level local
    // entries.
    println( "list:${File(localDirPath).listFiles().size}")
}

/**
 * A name passes only if it is non-empty, is not "." or "..", and has neither slash, e.g. "../x"
 * fails.
 */
private fun isPlainEntryName(name: String?): Boolean {
    if (name.isNullOrEmpty() || name == "." || name == "..") return false
    return !name.contains('/') && !name.contains('\\')
}
