/*
 * Handles the top-right menu by row position: it opens one of three bottom-sheet dialogs, enters
 * multi-select mode, or reports a scan request. Each dialog is built fresh on each tap, stored in
 * a PopupManager field, and shown on the activity's fragment manager with this class's simple name
 * as tag. For the style dialog, it observes the dialog's layout and sort-condition live data and
 * forwards changes to the layout and sort callbacks.
 */
package com.nortalio.file.core.common.popup.manager

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.dialog.sheet.sub.CreateBottomDialog
import com.nortalio.file.core.common.dialog.sheet.sub.StyleBottomDialog
import com.nortalio.file.core.common.dialog.sheet.sub.TransferBottomDialog
import com.nortalio.file.core.common.manager.FileSortHelper
import com.nortalio.file.core.common.popup.ListPopup
import com.nortalio.file.core.entity.PopItem

/**
 * currentDirPath is fixed when this listener is built, so the transfer dialog gets the directory
 * that was current then, not when the row is tapped.
 */
class RTopPopupListener(
    private val onMultipleCallBack: (isMultipleMode: Boolean, isSelectedAll: Boolean,
                                     notSelectedAll: Boolean, isExitMultipleMode: Boolean, desc: String) -> Unit,
	private val activity: AppCompatActivity,
    private val onPopShowOrDismissCallback: (Boolean) -> Unit,
    private val onFileOperateCallback: (operateType: Int, view: View?, desc: String) -> Unit,
    private val onSweepCallback: (isSmallIcon: Boolean, desc: String) -> Unit,
    private val currentDirPath: String,
    private val onStyleLayoutBack: (Int, String) -> Unit,
    private val onStyleSortCallBack: (tag: Int, desc: String) -> Unit
) : ListPopup.OnListener<PopItem> {
    override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: PopItem) {

        when (position) {
            0 -> {
                PopupManager.mTransferBottomDialog = TransferBottomDialog()
                PopupManager.mTransferBottomDialog?.apply {
                    setCurrentPath(currentDirPath)
                    show(
                        this@RTopPopupListener.activity.supportFragmentManager,
                        RTopPopupListener::class.java.simpleName
                    )
                }
            }
            1 -> {
                // The multi-select callback is told to enter the mode (first flag true, the other
                // three false) before PopupManager.showPop shows the selection popups with these
                // same callbacks.
                onMultipleCallBack.invoke(true, false, false, false, "开启多选模式")
                PopupManager.showPop(
                    activity,
                    onMultipleCallBack,
                    onPopShowOrDismissCallback,
                    onFileOperateCallback
                )
            }

            2 -> {
                PopupManager.mCreateBottomDialog = CreateBottomDialog()
                PopupManager.mCreateBottomDialog?.also {
                    it.show(activity.supportFragmentManager, RTopPopupListener::class.java.simpleName)
                }
            }

            3 -> {
                PopupManager.mStyleBottomDialog = StyleBottomDialog()
                PopupManager.mStyleBottomDialog?.also { styleBottomDialog ->
                    styleBottomDialog.show(
                        activity.supportFragmentManager,
                        RTopPopupListener::class.java.simpleName
                    )

                    val onStyleLayoutCallback = onStyleLayoutBack
                    val onStyleSortCallback = onStyleSortCallBack
                    // grid layout is reported as 0, list layout as 1
                    styleBottomDialog.isGridLayout.observe(activity) {
                        onStyleLayoutCallback.invoke(
                            if (it) 0 else 1,
                            if (it) "宫格" else "列表"
                        )
                    }
                    // Each emission forwards every map entry in turn, so a map with two entries
                    // produces two sort callbacks. Each call carries the condition FileSortHelper
                    // derives from the key and Boolean, plus a label chosen by that Boolean.
                    val sortTypeList = styleBottomDialog.currentConditionMap
                    sortTypeList.observe(activity) {
                        it.forEach { typeMap ->
                            onStyleSortCallback.invoke(
                                FileSortHelper.getSortCondition(typeMap.key, typeMap.value),
                                if (typeMap.value) "倒序" else "升序"
                            )
                        }
                    }
                }
            }

            // Only reports the scan request, with isSmallIcon true; no dialog is shown here.
            4 -> {
                onSweepCallback.invoke(true, "扫一扫")
            }
        }
    }
}
