/*
 * Adapts a sync result callback so that success or failure is relayed on the main coroutine scope
 * with a fixed message, with the original message appended on failure.
 */
package com.nortalio.file.core.common.utils.remote.webdav

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import kotlinx.coroutines.launch

private class SyncTxtFileCallback(
    private val onSyncCallback: (Boolean, String) -> Unit
) : (Boolean, String) -> Unit {
    override fun invoke(isSuccess: Boolean, message: String) {
        if (isSuccess) {
            AppCoroutineScope.main.launch {
                onSyncCallback(true, "文件同步成功")
            }
        } else {
            AppCoroutineScope.main.launch {
                onSyncCallback(false, "文件同步失败：$message")
            }
        }
    }
}
