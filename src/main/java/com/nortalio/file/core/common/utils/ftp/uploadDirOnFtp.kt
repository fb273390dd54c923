/*
 * Uploads a local folder to the FTP server by zeroing the shared helper's success counter,
 * counting the local files, and then passing that count, both paths and the progress callback to
 * the helper's recursive upload.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.base.ext.countFiles
import com.nortalio.file.core.entity.image.FTPModel
import java.io.File

/**
 * 上传文件夹到FTP服务器
 * @param localDirPath 本地文件夹路径
 * @param ftpModel FTP连接模型
 * @param remoteDirPath 远程文件夹路径
 * @param callBackPorgress 上传进度回调
 */
suspend fun uploadDir(localDirPath: String,
                      ftpModel: FTPModel,
                      remoteDirPath: String,
                      callBackPorgress:(currentPercent:Int)->Unit) {
    FTPClientHelper1.successCount = 0
    try {
        val file = File(localDirPath)
        val fileCount = file.countFiles()
        FTPClientHelper1.upLoadFolderRecursive(ftpModel, localDirPath, remoteDirPath,fileCount,callBackPorgress)
    } catch (e: Exception) {
        // Any exception, including one from counting files, is printed and swallowed, so the
        // caller returns normally.
        println("异常:${e.message}")
        e.printStackTrace()
    }
}
