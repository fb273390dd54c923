/*
 * Handles the more-tools popup closing and changes no state when it does.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.base.base.BasePopupWindow

// 弹窗隐藏回调
class MoreToolsPopupDismissListener : BasePopupWindow.OnDismissListener {
    override fun onDismiss(popupWindow: BasePopupWindow?) {}

}
