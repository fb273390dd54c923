/*
 * Handles the cut-mode bottom popup's choice: -1 leaves cut, save and copy mode, and any other
 * value runs the optional callback; list and desc are ignored.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.CutModeBottomPopup

class CopyAltListener( private val onOperateCallback: (() -> Unit)?) : CutModeBottomPopup.OnListener<Int> {
    override fun onSelected(popupWindow: BasePopupWindow?, c: Int, list: List<String>?, desc: String) {
        // -1 为取消
        when (c) {
            -1 -> PopupManager.exitCutOrSaveAndCopyMode()
            else -> onOperateCallback?.invoke()
        }
    }
}
