/*
 * Routes a tap on the bottom editor popup to the optional callback with a fixed label for each
 * position 0 to 4; only position 4 passes the tapped view, and any other position invokes nothing.
 */
package com.nortalio.file.core.common.popup.manager

import android.view.View
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.BottomEditorPopup
import com.nortalio.file.core.entity.PopItem

/**
 * @param onOperateCallback 点选后下一步操作
 */
class BottomEditorPopupAltListener(private val onOperateCallback: ((position: Int, view: View?, action: String) -> Unit)?) :
    BottomEditorPopup.OnListener<PopItem> {
    override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: PopItem, view: View) {
        // Every position except 4, even one outside 0 to 4, leaves multi-select mode first.
        if (position != 4) {
            PopupManager.exitMultiSelectMode()
        }
        when (position) {
            //发送
            0 -> {
                onOperateCallback?.invoke(position, null, "发送")
            }
            //剪切
            1 -> {
                // Cut mode is set before the callback runs.
                PopupManager.cutMode()
                onOperateCallback?.invoke(position, null, "剪切")
            }
            //重命名
            2 -> {
                onOperateCallback?.invoke(position, null, "重命名")
            }
            //删除
            3 -> {
                onOperateCallback?.invoke(position, null, "删除")
            }
            //更多
            4 -> {
                onOperateCallback?.invoke(position, view, "更多")
            }
        }
    }
}
