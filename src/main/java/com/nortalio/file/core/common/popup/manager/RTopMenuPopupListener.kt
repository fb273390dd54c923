/*
 * Turns a row tap in a ListPopup of PopItem entries into a (position, label) call on an optional
 * callback, with a fixed label for each of positions 0 through 4. The PopItem itself is never
 * read, so each label depends only on row order. Positions outside 0..4, or a null callback,
 * produce no call.
 */
package com.nortalio.file.core.common.popup.manager

import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.popup.ListPopup
import com.nortalio.file.core.entity.PopItem

class RTopMenuPopupListener(
    private val onRTopMenuCallback: ((position: Int, desc: String) -> Unit)?,
) : ListPopup.OnListener<PopItem> {
    override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: PopItem) {
        when (position) {
                0-> {
                    onRTopMenuCallback?.invoke(position,"传文件")
                }

                1 -> {
                    onRTopMenuCallback?.invoke(position,"选择")
                }

                2 -> {
                    onRTopMenuCallback?.invoke(position,"新建")
                }

                3 -> {
                    onRTopMenuCallback?.invoke(position,"样式")
                }

                4 -> {
                    onRTopMenuCallback?.invoke(position,"扫一扫")
                }
            }
        }
    }
