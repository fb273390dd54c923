/*
 * Treats position -1 from a CutModeBottomPopup as leaving transfer-file mode through PopupManager.
 * Any other position runs the optional operate callback, and the list and desc arguments are
 * ignored.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.CutModeBottomPopup

class TransferDialogListener(
    private val onOperateCallback: (() -> Unit)?
) : CutModeBottomPopup.OnListener<Int> {
    override fun onSelected(popupWindow: BasePopupWindow?, position: Int, list: MutableList<String>?, desc: String) {
        when (position) {
            -1 -> {
                PopupManager.exitTransferFileMode()
            }

            else -> {
                onOperateCallback?.invoke()
            }
        }
    }
}
