/*
 * Copies or saves the selected paths into the current folder through FileHelper, passing the
 * fragment's global mode, then shows a toast for the outcome.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.common.utils.file.helper.FileHelper

internal suspend fun DocumentManagerFragment.pictureToSavaLocal() {
    FileHelper.copyOrSaveFileList(mGlobalMode, currentFolderPath, mSelectPathList) { isSuccess, _, _, _ ->
        PopupManager.exitCutOrSaveAndCopyMode()
        if (isSuccess) {
            ToastHelper.successToast(requireActivity(), "保存成功")
        } else {
            ToastHelper.errorToast(requireActivity(), "保存失败")
        }
        // Runs after failure as well, so request() follows every completion.
        request()
    }
}
