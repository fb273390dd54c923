/*
 * Reports a popup being shown as true to the show/dismiss callback, paired with
 * TopPopupDismissListener reporting false.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow

class TopPopupShowListener(
    private val onPopShowOrDismissCallback: (Boolean) -> Unit,
) : BasePopupWindow.OnShowListener {
    override fun onShow(popupWindow: BasePopupWindow?) {
        onPopShowOrDismissCallback.invoke(true)
    }
}
