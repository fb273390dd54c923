/*
 * Loads a directory listing and the breadcrumb components of a path for a move-file screen, and
 * publishes each through its own LiveData. getCurrentDirList turns every entry that
 * FileHelper.getDirectoryList returns into a FileDoc on the IO dispatcher, and fills each item's
 * count by listing that entry again. getNavPathList splits the current path into NavPath
 * components. Both methods deliver their results with postValue, so observers receive them on the
 * main thread, and the two can be called in either order.
 */
package com.nortalio.file.feature.document.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.base.utils.DateUtils2
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.NavPath
import com.nortalio.file.core.ui.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.runOnIO
import unnamed.runOnUI

class MoveFileViewModel : BaseViewModel() {

    var navPathList = MutableLiveData<List<NavPath>>()

    var itemDirList = MutableLiveData<List<FileDoc>>()

    fun getCurrentDirList(currentDirPath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val itemFileDocs = ArrayList<FileDoc>()
            // A fresh list is built on each call, so repeated calls replace the posted value and
            // never add to an earlier one.
            FileHelper.getDirectoryList(currentDirPath).toMutableList().forEach {
                val modifiedTime =
                    DateUtils2.formatMillis(it.lastModified(), "yyyy-MM-dd HH:mm")
                val fileDoc = FileDoc().apply {
                    path = it.path
                    name = it.name
                    // Each entry costs a second listing call, so a folder with n children triggers
                    // n + 1 directory listings in total.
                    countFilesAndFolders = getFolderCount(it.path)
                    isDir = it.isDirectory
                    lastModified = it.lastModified()
                    time = modifiedTime
                    darwable = getDrawable(R.mipmap.ic_document_default_file)
                }
                itemFileDocs.add(fileDoc)
            }
            runOnUI {
                itemDirList.postValue(itemFileDocs)
            }
        }
    }

    /**
     * Returns the size of whatever FileHelper.getDirectoryList yields for the path;
     * getCurrentDirList calls it from its IO coroutine.
     */
    fun getFolderCount(dirPath: String): Int {
        return FileHelper.getDirectoryList(dirPath).size
    }

    fun getNavPathList(currentDirPath: String) {
        // viewModelScope launches on the main dispatcher by default, so the path split here runs
        // on the main thread before the result is posted.
        viewModelScope.launch {
            val navPathComponents =
                FileHelper.getDirectoryPathComponents(currentDirPath, 0).toMutableList()
            runOnIO {
                navPathList.postValue(navPathComponents)
            }
        }
    }
}
