/*
 * Moves each listed remote file or folder into targetPath over FTP. For every entry it builds an
 * FTPModel from the entry's host, credentials and path, joins parent path and name into a source
 * path, and logs in. A file is then moved under the name uniqueFileName picks in the target
 * directory. A folder goes to MoveSubDirCallback only after FTPClientHelper.uniqueName reports a
 * created directory. totalSize goes to both callbacks, and count only to the folder one.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.entity.RemoteFileInfo
import com.nortalio.file.core.entity.image.FTPModel
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.coroutineScope
import org.apache.commons.net.ftp.FTPClient
import kotlin.jvm.internal.Ref

suspend fun moveFileOrDirTask(mTransferRemoteInfoList:List<RemoteFileInfo>?,
                              targetPath:String?,
                              callback: (Boolean) -> Unit)= coroutineScope{
    // 移动状态监听起使值，count用来记数，totalSize用来计算总值
    val count = AtomicInteger(0)
    // A null list gives 0 here, and the next line then returns without ever invoking callback.
    val totalSize = Ref.IntRef().apply { element = mTransferRemoteInfoList?.size ?: 0 }
    val info = mTransferRemoteInfoList ?: return@coroutineScope
    // 循环遍历每个文件
    info.forEach{
        val fileName = it.fileName
        val ftpModel = FTPModel().apply {
            server=it.host
            port = it.port.toString()
            username  = it.account
            password = it.password
            parentPath = it.remotePath
            filePath = ""
            size = it.fileSize
            this.fileName = fileName
            memorySize = ""
            isDir = it.isDir
            lastModified = ""
            countFilesAndFolders = 0
            protocolMode=0
        }
        // Joins with exactly one slash: parent "/a/" or "/a" with name "b.txt" both give
        // "/a/b.txt". The !! throws if the entry has no remote path.
        val folderPath = buildString {
            append(ftpModel.parentPath)
            if (ftpModel.parentPath!!.endsWith("/")) {
                append(fileName)
            } else {
                append("/")
                append(fileName)
            }
        }
        // Each entry opens its own connection, which ends with the entry's move; if login yields
        // null the entry is skipped and no callback fires for it.
        val mFtpClient = FTPClientHelper.connectAndLogin(ftpModel)
        if (mFtpClient != null) {
            if (!ftpModel.isDir) {
                //不是目录就是文件
                //得到将要移动的目标路径和源文件路径
                val sourceFilePath = folderPath
                val sourceFileName = fileName!!
                val targetDirPath = targetPath!!
                // fileName and targetPath must be non-null here, or the !! above throws before
                // anything is moved.
                val targetFilePath = targetDirPath + "/" + FTPClientHelper.uniqueFileName(sourceFileName, targetDirPath, mFtpClient)
                FTPClientHelper.moveFile(sourceFilePath,targetFilePath, mFtpClient, CountDownCallback(totalSize, callback))
                mFtpClient.endEntryConnection()
            } else {
                //是目录先创建
                FTPClientHelper.uniqueName(fileName!!, targetPath!!, mFtpClient) { isCreat, newDirPath ->

                    if (isCreat) {
                        //创建并移动; MoveSubDirCallback ends the connection when it is done
                        MoveSubDirCallback(Ref.ObjectRef<String>().apply { element = folderPath }, mFtpClient, count, totalSize, callback)(isCreat, newDirPath)
                    } else {
                        // No directory was created, so nothing under this folder is moved and no
                        // callback fires for it.
                        mFtpClient.endEntryConnection()
                    }

                }
            }
        }
    }

}

/**
 * Logs out and closes one entry's own connection once its move is done.
 */
internal fun FTPClient.endEntryConnection() {
    // A client that is no longer connected is left alone, so a second call does nothing.
    if (isConnected) {
        logout()
        disconnect()
    }
}
