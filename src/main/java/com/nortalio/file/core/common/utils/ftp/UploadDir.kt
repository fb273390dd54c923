/*
 * Resets the shared success count, logs in to the FTP server, counts the local files and starts
 * the recursive folder upload with that total.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.base.ext.countFiles
import com.nortalio.file.core.entity.image.FTPModel

import java.io.File

internal suspend fun uploadDir(
    ftpModel: FTPModel,
    localDirPath: String,
    remoteDirPath: String,
    callBackPorgress: (Int) -> Unit
) {

    // 先进行初始化工作
    FTPClientHelper.successCount = 0

    try {

        // 登录到 Ftp 服务器
        val mFTPClient = FTPClientHelper.connectAndLogin(ftpModel)

        val localDir = File(localDirPath)
        val total = localDir.countFiles()

        // 开始上传递归文件夹
        FTPClientHelper.upLoadFolderRecursive(
            ftpModel,
            localDirPath,
            remoteDirPath,
            mFTPClient,
            total,
            callBackPorgress
        )

    } catch (e: Exception) {
        // Login, counting or upload failures are only printed here, so the caller gets no error
        // signal.
        println("异常:${e.message}")
        e.printStackTrace()
    }

}
