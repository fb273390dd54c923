/*
 * Passes only a failed remote download to the sync callback, replacing the message, which may be
 * null, with a fixed one.
 */
package com.nortalio.file.core.common.utils.remote.webdav

/**
 * 远程文件下载失败时的处理
 */
private class SyncTxtFileRemoteContent(
    private val onSyncCallback: (Boolean, String) -> Unit
) : (Boolean, String?) -> Unit {
    override fun invoke(isSuccess: Boolean, message: String?) {
        if (!isSuccess) onSyncCallback(false, "远程文件下载失败")
    }

}
