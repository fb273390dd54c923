/*
 * Asks the shared FTP client to rename sourcePath to targetPath, then hands the rename result or
 * any IOException to the callback on the main dispatcher.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException
import java.net.SocketException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runMoveFileOrDirectory(
    sourcePath: String,
    targetPath: String,
    onRenameCallBack: (Boolean, String) -> Unit
) {
    try { //移动或重命名
        val ftpClient = FtpHelper.ftpClient
        // With no client, no rename is tried and the callback runs on the caller's context rather
        // than the main dispatcher.
        if (ftpClient == null) {
            onRenameCallBack(false, "FTP client is not initialized.")
            return
        }
        println("sourcePath.$sourcePath;targetPath:$targetPath")
        val renameState = ftpClient.rename(sourcePath, targetPath)
        withContext(Dispatchers.Main) {
            moveResult(renameState, onRenameCallBack)
        }
    } catch (e: IOException) {
        //在主线程通知移动失败
        withContext(Dispatchers.Main) { moveError(onRenameCallBack, e)
        }
        e.printStackTrace()
    } catch (e: SocketException) {
        withContext(Dispatchers.Main) { reportMoveFailure(onRenameCallBack, e)
        }
        e.printStackTrace()
    }
}
