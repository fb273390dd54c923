/*
 * Moves the FTP session to its parent directory, passing the three-argument callback through
 * unchanged.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper

suspend fun changeToParentDirectoryTask( onChangeDirCallback: (Boolean, String, String) -> Unit) {
    FtpHelper.changeToParentDirectory( onChangeDirCallback)
}
