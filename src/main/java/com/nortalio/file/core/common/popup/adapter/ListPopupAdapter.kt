/*
 * Binds PopItem entries into popup_item rows of a list popup, each with an icon, a label and a
 * divider line. Text color, icon tint and pressed background come from a dark-mode flag read
 * lazily once per adapter. The divider is hidden on the final row.
 */
package com.nortalio.file.core.common.popup.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.hjq.shape.layout.ShapeConstraintLayout
import com.nortalio.file.core.base.R as Res
import com.nortalio.file.core.base.ext.asColor
import com.nortalio.file.core.base.ext.getColor
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.entity.PopItem

class ListPopupAdapter : BaseQuickAdapter<PopItem, QuickViewHolder>() {
    private val isDark by lazy { AppConfig.isDarkModeTheme() }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: PopItem?
    ) {
        holder.setImageDrawable(R.id.ivItem, item?.darwable)
            .setText(R.id.tvItem, item?.name)
            .setTextColor(R.id.tvItem, (if (isDark) Res.color.app_text_color else Res.color.app_dark_text_color).asColor())

        // The divider check below compares layoutPosition with itemCount, so with 3 items only
        // position 2 hides vLine. Rows already bound keep their divider state until they are bound
        // again.
        holder.getView<AppCompatImageView>(R.id.ivItem)
            .imageTintList = ColorStateList.valueOf(
            getColor(if (isDark) Res.color.app_dark_window_accessory_background_color else Res.color.app_window_accessory_background_color)
        )
        // 最后一个没有分割线
        holder.setGone(R.id.vLine, holder.layoutPosition == itemCount - 1)

        // Sets the pressed fill on the container's shape builder and applies it with
        // intoBackground on every bind, so recycled rows get this adapter's pressed color.
        holder.getView<ShapeConstraintLayout>(R.id.clItemContainer)
            .shapeDrawableBuilder.setSolidPressedColor((if (isDark) Res.color.pressedColorDark else Res.color.popupPressedColor).asColor()).intoBackground()

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.popup_item, parent)
    }
}
