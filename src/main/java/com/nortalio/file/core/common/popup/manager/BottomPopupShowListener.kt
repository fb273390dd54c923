/*
 * Reports a popup being shown as true to the show-or-dismiss callback, but only when built for
 * copy mode.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow

class BottomPopupShowListener(
    private val isCopyMode: Boolean,
    private val onPopShowOrDismissCallback: (showOrDismiss: Boolean) -> Unit
) : BasePopupWindow.OnShowListener {
    override fun onShow(popupWindow: BasePopupWindow?) {
        if (isCopyMode) onPopShowOrDismissCallback.invoke(true)
    }
}
