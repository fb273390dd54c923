/*
 * Handles the two buttons of a TopPopup. Position 0 toggles select-all, and position 1 runs the
 * completion callback, then leaves multi-select mode through PopupManager.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.TopPopup

class TopPopupListener(
    private val onSelectSateCallBack: ((Boolean, String) -> Unit)?,
    private val onCompleteCallBack: (() -> Unit)?
) : TopPopup.OnListener<String> {
    override fun onSelected(popupWindow: BasePopupWindow?, isSelectedAll: Boolean, position: Int, data: String) {
        when (position) {
            0 -> {
                // The state reported is the inverse of the incoming flag. For example,
                // isSelectedAll false gives true together with the cancel-all label.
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
