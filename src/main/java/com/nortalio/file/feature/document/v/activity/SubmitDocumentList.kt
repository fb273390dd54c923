/*
 * On the main dispatcher, stops the swipe-refresh spinner, gives the list to the adapter, forces a
 * full redraw and then updates the selected list.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.entity.FileDoc

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DocumentActivity.submitDocumentList(documentFileList: List<FileDoc>) {
    withContext(Dispatchers.Main) {
        mBinding.swipeRefresh.isRefreshing = false
        mDocumentAdapter.submitList(documentFileList)
        mDocumentAdapter.notifyDataSetChanged()
        updateSelectedList()
    }
}
