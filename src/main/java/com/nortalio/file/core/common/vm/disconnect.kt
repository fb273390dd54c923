/*
 * Closes the FTP connection, reporting the result through the given callback.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper

suspend fun disconnectTask(onLoginOutCallBack: (Boolean, String) -> Unit) {
   FtpHelper.closeFtpConnection(onLoginOutCallBack)
}
