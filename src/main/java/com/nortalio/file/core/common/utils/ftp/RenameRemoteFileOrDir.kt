/*
 * Renames a remote file or directory via the shared FTP client, reporting the result to the
 * callback on the main dispatcher.
 */
package com.nortalio.file.core.common.utils.ftp

import java.nio.charset.Charset

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun renameRemoteFileOrDir(
    remoteSourcePath: String,
    newFileNamePath: String,
    callback: (Boolean) -> Unit
) {

    // Rereads the UTF-8 bytes as ISO-8859-1, one char per byte, so "é" becomes two chars that hold
    // its two bytes.
    val toDirPathIso =
        String(remoteSourcePath.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))

    val newFileNamePathIso =
        String(newFileNamePath.toByteArray(Charsets.UTF_8), Charset.forName("iso-8859-1"))

    val result = FTPClientHelper.ftpClient.rename(
        toDirPathIso,
        newFileNamePathIso
    )

    // 回调已经返回在主线程中,可以开始对UI进行操作了
    if (result)
        withContext(Dispatchers.Main) { callback(true) }
    else
        withContext(Dispatchers.Main) { callback(false) }

}
