/*
 * Publishes the given remote navigation path list to mFileNavList observers.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.entity.NavPath

internal fun DocumentManagerViewModel.postRemoteNavList(navPathList: MutableList<NavPath>) {
    mFileNavList.postValue(navPathList)
}
