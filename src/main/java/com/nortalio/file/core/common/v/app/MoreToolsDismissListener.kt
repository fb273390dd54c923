/*
 * Dismiss listener for a popup window whose onDismiss takes no action.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.base.base.BasePopupWindow

class MoreToolsDismissListener : BasePopupWindow.OnDismissListener {
    override fun onDismiss(popupWindow: BasePopupWindow?) {
    }
}
