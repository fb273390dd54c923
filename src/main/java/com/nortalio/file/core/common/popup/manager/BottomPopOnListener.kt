/*
 * Turns a row picked in a bottom editor popup into a file-operation callback. The row position is
 * passed on together with the tapped view and a fixed label for that row.
 */
package com.nortalio.file.core.common.popup.manager

import android.view.View
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.BottomEditorPopup
import com.nortalio.file.core.entity.PopItem

class BottomPopOnListener(private val onFileOperateCallback: (position: Int, view: View, desc: String) -> Unit) :
    BottomEditorPopup.OnListener<PopItem> {
    override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: PopItem, view: View) {
        // Positions 0 through 4 each forward the same position with their own label; any other
        // position matches no branch and is dropped.
        when (position) {
            0 -> onFileOperateCallback.invoke(0, view, "发送")
            1 -> onFileOperateCallback.invoke(1, view, "剪切")
            2 -> onFileOperateCallback.invoke(2, view, "重命名")
            3 -> onFileOperateCallback.invoke(3, view, "删除")
            4 -> onFileOperateCallback.invoke(4, view, "更多")
        }
    }
}
