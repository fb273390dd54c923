/*
 * Ends a pack operation. It hides the loading indicator, leaves multi-select, and then reports
 * success and message to onCompressStateCallBack with the fixed code 5. outputPath is unused.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.dialog.sheet.sub.ArchivePackBottomDialog

class PackCompleteCallback(
    private val onCompressStateCallBack: (Boolean, Int, Int, String) -> Unit,
    private val currentFileManagerMode: Int,
    private val dialog: ArchivePackBottomDialog?
) : (Boolean, String, String) -> Unit {

    override fun invoke(success: Boolean, outputPath: String, message: String) {
        LoadingHelper.dismiss()
        DocumentHelper.exitMultiSelectMode()

        onCompressStateCallBack(success, currentFileManagerMode, 5, message)
        // dialog is nullable, so it is dismissed only if one was given.
        dialog?.dismiss()
    }
}
