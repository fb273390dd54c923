/*
 * Reports a popup dismissal as false to the show-or-dismiss callback, but only when built for copy
 * mode.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow

class BottomPopupDismissListener(
    private val isCopyMode: Boolean,
    private val onPopShowOrDismissCallback: (isShow: Boolean) -> Unit
) : BasePopupWindow.OnDismissListener {
    override fun onDismiss(popupWindow: BasePopupWindow?) {
        // When copy mode is off the callback is never called, so a dismissal goes unreported.
        if (isCopyMode) onPopShowOrDismissCallback.invoke(false)
    }
}
