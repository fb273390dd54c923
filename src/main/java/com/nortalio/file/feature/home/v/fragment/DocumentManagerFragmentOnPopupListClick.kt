/*
 * Extension functions on DocumentManagerFragment for the long-press item menu and the multi-select
 * bottom bar. Both funnel send, rename, delete and cut into fileAction, which runs
 * DocumentHelper.actionFile and on completion clears the checks and either opens the cut panel or
 * reloads. Copy and cut store the paths in mSelectPathList, then open a PopupManager panel whose
 * confirm launches copyToLocalFiles or cutToLocalFiles on the IO scope.
 */
package com.nortalio.file.feature.home.v.fragment

import android.view.View
import com.nortalio.file.core.common.dialog.sheet.sub.OpenFileModeBottomDialog
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.common.popup.showItemMenu
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.entity.FileDoc
import kotlinx.coroutines.launch
import unnamed.runOnUI
import java.io.File

/**
 * 条目菜单：文件夹、图片视频与其它文件各有一组选项
 */
internal fun DocumentManagerFragment.showPopup(anchor: View, model: FileDoc, recycleIndex: Int) =
    showItemMenu(requireContext(), anchor, model) { onPopupListClick(anchor, it, recycleIndex) }

/**
 * 条目菜单的选项
 */
internal fun DocumentManagerFragment.onPopupListClick(contextView: View, label: String?, recycleIndex: Int) {
    // The row is read again by index when the option is chosen; a missing row or a null path ends
    // quietly.
    val model = mDocumentAdapter.getItem(recycleIndex) ?: return
    val path = model.path ?: return
    val fileName = model.name ?: File(path).name
    // Labels must match the menu's text exactly; any other label does nothing.
    when (label) {
        "压缩" -> DocumentHelper.packSinglePackage(
            requireActivity(), currentFileManagerMode, mDocumentAdapter.items, currentFolderPath,
            path, model.isDir, fileName
        ) { isSuccess, _, _, _ -> runOnUI { onPopupListResult(isSuccess) } }
        // 发送、重命名、删除与多选底栏相同
        "发送" -> fileAction(0, contextView, listOf(path))
        "重命名" -> fileAction(2, contextView, listOf(path))
        "删除" -> fileAction(3, contextView, listOf(path))
        "剪切" -> {
            // The path is stored before cutMode, whose confirm pastes into the folder then being
            // browsed.
            mSelectPathList = listOf(path)
            cutMode()
        }
        "移动到" -> DocumentHelper.toMoveFile(mutableListOf(path), currentFolderPath)
        "复制" -> {
            // Mode 5 is set first so updateCopyState and later folder changes fill the copy panel
            // with this page's folder.
            mGlobalMode = 5
            mSelectPathList = listOf(path)
            PopupManager.copy { AppCoroutineScope.io.launch { copyToLocalFiles() } }
            updateCopyState()
        }
        "存入相册" -> DocumentHelper.saveAlbum(
            requireContext(), currentFileManagerMode, true, null, path, SaveAlbumResultLogger
        )
        "共享" -> DocumentHelper.shareFiles(requireContext(), currentFileManagerMode, path)
        "多选" -> {
            mGlobalMode = 3
            multiSelectMode()
            // The long-pressed row starts checked once check mode is on.
            mDocumentAdapter.select(recycleIndex)
            updateMultiSelectPopState()
        }
        "打开为" -> OpenFileModeBottomDialog().also { it.setFilePath(currentFileManagerMode, path) }
            .show(childFragmentManager, "open_as")
        "收藏" -> mViewModel.insertCollect(model, currentFileManagerMode)
    }
}

/**
 * 多选底栏：发送(0)、剪切(1)、重命名(2)、删除(3)、更多(4)，作用于勾选的文件
 */
internal fun DocumentManagerFragment.onMultiSelectBarClick(index: Int, view: View) {
    val selected = mDocumentAdapter.getSelectedPathList().orEmpty()
    if (selected.isEmpty()) {
        ToastHelper.warningToast(requireContext(), "未勾选文件")
        return
    }
    // Stored before any action so a copy or cut started from the bar works on these paths.
    mSelectPathList = selected
    if (index == 4) {
        // 更多：复制(0) 保留勾选进入复制模式，压缩(1)、保存(2) 先退出多选
        PopupManager.showMoreTools(view) { position, tag ->
            if (position != 0) clearSelectMultiState()
            MultiSelectModeAction(this).invoke(position, tag)
        }
    } else {
        // Indexes 0 to 3 pass straight through as operateMode, so the bar's order must match
        // fileAction's.
        fileAction(index, view, selected)
    }
}

/**
 * 发送(0)、移动(1，即剪切)、重命名(2)、删除(3)；完成后退出多选并刷新
 */
private fun DocumentManagerFragment.fileAction(operateMode: Int, anchor: View, pathList: List<String>) {
    DocumentHelper.actionFile(
        requireActivity(), currentFileManagerMode, operateMode, anchor, pathList, null, currentFolderPath, false
    ) { _, _, mode, _ ->
        runOnUI {
            // Checks are cleared after every action; mode 1 opens the cut panel instead of
            // reloading.
            clearSelectMultiState()
            if (mode == 1) cutMode() else request()
        }
    }
}

/**
 * 剪切模式：粘贴到当前浏览的文件夹
 */
private fun DocumentManagerFragment.cutMode() {
    PopupManager.cutMode({
        // The panel closes before the IO move is launched.
        PopupManager.exitCutOrSaveAndCopyMode()
        AppCoroutineScope.io.launch { cutToLocalFiles() }
    }, CutToLocalEmptyAction)
}
