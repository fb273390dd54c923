/*
 * Deletes each WebDAV URL in turn through WebDavHelper.deleteResource, counts the successes its
 * callback reports, and sends one overall result to the caller on the main dispatcher.
 */
package com.nortalio.file.core.common.utils.remote.webdav

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteResourcesBatchJob(
    resourceUrls: List<String>,
    onBatchDeleteCallback: (success: Boolean, desc: String) -> Unit = { _, _ -> }
) {
    try {
        // 逐个删除资源并统计删除成功的数量
        val totalResources = resourceUrls.size
        var successCount = 0
        for (url in resourceUrls) {
            WebDavHelper.deleteResource(url) { success, _ ->
                if (success) successCount++
            }
        }
        // Success needs every URL to succeed; an empty list gives 0 == 0 and counts as success.
        val success = successCount == totalResources
        val desc = if (success) "所有资源删除成功" else "部分资源删除失败"
        withContext(Dispatchers.Main) { onBatchDeleteCallback(success, desc) }
    } catch (e: Exception) {
        e.printStackTrace()
        // Any exception ends the loop early and is reported as failure with its message.
        withContext(Dispatchers.Main) { onBatchDeleteCallback(false, "批量删除失败: ${e.message}") }
    }
}
