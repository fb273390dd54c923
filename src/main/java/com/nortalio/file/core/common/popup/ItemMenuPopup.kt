/*
 * Chooses one of three label and icon lists by the kind of entry, pairs them by index into menu
 * rows, and shows them in a ListPopup dropped under the anchor; the tapped row's name is handed to
 * onClick.
 */
package com.nortalio.file.core.common.popup

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.constant.DataConstants
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.PopItem

/**
 * 条目菜单：文件夹、图片视频与其它文件各有一组选项，点选的选项名交给 [onClick]
 */
fun showItemMenu(context: Context, anchor: View, model: FileDoc, onClick: (String?) -> Unit) {
    // A folder takes precedence over mediaMode; mediaMode 1 or 2 selects the media menu, and any
    // other value selects the generic file menu.
    val (labels, icons) = when {
        model.isDir -> DataConstants.itemDirDescMenuList to DataConstants.itemDirIcons
        model.mediaMode == 1 || model.mediaMode == 2 ->
            DataConstants.itemVideoOrImageDescMenuList to DataConstants.itemVideoOrImageIcons
        else -> DataConstants.itemFileDescMenuList to DataConstants.itemFileIcons
    }
    // Labels and icons are paired by position, so each icon list must be at least as long as its
    // label list, or icons[index] throws.
    val items = labels.mapIndexed { index, label -> PopItem(label, ContextCompat.getDrawable(context, icons[index])) }
    ListPopup.Builder(context)
        .setAnimStyle(R.style.pop_add)
        .setList(items)
        .setListener(object : ListPopup.OnListener<PopItem> {
            override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: PopItem) {
                onClick(data.name)
            }
        })
        .showAsDropDown(anchor)
}
