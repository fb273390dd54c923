/*
 * Adapts an unpack target directory to the decompression callback by putting the unpack bottom
 * dialog from PopupManager first.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.common.dialog.sheet.sub.ArchiveUnpackBottomDialog

class ShowArchiveUnPackLambda(private val unCompressionCallback: (bottomDialog: ArchiveUnpackBottomDialog?, newDir: String) -> Unit) :
    (String) -> Unit {
    override fun invoke(newDir: String) {
        // The dialog is read from PopupManager at call time and may be null.
        unCompressionCallback(PopupManager.mArchiveUnpackBottomDialog, newDir)
    }
}
