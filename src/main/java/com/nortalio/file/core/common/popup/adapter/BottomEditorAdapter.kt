/*
 * Binds PopItem entries into item_editor rows for a bottom editor bar, choosing text color, icon
 * tint and press background from a dark-mode flag. A row is enabled only if its position is in
 * mStateList. updateState swaps that set and rebinds every row, so callers pass the full set of
 * enabled positions each time.
 */
package com.nortalio.file.core.common.popup.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nortalio.file.core.base.R as Res
import com.nortalio.file.core.base.ext.getColor
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.entity.PopItem
import logging.Logger

class BottomEditorAdapter : BaseQuickAdapter<PopItem, QuickViewHolder>() {
    /**
     * Holds adapter positions, not item ids, of enabled rows, so an empty set disables every row.
     * updateState stores the caller's own set, so later changes to that set show on the next bind.
     */
    var mStateList = mutableSetOf<Int>()

    /**
     * Lazy, so the theme is read on first access and kept for this adapter's lifetime.
     */
    private val isDark by lazy { AppConfig.isDarkModeTheme() }

    var isDisableState = false

    private var isDisabledRename = false
    private var isDisabledTransfer = false

    fun setDisabledRename(isDisabled: Boolean, position: Int) {
        isDisabledRename = isDisabled
        notifyItemChanged(position)
    }

    fun setDisabledTransfer(isDisabled: Boolean, position: Int) {
        isDisabledTransfer = isDisabled
        notifyItemChanged(position)
    }

    fun switchDisabledState(isDisabled: Boolean) {
        isDisableState = isDisabled
    }

    fun updateState(stateList: MutableSet<Int>) {
        mStateList = stateList
        Logger.log("mStateList:$stateList")
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PopItem?) {
        // The row and its state overlay both follow mStateList; with {0, 2}, rows 0 and 2 are
        // enabled and row 1 is not.
        holder.itemView.isEnabled = mStateList.contains(position)
        val stateLayer = holder.getView<View>(R.id.vItemLayerState)
        stateLayer.isEnabled = mStateList.contains(position)

        holder.setImageDrawable(R.id.ivEditorIcon, item?.darwable)
            .setText(R.id.tvEditorName, item?.name)
            .setTextColor(R.id.tvEditorName, getColor(if (isDark) Res.color.app_dark_text_color else Res.color.app_text_color))
            .setBackgroundResource(
                R.id.clEditorItemContainer,
                if (isDark)
                    R.drawable.s_click_press_popup_bottom_item_drak_bg
                else
                    R.drawable.s_click_press_popup_bottom_item_bg
            )

        holder.getView<AppCompatImageView>(R.id.ivEditorIcon)
            .imageTintList = ColorStateList.valueOf(
            getColor(
                if (isDark) Res.color.app_window_accessory_background_color
                else Res.color.app_dark_window_accessory_background_color
            )
        )
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(R.layout.item_editor, parent)

}
