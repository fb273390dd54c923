/*
 * Handles a copy-to-local result without going through runOnUI: leaves cut-or-copy mode, toasts
 * the outcome with a null context, and reloads the fragment.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.popup.manager.PopupManager

internal class CopyToLocalResultCallback(
    private val fragment: DocumentManagerFragment,
) : (Boolean, Int, Int, String) -> Unit {
    override fun invoke(isSuccess: Boolean, code: Int, index: Int, desc: String) {
        PopupManager.exitCutOrSaveAndCopyMode()
        if (isSuccess) {
            ToastHelper.successToast(null, "复制成功")
        } else {
            ToastHelper.errorToast(null, "复制失败")
        }
        // The reload runs on success and failure alike.
        fragment.request()
    }
}
