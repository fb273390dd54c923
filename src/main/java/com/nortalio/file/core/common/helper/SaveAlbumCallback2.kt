/*
 * Turns a boolean save result into a call to onSuccess, passing the stored mode and a message
 * chosen by the result, then shows a toast.
 */
package com.nortalio.file.core.common.helper

import unnamed.runOnUI

class SaveAlbumCallback2(
    private val onSuccess: (Boolean, mode: Int, message: String) -> Unit,
    private val currentFileManagerMode: Int
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        runOnUI {
            // onSuccess runs before the toast, both inside the runOnUI block.
            onSuccess(success, currentFileManagerMode, if (success) "保存成功" else "保存失败")
            if (success) {
                ToastHelper.successToast(null, "已保存至相册")
            } else {
                ToastHelper.successToast(null, "保存失败")
            }
        }
    }
}
