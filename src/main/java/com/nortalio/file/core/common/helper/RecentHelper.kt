/*
 * Forwards the recent-files multi-select top popup calls to PopupManager unchanged. It covers
 * showing the popup with its action and visibility callbacks, leaving multi-select mode, and
 * passing on the selected count and select-all state. It keeps no state of its own.
 */
package com.nortalio.file.core.common.helper

import androidx.fragment.app.FragmentActivity
import com.nortalio.file.core.common.popup.manager.PopupManager

object RecentHelper {
    fun showTopPopup(
        activity: FragmentActivity,
        isDelete: Boolean = true,
        onMultipleCallBack: (selectAll: Boolean, delete: Boolean, rename: Boolean, shared: Boolean, desc: String?) -> Unit,
        onPopShowOrDismissCallback: (isShow: Boolean) -> Unit
    ) {
        PopupManager.showTopPopup(
            activity,
            isDelete,
            onMultipleCallBack,
            onPopShowOrDismissCallback
        )
    }

    fun closePopup() {
        PopupManager.exitMultiple()
    }

    fun updateRightDescInfo(count: Int) {
        PopupManager.updateRightDescInfo(count)
    }

    fun updateSelectCountState(isSelectAll: Boolean, count: Int) {
        PopupManager.setSelectedCount(isSelectAll, count)
    }
}
