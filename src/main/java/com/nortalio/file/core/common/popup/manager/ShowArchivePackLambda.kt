/*
 * Adapts a three-argument archive-pack result to the compression callback by adding the pack
 * bottom dialog held in PopupManager.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.common.dialog.sheet.sub.ArchivePackBottomDialog

class ShowArchivePackLambda(private val compressionCallback: (archiveType: Int, cancelPack: Boolean, fileName: String?, bottomDialog: ArchivePackBottomDialog?) -> Unit) :
    (Int, Boolean, String?) -> Unit {
    override fun invoke(archiveType: Int, cancelPack: Boolean, fileName: String?) {
        // The dialog is read from PopupManager on each call rather than captured at construction,
        // so the callback gets whatever is current, possibly null.
        compressionCallback(archiveType, cancelPack, fileName, PopupManager.mArchivePackBottomDialog)
    }
}
