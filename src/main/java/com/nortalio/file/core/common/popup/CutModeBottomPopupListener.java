/*
 * One callback that receives the popup that was tapped, the state code of the button, the files
 * the mode works on and the target folder.
 */
package com.nortalio.file.core.common.popup;

import com.nortalio.file.core.base.base.BasePopupWindow;

import java.util.List;

/**
 * The callback of {@link CutModeBottomPopup.OnListener}, declared in Java so that its listeners
 * may take the data list as List or as MutableList.
 */
public interface CutModeBottomPopupListener {
    void onSelected(BasePopupWindow popupWindow, int state, List<String> dataList, String dirPath);
}
