/*
 * Receives the more-tools popup's show event and takes no action on it.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.base.base.BasePopupWindow

// 弹窗显示回调
class MoreToolsPopupShowListener : BasePopupWindow.OnShowListener {
    override fun onShow(popupWindow: BasePopupWindow?) {}
}
