/*
 * Bottom-popup listener for saving. A cutMode of -1 leaves the cut, save or copy mode, and any
 * other value calls the optional callback.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.CutModeBottomPopup

class SaveOnListener(private val onOperateCallback: (() -> Unit)?) : CutModeBottomPopup.OnListener<Int> {
    override fun onSelected(popupWindow: BasePopupWindow?, cutMode: Int, dataList: MutableList<String>?, dirPath: String) {
        // The data list and directory path are ignored, and a null callback makes the non-exit
        // case do nothing.
        if (cutMode == -1) PopupManager.exitCutOrSaveAndCopyMode() else onOperateCallback?.invoke()
    }
}
