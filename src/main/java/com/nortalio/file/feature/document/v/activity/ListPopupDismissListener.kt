/*
 * Ends multi-select on the document screen whenever the list popup closes, by clearing the
 * activity's flag.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.base.base.BasePopupWindow

// 弹窗隐藏回调 - 退出多选
class ListPopupDismissListener(private val activity: DocumentActivity) : BasePopupWindow.OnDismissListener {
    override fun onDismiss(popupWindow: BasePopupWindow?) {
        activity.isMultipleChoice = false
    }
}
