/*
 * Reports a failed album save by calling the callback with false and the current mode, then
 * showing a toast.
 */
package com.nortalio.file.core.common.helper

class SaveAlbumFailureHandler(
    private val onSuccess: (Boolean, Int, String) -> Unit,
    private val currentFileManagerMode: Int
) : () -> Unit {
    override fun invoke() {
        onSuccess(false, currentFileManagerMode, "保存失败")
        ToastHelper.successToast(null, "保存失败")
    }
}
