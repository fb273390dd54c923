/*
 * Adds remote-folder behaviour to DocumentManagerFragment as extension functions keyed on
 * currentFileManagerMode. Opening a folder pushes a new page, and opening a file downloads it to a
 * local temp path and then picks a viewer by fileType. Create, rename, delete and the FTP-only cut
 * all end by calling request() on the UI thread, so the list is fetched again. The FTP download
 * gets only a name, so changeDir to currentFolderPath runs first and the download starts in its
 * callback.
 */
package com.nortalio.file.feature.home.v.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.dialog.manager.DialogManager
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.popup.ListPopup
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.PopItem
import kotlinx.coroutines.launch
import unnamed.runOnUI
import java.io.File

/**
 * 远程文件夹：3 FTP，4 WebDAV，5 SMB；路径为服务器地址
 */
internal fun DocumentManagerFragment.isRemote(): Boolean = currentFileManagerMode in 3..5

/**
 * 文件夹在新的一级页面打开；文件下载到临时目录后按类型打开
 */
internal fun DocumentManagerFragment.openRemoteItem(item: FileDoc, position: Int) {
    val path = item.path ?: return
    if (item.isDir) {
        // The new page inherits this page's mode and mGlobalMode and starts with an empty list.
        DocumentHelper.toDocumentManager(requireActivity(), path, currentFileManagerMode, arrayListOf(), mGlobalMode)
        // 剪切中：粘贴到新打开的目录
        if (DocumentHelper.isCutMode()) DocumentHelper.updateBottomCurrentMode(mGlobalMode, path)
        return
    }
    // Without a name, the last path segment is used; for example, /share/a/b.txt gives b.txt.
    val name = item.name ?: path.substringAfterLast('/')
    // All three protocols use this one local path, built from the name alone; for example, b.txt
    // becomes APP_SERVER_FTP_TEMP_PATH/b.txt.
    val localPath = FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + name
    val onDownload: (Boolean, String, String) -> Unit = { isSuccess, _, desc ->
        runOnUI {
            // Every success branch opens localPath, the downloaded copy, and never the remote
            // path.
            if (!isSuccess) {
                ToastHelper.errorToast(null, "下载失败")
            } else when (name.fileType()) {
                // 文本：查看或编辑，保存时写回远程文件
                3 -> TextOpenCallback(this, path).invoke(true, localPath, desc)
                // 图片
                4 -> DocumentHelper.previewPicture(
                    requireContext(),
                    mBinding.rvDocument,
                    mDocumentAdapter.getCurrentLayoutMode(),
                    false,
                    listOf(localPath),
                    listOf(localPath),
                    null,
                    localPath,
                    position,
                    onPreviewCallback = MultiSelectModePreviewImage
                )

                else -> FileHelper.openLocalFile(localPath)
            }
        }
    }
    // Any mode other than 4 or 5 takes the FTP branch, which is where mode 3 goes.
    when (currentFileManagerMode) {
        5 -> mViewModel.downLoadSmbFile(path, name, onDownload)
        4 -> mViewModel.downLoadWebDavFile(path, name, onDownload)
        // FTP 按名称下载当前目录下的文件
        else -> mViewModel.changeDir(currentFolderPath) { _, _ -> mViewModel.downLoadFile(name, onDownload) }
    }
}

/**
 * 新建：文件(0)或文件夹(1)在服务器当前目录创建（模式 6 FTP，7 WebDAV，8 SMB）
 */
