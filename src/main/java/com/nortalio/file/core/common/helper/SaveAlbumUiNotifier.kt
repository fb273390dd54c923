/*
 * Turns a plain success flag into the mode-and-message callback plus a toast, running both through
 * runOnUI.
 */
package com.nortalio.file.core.common.helper

import unnamed.runOnUI

class SaveAlbumUiNotifier(
    private val onSuccess: (Boolean, Int, String) -> Unit,
    private val currentFileManagerMode: Int,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        runOnUI {
            onSuccess(success, currentFileManagerMode, if (success) "保存成功" else "保存失败")
            // On success the toast text differs from the callback message, while on failure both
            // use the same text.
            if (success) {
                com.nortalio.file.core.common.helper.ToastHelper.successToast(null, "已保存至相册")
            } else {
                com.nortalio.file.core.common.helper.ToastHelper.successToast(null, "保存失败")
            }
        }
    }
}
