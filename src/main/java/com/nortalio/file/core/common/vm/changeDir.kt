/*
 * Changes the FTP working directory: the path is first pulled out of an FTP URL, then encoded,
 * then handed with the callback to FtpHelper.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper

suspend fun changeDirTask(path: String, onChangeDirCallback: (Boolean, String) -> Unit) {
    val encodePath:String = FileHelper.encodePathForFtp(FileHelper.extractPathFromFtpUrl(path))
    FtpHelper.changeDir(encodePath, onChangeDirCallback)
}
