/*
 * Renames a remote file with the shared FtpHelper client and reports the result to a callback,
 * switching to Dispatchers.Main for the rename outcome and for any IOException.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import java.io.IOException
import java.net.SocketException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.net.ftp.FTPClient

suspend fun reNameCoroutine(oldName: String, newName: String, onRenameCallBack: (Boolean, String) -> Unit) {
    try {
        val ftpClient: FTPClient? = FtpHelper.ftpClient
        // Without a client, the callback gets false at once, on the current dispatcher rather than
        // Main.
        if (ftpClient == null) {
            onRenameCallBack(false, "FTP client is not initialized.")
            return
        }
        // The boolean from rename is passed on to the callback unchanged.
        val isSuccess = ftpClient.rename(oldName, newName)

        withContext(Dispatchers.Main) { reNameSuccessCallback(isSuccess, onRenameCallBack) }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) { reNameIOFailureCallback(onRenameCallBack, e) }
        e.printStackTrace()
    } catch (e: SocketException) {
        // Never reached: SocketException is already caught as an IOException above
        withContext(Dispatchers.Main) { reNameSocketFailureCallback(onRenameCallBack, e) }
        e.printStackTrace()
    }
}
