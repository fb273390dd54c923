/*
 * Builds the lists that a file-browsing screen shows and posts them to LiveData: two fixed menus
 * of labelled icons, and a listing of the app's external root directory. loadFileLists refills one
 * shared list, first adding a system-album directory entry and then each listed item. Each item's
 * icon is chosen by its type, and directories whose names start with a dot are left out. The two
 * menu builders create new lists on every call and need no particular order relative to each other
 * or to loadFileLists.
 */
package com.nortalio.file.feature.document.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.mimeType
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.PopItem
import com.nortalio.file.core.ui.R

import kotlinx.coroutines.launch

class PathSelectionViewModel : BaseViewModel() {

    val fileLists = MutableLiveData<List<FileDoc>>()

    val popupLists = MutableLiveData<List<PopItem>>()

    val editorLists = MutableLiveData<List<PopItem>>()

    /**
     * Reused across loadFileLists calls and posted as is, so observers hold the same instance that
     * the next call clears and refills.
     */
    private val fileDocList by lazy { ArrayList<FileDoc>() }

    /**
     * The order of the adds fixes each item's index in the posted list, from transfer at 0 to more
     * at 4.
     */
    fun getEditorItemList() {
        viewModelScope.launch {
            val itemList = ArrayList<PopItem>()
            itemList.add(PopItem("发送", getDrawable(R.mipmap.ic_document_editor_transfer)))
            itemList.add(PopItem("移动到", getDrawable(R.mipmap.ic_document_editor_move)))
            itemList.add(PopItem("重命名", getDrawable(R.mipmap.ic_document_editor_rename)))
            itemList.add(PopItem("删除", getDrawable(R.mipmap.ic_document_editor_delete)))
            itemList.add(PopItem("更多", getDrawable(R.mipmap.ic_document_editor_more)))
            editorLists.postValue(itemList)
        }
    }

    /**
     * Two entries share the transfer icon, so only their labels and positions set them apart.
     */
    fun getPopupItemList() {
        viewModelScope.launch {
            val itemList = ArrayList<PopItem>()
            itemList.add(PopItem("传输", getDrawable(R.mipmap.ic_popup_item_transfer)))
            itemList.add(PopItem("wifi传输", getDrawable(R.mipmap.ic_popup_item_transfer)))
            itemList.add(PopItem("多选", getDrawable(R.mipmap.ic_popup_item_choice)))
            itemList.add(PopItem("新建文件夹", getDrawable(R.mipmap.ic_popup_item_createfile)))
            itemList.add(PopItem("排列", getDrawable(R.mipmap.ic_popup_item_arrangement)))
            popupLists.postValue(itemList)
        }
    }

    fun loadFileLists() {
        println("getFileLists")
        viewModelScope.launch {
            // Clearing first keeps repeated calls from piling up entries, and it puts the album
            // item at index 0 on every load.
            fileDocList.clear()
            fileDocList.add(
                FileDoc(
                    name = "系统相册",
                    isDir = true,
                    darwable = getDrawable(R.mipmap.ic_document_system_ablum)
                )
            )
            val targetDir = FilePathConstant.APP_EXTERNAL_ROOT_PATH
            // If listDirsAndFiles returns null, the loop is skipped and only the album entry is
            // posted.
            FileUtils.listDirsAndFiles(targetDir)?.forEach {
                val mineType = it.mimeType()
                val fileDoc = FileDoc().apply {
                    path = it.path
                    name = it.name
                    isDir = it.isDirectory
                    lastModified = it.lastModified()
                    size = it.length()
                    mimeType = mineType
                }
                if (it.isDirectory) {
                    if (it.name.startsWith(".")) {
                        // This returns from the forEach lambda, not from loadFileLists, so the
                        // loop moves on to the next item. For example, ".cache" is dropped while
                        // "cache" gets the folder icon.
                        return@forEach
                    } else {
                        fileDoc.darwable = getDrawable(R.mipmap.ic_document_default_file)
                    }
                } else {
                    // Only an exact "text/plain" match gets the text icon; any other mimeType
                    // value gets the unknown icon.
                    fileDoc.darwable = when (mineType) {
                        "text/plain" -> getDrawable(R.mipmap.ic_document_txt)
                        else -> getDrawable(R.mipmap.ic_document_unknown)
                    }
                }
                fileDocList.add(fileDoc)
            }
            fileLists.postValue(fileDocList)
        }
    }
}
