/*
 * Handles two TopPopup buttons in the same way as TopPopupListener, with named parameters on the
 * select-state callback. Position 0 reports the inverted select-all flag with its label, and
 * position 1 runs completion, then PopupManager.exitMultiSelectMode.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.TopPopup

class TopPopupSecondListener(
    private val onSelectSateCallBack: ((isAllSelected: Boolean, selectHint: String) -> Unit)?,
    private val onCompleteCallBack: (() -> Unit)?
) : TopPopup.OnListener<String> {
    override fun onSelected(popupWindow: BasePopupWindow?, isSelectedAll: Boolean, position: Int, data: String) {
        when (position) {
            0 -> {
                // With isSelectedAll true, the callback receives false together with the
                // select-all label.
                val isAllSelected = !isSelectedAll
                val selectHint = if (isSelectedAll) "全选" else "取消全选"
                onSelectSateCallBack?.invoke(isAllSelected, selectHint)
            }

            1 -> {
                onCompleteCallBack?.invoke()
                PopupManager.exitMultiSelectMode()
            }
        }
    }

}
