/*
 * Pushes a loaded document list into the adapter on the main thread and shows the empty view when
 * the list is empty. After a pause it scrolls to the owner's local path if one is set.
 */
package com.nortalio.file.feature.home.v.fragment

import android.view.View
import com.nortalio.file.core.entity.FileDoc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 在主线程刷新文档列表，稍后滚动到本地路径对应的条目
 */
internal suspend  fun showDocumentList(owner: DocumentManagerFragment, fileList: List<FileDoc>) {
    withContext(Dispatchers.Main) {
        "数据长度:${fileList.size}"
        // 应用公共目录的列表前三项为系统相册、系统文件、远程文件（见 getFileListTask）
        owner.mDocumentAdapter.isHome(owner.currentFolderPath == owner.mViewModel.dirPath)
        owner.mDocumentAdapter.submitList(fileList)
        val isVisible = fileList.size == 0
        owner.mBinding
            .includeEmptyLayout
            .clEmptyContainer
            .visibility = if (isVisible) View.VISIBLE else View.GONE
        // Runs inside withContext, so the caller stays suspended through this delay.
        delay(300)
        if (owner.localPath.isNotEmpty()) {
            owner.scrollToIndex(1, owner.localPath)
        }
    }
}
