/*
 * Passes a chosen index, with the captured folder path and completion callback, to PopupManager's
 * file-or-folder creation.
 */
package com.nortalio.file.core.common.popup.manager

class CreateSelectionListener(
    private val currentFolderPath: String,
    private val onCompleteCallBack: ((success: Boolean) -> Unit)?,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        PopupManager.createFileOrFolder(index, currentFolderPath, onCompleteCallBack)
    }
}
