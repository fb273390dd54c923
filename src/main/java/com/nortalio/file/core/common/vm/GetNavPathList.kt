/*
 * Splits a path into its directory components and posts them to mFileNavList, passing 1 to
 * FileHelper for system files and 0 otherwise.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.file.helper.FileHelper

import unnamed.runOnUI

/**
 * 解析目录层级
 */

suspend fun DocumentManagerViewModel.getNavPathListTask(
    currentPath: String,
    isSystemFile: Boolean
) {
    //获取目录层级
    val pathComponentsList =
        FileHelper.getDirectoryPathComponents(currentPath, if (isSystemFile) 1 else 0)
            .toMutableList()
    runOnUI {
        mFileNavList.postValue(pathComponentsList)
    }
}
