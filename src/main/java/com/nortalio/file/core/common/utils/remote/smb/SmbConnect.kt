/*
 * Builds a CIFS context from the credentials and stores it, with an SmbFile for the URL, in
 * SmbHelper, where later calls such as createSmbFile read it. It then reports the outcome to the
 * callback on the main dispatcher.
 */
package com.nortalio.file.core.common.utils.remote.smb

import java.io.IOException

import jcifs.smb.SmbFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun connect(username: String, password: String, smbUrl: String, onConnectCallBack: (success: Boolean, mode:Int, message: String) -> Unit) {
    try {
        SmbHelper.baseContext = SmbHelper.createCIFSContext(username = username, password = password)
        SmbHelper.smbFolder = SmbFile(smbUrl, SmbHelper.baseContext)
        SmbHelper.smbFolder?.connect()

        // Success means the target exists after connecting, so a missing path reports failure even
        // when no exception was thrown.
        val isConnected = SmbHelper.smbFolder?.exists() == true
        val message = if (isConnected) "SMB 连接成功" else "SMB 连接失败"
        withContext(Dispatchers.Main) {
            onConnectCallBack(isConnected, 2, message)
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            onConnectCallBack(false,2, "SMB 连接失败: $e")
        }
        e.printStackTrace()
    }
}
