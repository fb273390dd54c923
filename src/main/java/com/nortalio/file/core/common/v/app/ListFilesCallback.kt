/*
 * Delivers listing results to the remote document adapter: an error is printed, otherwise the list
 * is submitted on the UI thread. The file also builds WebDAV addresses from the activity's
 * connection fields and turns WebDAV entries into FTPModel rows.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.image.FTPModel
import java.lang.Exception

fun RemoteFileManagerActivity.listFilesCallback(): (List<FTPModel>?, exception: Exception?) -> Unit =
    { it: List<FTPModel>?, exception: Exception? ->
        if (exception != null) {
            exception.printStackTrace()
        } else {
            runOnUiThread {
                mFtpDocumentAdapter.submitList(it)
            }
        }
    }

/**
 * Class form of listFilesCallback with the same behaviour; an error returns before anything is
 * submitted.
 */
class ListFilesCallback(private val activity: RemoteFileManagerActivity) :
    Function2<List<FTPModel>?, Exception?, Unit> {
    override fun invoke(fileList: List<FTPModel>?, e: Exception?) {
        if (e != null) {
            e.printStackTrace()
            return
        }
        activity.runOnUiThread {
            activity.mFtpDocumentAdapter.submitList(fileList)
        }
    }
}

/**
 * WebDAV 模式下服务器路径对应的完整地址（与 ConnectRemoteActivity 连接时的 http 地址一致）
 */
internal fun RemoteFileManagerActivity.webDavUrl(path: String): String {
    val userInfo = if (mRemoteAccount.isEmpty()) "" else "$mRemoteAccount:$mRemotePassword@"
    // A path without a leading slash gets one, so relative and absolute paths give the same
    // address.
    return "http://$userInfo$mRemoteHost:$mRemotePort${if (path.startsWith("/")) path else "/$path"}"
}

/**
 * WebDAV 列表项转为远程列表使用的 FTPModel，filePath 为条目的完整地址
 */
internal fun FileDoc.toFTPModel(parentPath: String): FTPModel = FTPModel().also {
    it.protocolMode = 2
    it.fileName = name
    it.filePath = path
    // Both path fields hold the entry's full address, so later FTP-style lookups use the WebDAV
    // path directly.
    it.ftpPath = path
    it.parentPath = parentPath
    it.isDir = isDir
    it.size = size
    // A null size text or time becomes an empty string, so the model fields are never null.
    it.memorySize = memorySize ?: ""
    it.lastModified = time ?: ""
    it.darwable = darwable
    it.countFilesAndFolders = countFilesAndFolders
    it.mimeType = mediaMode
}
