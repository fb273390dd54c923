package com.nortalio.file.core.common.popup.manager

class CreateSelectionListener(
    private val currentFolderPath: String,
    private val onCompleteCallBack: ((success: Boolean) -> Unit)?,
) : (Int) -> Unit {
    /**
     * The chosen index and folder path go to PopupManager unchanged.
     */
    override fun invoke(p1: Int) {
        PopupManager.createFileOrFolder(p1, currentFolderPath, onCompleteCallBack)
    }
}