internal fun DocumentManagerFragment.createRemote() {
    // FTP 在服务器当前目录创建，本地只在临时目录中排重
    if (currentFileManagerMode == 3) mViewModel.changeDir(currentFolderPath) { _, _ -> }
    // FTP gets the local temp folder as dirPath, while WebDAV and SMB get the remote
    // currentFolderPath.
    val dirPath = if (currentFileManagerMode == 3) FilePathConstant.APP_SERVER_FTP_TEMP_PATH else currentFolderPath
    // Nothing is created here; this only installs the callback on the create dialog, and it sets
    // nothing if that dialog is null. The mode is shifted by 3, so 4 (WebDAV) becomes 7.
    PopupManager.mCreateBottomDialog?.onCrateCallback = { index ->
        DocumentHelper.createFolderOrFile(
            index,
            currentFileManagerMode + 3,
            dirPath,
            requireActivity().supportFragmentManager
        ) { _, _ -> runOnUI { request() } }
    }
}

/**
 * 长按远程条目：重命名、删除；FTP 还可剪切（移动到其它远程目录）
 */
internal fun DocumentManagerFragment.showRemoteItemMenu(anchor: View, position: Int): Boolean {
    // Returns false and shows no menu when the position has no item or the item has no path.
    val item = mDocumentAdapter.getItem(position) ?: return false
    val path = item.path ?: return false
    ListPopup.Builder(requireContext())
        // 移动只有 FTP 的视图模型调用
        .setList((if (currentFileManagerMode == 3) listOf("重命名", "剪切", "删除") else listOf("重命名", "删除")).map { PopItem(it, null) })
        .setListener(object : ListPopup.OnListener<PopItem> {
            override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: PopItem) {
                // Actions match on the label text, so the labels built in setList and the cases
                // here must stay identical.
                when (data.name) {
                    "重命名" -> PopupManager.reNameBottomDialog(requireActivity(), currentFileManagerMode, path, item.isDir) { _, _, _, _ ->
                        runOnUI { request() }
                    }

                    // FTP 文件夹按目录删除（列表删除只删文件）
                    "删除" -> if (currentFileManagerMode == 3 && item.isDir) DialogManager.showDeleteHintDialog(
                        requireActivity(), currentFileManagerMode, true, item.name.orEmpty(), path
                    ) { _, _ -> runOnUI { request() } } else DialogManager.showCommonHintDialog(
                        requireActivity(), currentFileManagerMode, "删除文件", "确定删除勾选的1项,", listOf(path), { _, _ -> }
                    ) { _, _ -> runOnUI { request() } }

                    "剪切" -> moveRemote(item)
                }
            }
        })
        .showAsDropDown(anchor)
    // Returns true whenever the menu was shown.
    return true
}

/**
 * 剪切：选中项记入剪切面板，进入其它远程目录后粘贴，经视图模型移动到该目录（FTP）
 */
private fun DocumentManagerFragment.moveRemote(item: FileDoc) {
    val path = item.path ?: return
    // The callback runs for both paste and cancel, and only a paste moves the item.
    DocumentHelper.showSingleCutModeDialog(requireActivity(), true, path) { isPaste, targetPath ->
        if (!isPaste) return@showSingleCutModeDialog
        // A null or empty target falls back to this page's folder.
        val target = targetPath?.takeIf { it.isNotEmpty() } ?: currentFolderPath
        // Listing the target folder on the server is network I/O, so it runs on the IO scope
        // before the move.
        AppCoroutineScope.io.launch {
            // 目标目录中已有的名称：重名时改名
            val names = FtpHelper.getFiles(FileHelper.encodePathForFtp(FileHelper.extractPathFromFtpUrl(target)))
                ?.map { it.name }?.toSet().orEmpty()
            // The item is moved on its own, as a one-element list, and names holds the entries
            // already in the target folder.
            mViewModel.moveFileOrDirectoryList(currentFileManagerMode, names, listOf(path), target) { _, _, _, _, _ ->
                runOnUI {
                    // The shared list is refreshed first, and this page reloads directly only once
                    // it is resumed.
                    DocumentHelper.refreshData()
                    // 粘贴在其它目录时本页不在前台，不受理刷新：回到本页时重新列出
                    if (!isResumed) lifecycleScope.launch { withResumed { request() } }
                }
            }
        }
    }
}
