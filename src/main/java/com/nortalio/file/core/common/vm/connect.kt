/*
 * Routes a connect request by mode number: mode 5 goes to SmbHelper, mode 4 does nothing, and
 * every other value goes to FtpHelper.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper

suspend fun connectTask(
        remoteConnectMode: Int,
        host: String,
        port: Int,
        username: String?,
        password: String?,
        remoteUrl: String?,
        ftpRequestEncode: Int,
        isActiveMode: Boolean,
        onConnectStateCallBack: (Boolean, Int, String) -> Unit
) {
    // For mode 4, onConnectStateCallBack is never invoked here, so callers waiting on it get no
    // result.
    when (remoteConnectMode) {
        // Mode 4 does not connect here
        4 -> {
        }

        5 -> {
            // Null username, password or remoteUrl are passed on as empty strings.
            SmbHelper.connect(host, port, username.orEmpty(), password.orEmpty(), remoteUrl.orEmpty(), onConnectStateCallBack)
        }

        else -> {
            // ftpRequestEncode and isActiveMode reach only this FTP branch.
            FtpHelper.connect(host, port, username.orEmpty(), password.orEmpty(), ftpRequestEncode, isActiveMode, onConnectStateCallBack)
        }
    }
}
