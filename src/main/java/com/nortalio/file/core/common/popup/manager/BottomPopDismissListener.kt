/*
 * Dismiss listener for a BasePopupWindow whose onDismiss does nothing, so dismissal triggers no
 * action.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow

class BottomPopDismissListener : BasePopupWindow.OnDismissListener {
    override fun onDismiss(popupWindow: BasePopupWindow?) {}
}
