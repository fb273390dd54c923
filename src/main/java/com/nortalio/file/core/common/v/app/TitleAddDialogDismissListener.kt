/*
 * Dismiss listener for a popup window whose handler takes no action.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.base.base.BasePopupWindow

internal class TitleAddDialogDismissListener : BasePopupWindow.OnDismissListener {
    override fun onDismiss(popupWindow: BasePopupWindow?) {
    }
}
