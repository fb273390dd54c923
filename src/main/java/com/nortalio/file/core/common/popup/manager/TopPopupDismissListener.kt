/*
 * Reports a popup's dismissal as false to the show/dismiss callback, the counterpart of
 * TopPopupShowListener's true.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow

class TopPopupDismissListener(
    private val onPopShowOrDismissCallback: (Boolean) -> Unit,
) : BasePopupWindow.OnDismissListener {
    override fun onDismiss(popupWindow: BasePopupWindow?) {
        onPopShowOrDismissCallback.invoke(false)
    }
}
