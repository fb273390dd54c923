/*
 * Reports a missing local file to the sync callback as a failure.
 */
package com.nortalio.file.core.common.utils.remote.webdav

/**
 * 本地文件不存在时的处理
 */
private suspend fun syncTxtFileLocalMissing(onSyncCallback: (Boolean, String) -> Unit) {
    onSyncCallback(false, "本地文件不存在")
}
