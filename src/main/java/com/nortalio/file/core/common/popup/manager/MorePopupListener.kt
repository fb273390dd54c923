/*
 * Maps a tap in a MoreToolsPopup to an operation code and label for the file-operation callback:
 * position 0 sends code 5 and position 1 sends code 6. Any other position sends nothing, and the
 * data and view arguments are never read.
 */
package com.nortalio.file.core.common.popup.manager

import android.view.View
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.MoreToolsPopup

class MorePopupListener(private val onFileOperateCallback: ((Int, String) -> Unit)) :
    MoreToolsPopup.OnListener<String> {
    override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: String, view: View) {
        when (position) {
            0 -> onFileOperateCallback.invoke(5, "压缩")
            1 -> onFileOperateCallback.invoke(6, "保存相册")
        }
    }
}
