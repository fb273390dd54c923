/*
 * Runs the multi-select action picked by index: 0 enters copy mode, while 1 and 2 hand the
 * selected paths to DocumentHelper with their own result callbacks.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.popup.manager.PopupManager

/**
 * 本地文档多选模式的各种操作
 */
internal class MultiSelectModeAction(
    private val owner: DocumentManagerFragment
) :  (Int, String) -> Unit {
    override  fun invoke(index: Int, tag: String) {
        // Indexes 1 and 2 leave multiple-choice mode here. Index 0 first reads the selection and
        // only then turns the mode off itself.
        if (index != 0) {
            owner.mDocumentAdapter.changeMultipleChoiceMode(false)
        }
        when (index) {
            0 -> {
                owner.mGlobalMode = 5
                // Indexes 1 and 2 read this stored list, not the adapter's live selection.
                owner.mSelectPathList =
                    owner.mDocumentAdapter.getSelectedPathList()?.toMutableList()
                owner.mDocumentAdapter.changeMultipleChoiceMode(false)
                owner.mDocumentAdapter.setDisableEnableState(true)
                // The copy popup gets a MultiSelectCopyAction bound to the same owner, so its
                // choices act on the paths stored above.
                PopupManager.copy(MultiSelectCopyAction(owner))
                owner.updateCopyState()
            }

            1 -> {
                DocumentHelper.packListPackage(
                    owner.currentFileManagerMode,
                    owner.requireActivity(),
                    owner.currentFolderPath,
                    owner.mSelectPathList,
                    CompressResultCallback(owner)
                )
            }

            2 -> {
                DocumentHelper.saveAlbum(
                    owner.requireContext(),
                    owner.currentFileManagerMode,
                    false,
                    owner.mSelectPathList,
                    "",
                    SaveResultCallback(owner)
                )
            }
        }
    }
}
