/*
 * Builds a callback that ignores its Boolean and recursively uploads localDir into the remote
 * directory path it receives, reusing the given client, total and progress callback.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.entity.image.FTPModel

import java.io.File

import org.apache.commons.net.ftp.FTPClient

/**
 * 文件上传Ftp，递归，回调
 */
internal fun upLoadFolderRecursiveCallback(
    ftpModel: FTPModel,
    localDir: File,
    mFTPClient: FTPClient,
    total: Int,
    callBackPorgress: (Int) -> Unit
): (Boolean, String) -> Unit {
    return { _, remoteDirPath ->
        FTPClientHelper.upLoadFolderRecursive(ftpModel, localDir.path, remoteDirPath, mFTPClient, total, callBackPorgress)
    }
}
