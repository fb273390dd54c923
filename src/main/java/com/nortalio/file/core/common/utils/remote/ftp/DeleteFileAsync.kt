/*
 * Deletes a remote path through the shared FTP client, calls RoomHelper when the delete succeeds,
 * and reports a (success, message) pair through a callback. The FTP delete and the RoomHelper call
 * run on the caller's dispatcher. Only result and exception reporting switch to Dispatchers.Main.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException
import java.net.SocketException

import com.nortalio.file.core.common.utils.database.RoomHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteFileAsync(
    filePath: String,
    onDeleteCallback: (Boolean, String) -> Unit
) = try {
    FtpHelper.ftpClient?.apply {
        println("deleteFile.remove.deleteFile.filePath:${filePath}")
        val exists: Boolean = deleteFile(filePath)
        // RoomHelper is called only when the server reports success, so a failed delete leaves its
        // data untouched.
        if(exists){
            RoomHelper.updateLocalBrowserOrCollectList(
                3,
                filePath,
                "",
                ""
            )
        }

        val desc = if(exists) "远程文件删除成功" else "远程文件删除失败"
        withContext(Dispatchers.Main) {
            NotifyDeleteResult(exists,desc,filePath,onDeleteCallback)
        }
    } ?: run {
        onDeleteCallback(false, "FTP client is not initialized.")
    }
} catch (exception: IOException) {
    withContext(Dispatchers.Main) {
        ReportDeleteException(exception, onDeleteCallback)
    }
    exception.printStackTrace()
} catch (exception: SocketException) {
    withContext(Dispatchers.Main) {
        ReportDeleteSocketException(exception, onDeleteCallback)
    }
    exception.printStackTrace()
}
