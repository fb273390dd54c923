/*
 * Uploads a local directory tree to an SMB location and reports the outcome once, through a
 * callback run on the Main dispatcher. It checks the local path first, creates the remote folder
 * if it is absent, then hands the copy to SmbHelper.uploadDirRecursively; any exception becomes a
 * failure callback.
 */
package com.nortalio.file.core.common.utils.remote.smb

import java.io.File

import jcifs.smb.SmbFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上传文件夹
 * 将本地的某个文件夹，创建在远程目录下
 *
 * @param localDirPath       要上传的文件夹(包括根目录）
 * @param remoteFolderUrl    远程目录
 */
suspend fun uploadDirectoryTask(
    localDirPath: String,
    remoteFolderUrl: String,
    onUploadCallback: (success: Boolean, message: String) -> Unit
) {
    val localDir = File(localDirPath)
    // A missing path or a regular file ends here, before any remote connection is made.
    if (!localDir.exists() || !localDir.isDirectory) {
        withContext(Dispatchers.Main) {
            onUploadCallback(false, "本地文件夹不存在")
        }
        return
    }
    try {
        //创建远程目录
        SmbFile(remoteFolderUrl, SmbHelper.baseContext).let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
        SmbHelper.uploadDirRecursively(localDir, remoteFolderUrl)
        withContext(Dispatchers.Main) {
            onUploadCallback(true, "文件夹上传成功")
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            onUploadCallback(false, "文件夹上传失败: $e")
        }
        e.printStackTrace()
    }
}
