/*
 * After a successful rename, lists the current WebDAV directory again and passes the entries to
 * ListFilesCallback, each converted to an FTPModel against the same remote path. A null remote
 * path is treated as empty. On failure it does nothing.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import java.lang.Exception

class RenameCreateListAction(private val activity: RemoteFileManagerActivity) :
    Function2<Boolean, Exception?, Unit> {
    override fun invoke(success: Boolean, e: Exception?) {
        if (success) {
            println("重命名成功")
            val remotePath = activity.mRemotePath ?: ""
            WebDavHelper.listWebDavFiles(activity.webDavUrl(remotePath)) { list, exception ->
                ListFilesCallback(activity)(list.map { it.toFTPModel(remotePath) }, exception)
            }
        }
    }
}
