/*
 * Reloads the current folder in a new order. FileSortHelper folds the field and direction into one
 * condition, and getSortFileList calls back with the property and order to fetch.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.manager.FileSortHelper

/**
 * 根据排序方式和排序顺序，重新加载当前目录的文档列表
 */
internal class SortChangeHandler(private val owner: DocumentManagerFragment) : (Int, Boolean) -> Unit {
    override fun invoke(
        by: Int,
        sort: Boolean
    ) {
        val sortCondition: Int =
            FileSortHelper.getSortCondition(by, sort)

        DocumentHelper.getSortFileList(
            sortCondition,
            owner.currentFolderPath,
        ) { dir, prop, order ->
            if (owner.isRemote()) return@getSortFileList owner.mViewModel.initRemoteData(owner.currentFileManagerMode, owner.currentFolderPath, prop, order)
            owner.mViewModel.getDocumentList(
                owner.currentFolderPath,
                prop,
                order,
                false,
                owner.currentFileManagerMode == 2
            )
        }
    }
}
