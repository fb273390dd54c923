/*
 * Serves as the completion handler for a remote share listing. On success it sorts the returned
 * entries on an IO coroutine by the chosen property and direction, then publishes the sorted list
 * to the view model's file list.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.entity.FileDoc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ListSharesCallback(
    private val property: FileHelper.FileProperty,
    private val ascending: Boolean,
    private val model: DocumentManagerViewModel
) : (Boolean, List<FileDoc>, String) -> Unit {
    override fun invoke(
        success: Boolean,
        shares: List<FileDoc>,
        desc: String
    ) {
        // A failed listing leaves the current file list untouched, and the description is ignored.
        if (!success) return
        AppCoroutineScope.io.launch {
            val sortList = FileHelper.sortRemoteFilesByType(shares, property, ascending)
            withContext(Dispatchers.Main) {
                model.mFileList.postValue(sortList.toMutableList())
            }
        }
    }
}
