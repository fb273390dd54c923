/*
 * Behaves like TransferDialogListener: position -1 exits transfer-file mode via PopupManager.
 * Every other position, including 0 and above, invokes the nullable operate callback with no
 * arguments.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.CutModeBottomPopup

class TransferDialogOtherListener(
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
