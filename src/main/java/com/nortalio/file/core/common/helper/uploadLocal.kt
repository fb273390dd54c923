/*
 * Runs a recursive SMB upload of localFile into remoteFileUrl. Any Exception is swallowed after
 * its stack trace is printed, so the caller never sees a failure.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import java.io.File

/**
 * 上传本地文件到服务器
 * @param localFile     本地文件路径
 * @param remoteFileUrl  待上传的服务器文件夹路径
 */
internal suspend fun uploadLocal(localFile: File, remoteFileUrl: String) {
    // Always uploads over SMB, so remoteFileUrl must be an SMB folder path. A failed upload is
    // only logged, since the caller launches this without a handler.
    try {
        SmbHelper.uploadDirRecursively(localFile, remoteFileUrl)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
