/*
 * Show listener for a BasePopupWindow whose onShow does nothing, so showing triggers no action.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow

class BottomPopShowListener : BasePopupWindow.OnShowListener {
    override fun onShow(popupWindow: BasePopupWindow?) {}
}
