/*
 * Thin PopupWindow subclass whose constructor passes content view, size and focus flag through
 * unchanged.
 */
package com.nortalio.file.core.common.popup

import android.view.View
import android.widget.PopupWindow

class CommonPopupWindow(
    contentView: View?, width: Int, height: Int,
    focusable: Boolean,
) : PopupWindow(contentView, width, height, focusable)
