/*
 * Routes TopPopup taps to a single five-argument multi-select callback. Its Boolean flags are, in
 * order: mode on, select all, not select all, and exit mode, followed by a label.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.TopPopup

class TopPopupMultipleListener(
    private val onMultipleCallBack: (isMultipleMode: Boolean, isSelectedAll: Boolean,
                                     notSelectedAll: Boolean, isExitMultipleMode: Boolean, desc: String) -> Unit)
    : TopPopup.OnListener<String> {
    override fun onSelected(popupWindow: BasePopupWindow?, isSelectedAll: Boolean, position: Int, data: String) {
        when (position) {
            0 -> {
                // Unlike TopPopupListener, the flag is passed through unchanged and its negation
                // fills notSelectedAll, so exactly one of the two is true.
                onMultipleCallBack.invoke(
                    true,
                    isSelectedAll,
                    !isSelectedAll,
                    false,
                    if (isSelectedAll) "全选" else "取消全选"
                )
            }

            1 -> {
                // Exit is signalled with only isExitMultipleMode true, and the callback runs
                // before PopupManager.exitMultiple.
                onMultipleCallBack.invoke(
                    false,
                    false,
                    false,
                    true,
                    "关闭多选模式"
                )
                PopupManager.exitMultiple()
            }
        }
    }
}
