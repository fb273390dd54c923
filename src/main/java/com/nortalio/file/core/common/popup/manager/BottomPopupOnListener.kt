/*
 * Handles a choice in the cut-mode bottom popup by calling the file-operation callback and, in
 * most cases, leaving clipping mode through PopupManager. The isState flag is true for every
 * stateMode except 500. The mode, the remote flag and the folder path are fixed when the listener
 * is built and passed back to exitClippingMode.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.CutModeBottomPopup

class BottomPopupOnListener(
    private val onFileOperateCallback: (isState: Boolean, stateMode: Int, dataList: MutableList<String>?, dirPath: String) -> Unit,
    private val currentMode: Int,
    private val isRemote: Boolean,
    private val currentFolderPath: String
) : CutModeBottomPopup.OnListener<Int> {
    override fun onSelected(popupWindow: BasePopupWindow?, stateMode: Int, dataList: MutableList<String>?, dirPath: String) {
        // For stateMode 500 the callback gets isState false first, and clipping mode is exited
        // after it.
        if (stateMode == 500) {
            onFileOperateCallback.invoke(stateMode != 500, stateMode, dataList, dirPath)
            PopupManager.exitClippingMode(currentMode, isRemote, currentFolderPath)
        } else {
            println("currentMode:::::${stateMode}:${currentMode}")
            if (currentMode == 0) {
                // With currentMode 0 and stateMode 0, any top popup that is showing is closed and
                // the callback receives mode 1 instead of 0; for example (0, 0) results in
                // callback(true, 1, …) with no exit from clipping mode.
                if (stateMode == 0) {
                    PopupManager.mTopPopup?.let {
                        if (it.isShowing) it.dismiss()
                    }
                    onFileOperateCallback.invoke(stateMode != 500, 1, dataList, dirPath)
                } else onFileOperateCallback.invoke(stateMode != 500, stateMode, dataList, dirPath)
            } else {
                // For any currentMode other than 0, the callback runs before exitClippingMode, so
                // it still sees the clipping state.
                onFileOperateCallback.invoke(stateMode != 500, stateMode, dataList, dirPath)
                PopupManager.exitClippingMode(currentMode, isRemote, currentFolderPath)
            }
        }
    }
}
