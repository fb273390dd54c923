/*
 * Removes a remote directory with the shared FtpHelper client, updates local records through
 * RoomHelper on success, and reports the outcome to a callback on Dispatchers.Main.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import com.nortalio.file.core.common.utils.database.RoomHelper
import java.io.IOException
import java.net.SocketException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.net.ftp.FTPClient

suspend fun removeDirCoroutine(dirName: String, path: String, onDeleteCallback: (Boolean, String) -> Unit) {
    try {
        val ftpClient: FTPClient? = FtpHelper.ftpClient
        // Without a client, the callback gets false at once, without switching to Main.
        if (ftpClient == null) {
            onDeleteCallback(false, "FTP client is not initialized.")
            return
        }
        val isSuccess = ftpClient.removeDirectory(dirName)

        // The local list update runs only after a successful removal, and before the callback
        // fires.
        if (isSuccess) RoomHelper.updateLocalBrowserOrCollectList(3, path, "", "")

        val msg = if (isSuccess) "\u8fdc\u7a0b\u6587\u4ef6\u5220\u9664\u6210\u529f" else "\u8fdc\u7a0b\u6587\u4ef6\u5220\u9664\u5931\u8d25"
        withContext(Dispatchers.Main) { onDeleteCallback(isSuccess, msg) }
    } catch (e: IOException) {
        // The failure message appends the exception's toString, so it carries the exception's
        // class name as well as its message.
        withContext(Dispatchers.Main) { onDeleteCallback(false, "\u8fdc\u7a0b\u6587\u4ef6\u5220\u9664\u5931\u8d25:" + e) }
        e.printStackTrace()
    } catch (e: SocketException) {
        // Never reached: SocketException is already caught as an IOException above
        withContext(Dispatchers.Main) { onDeleteCallback(false, "\u8fdc\u7a0b\u6587\u4ef6\u5220\u9664\u5931\u8d25:" + e) }
        e.printStackTrace()
    }
}
