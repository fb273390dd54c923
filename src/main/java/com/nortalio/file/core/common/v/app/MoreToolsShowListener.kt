/*
 * Show listener for a popup window whose onShow takes no action.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.base.base.BasePopupWindow

class MoreToolsShowListener : BasePopupWindow.OnShowListener {
    override fun onShow(popupWindow: BasePopupWindow?) {
    }
}
