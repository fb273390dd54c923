/*
 * Moves each source path into one destination folder in list order, deciding per item whether both
 * sit on the same SMB share and passing that flag to the single-item mover; results reach the
 * callback on the main dispatcher.
 */
package com.nortalio.file.core.common.utils.remote.smb

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 批量移动多个文件/文件夹到指定目标路径
 * @param sourceUrls 源文件/文件夹完整SMB路径列表
 * @param destFolderUrl 目标文件夹完整SMB路径
 * @param fileNameSets 目标文件夹中已有的文件名，用于生成不重名的名称
 * @param onBatchMoveCallback 移动结果回调
 */
internal suspend fun batchMoveFiles(
    sourceUrls: List<String>,
    destFolderUrl: String,
    fileNameSets: Set<String>,
    onBatchMoveCallback: (isSuccess: Boolean, message: String) -> Unit
) {
    try {
        for (sourceUrl in sourceUrls) {
            // Decided per source, so one batch may mix same-share and cross-share moves.
            val isSharePath = FileHelper.isSameSmbShare(sourceUrl, destFolderUrl)
            println("sourceUrl:$sourceUrl;;;;$destFolderUrl；$isSharePath")

            SmbHelper.moveSingleFileOrFolder(
                sourceUrl,
                destFolderUrl,
                fileNameSets,
                isSharePath,
                onBatchMoveCallback
            )
        }

        // Reached only if no item threw.
        withContext(Dispatchers.Main) {
            notifyBatchMoveSuccess(onBatchMoveCallback)
        }
    } catch (e: Exception) {
        // A throw ends the loop early, and this code does not undo items already moved.
        withContext(Dispatchers.Main) {
            onBatchMoveCallback(false, "批量移动失败: ${e.message}")
        }
        e.printStackTrace()
    }

}
