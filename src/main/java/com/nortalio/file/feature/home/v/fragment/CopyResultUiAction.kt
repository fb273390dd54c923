/*
 * Ends a copy on the fragment: clears the adapter selection, leaves cut-or-copy mode through
 * PopupManager, shows a success or error toast, then reloads through request.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.popup.manager.PopupManager

internal class CopyResultUiAction(
    private val fragment: DocumentManagerFragment,
    private val isCopySuccess: Boolean,
) : () -> Unit {
    override fun invoke() {
        with(fragment.mDocumentAdapter) {
            clearSelection()
        }
        PopupManager.exitCutOrSaveAndCopyMode()
        if (isCopySuccess) {
            ToastHelper.successToast(fragment.requireActivity(), "复制成功")
        } else {
            ToastHelper.errorToast(fragment.requireActivity(), "复制失败")
        }
        // Reloads even on failure, unlike CompressUiAction.
        fragment.request()
    }
}
