/*
 * Adapter for the sort options list that remembers one selected row, starting at the first.
 * changeSelectStatus moves the selection and rebinds only the old and new rows. Binding colours
 * the name and sets the item view's selected state from that index.
 */
package com.nortalio.file.core.common.widget.dialog.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nortalio.file.core.base.R as Res
import com.nortalio.file.core.base.ext.getColor
import com.nortalio.file.core.common.R
import com.nortalio.file.core.entity.PopItem

/**
 * Sort conditions of the style sheet (名称, 类型, 大小, 时间); the chosen row is shown in the
 * primary colour.
 */
class ArrangementAdapter : BaseQuickAdapter<PopItem, QuickViewHolder>() {

    private var mSelectPosition = 0

    /**
     * Selecting the row that is already selected notifies it twice, which just rebinds it.
     */
    fun changeSelectStatus(position: Int) {
        val old = mSelectPosition
        mSelectPosition = position
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PopItem?) {
        val color = getColor(if (position == mSelectPosition) Res.color.app_primary_color else Res.color.app_text_color)
        holder.setImageDrawable(R.id.ivSortImage, item?.darwable)
            .setText(R.id.tvSortName, item?.name)
            .setTextColor(R.id.tvSortName, color)
        // Also sets the view's selected state, which drawable state lists can react to.
        holder.itemView.isSelected = position == mSelectPosition
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
        QuickViewHolder(R.layout.item_arrangement, parent)
}
