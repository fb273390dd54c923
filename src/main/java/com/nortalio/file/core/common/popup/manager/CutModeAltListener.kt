/*
 * Handles the cut-mode bottom popup: -1 leaves cut or save-and-copy mode and then runs the cancel
 * callback; any other value runs only the operate callback.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.CutModeBottomPopup

class CutModeAltListener(
    private val onCancelCallback: (() -> Unit)?,
    private val onOperateCallback: (() -> Unit)?,
) : CutModeBottomPopup.OnListener<Int> {
    override fun onSelected(popupWindow: BasePopupWindow?, c: Int, list: List<String>?, desc: String) {
        // -1 为取消
        when (c) {
            -1 -> {
                // The mode is exited before the cancel callback runs.
                PopupManager.exitCutOrSaveAndCopyMode()
                onCancelCallback?.invoke()
            }
            else -> onOperateCallback?.invoke()
        }
    }
}
