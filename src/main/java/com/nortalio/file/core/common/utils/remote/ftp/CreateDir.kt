/*
 * Creates a directory on the FTP server with the shared client from FtpHelper and reports a
 * (success, message) result through the callback. The blocking makeDirectory call runs in the
 * caller's context. Only the callback step moves to the main dispatcher, through createDirResult
 * or createDirIOFailure.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper.ftpClient
import java.io.IOException
import java.net.SocketException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 创建文件夹
 */
internal suspend fun CoroutineScope.createDir(
    dirName: String,
    onCreateDirCallBack: (Boolean, String) -> Unit,
) {

    try {
        val client = ftpClient
        // A missing client is reported at once and in the caller's context, not on Main.
        if (client == null) {
            onCreateDirCallBack(false, "FTP client is not initialized.")
            return
        }

        val isCreated = client.makeDirectory(dirName)

        println("Dir created $isCreated")

        withContext(Dispatchers.Main) {
            createDirResult(isCreated, onCreateDirCallBack)
        }

    } catch (e: IOException) {

        withContext(Dispatchers.Main) {
            createDirIOFailure(e, onCreateDirCallBack)
        }

        e.printStackTrace()
    } catch (e: SocketException) {
        // SocketException 是 IOException 的子类，已被上一个分支捕获，这里不会执行到

        withContext(Dispatchers.Main) {
            createDirSocketFailure(e, onCreateDirCallBack)
        }

        e.printStackTrace()
    }

}
