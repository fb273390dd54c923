/*
 * Lists page modes by name and marks only the item at mSelectCurrentIndex as selected.
 */
package com.nortalio.file.core.common.v.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nortalio.file.core.common.R
import com.nortalio.file.core.entity.PageModeEntityItem

class ReadPageModeSelectAdapter :
    BaseQuickAdapter<PageModeEntityItem, QuickViewHolder>() {
    /**
     * Defaults to 0, so the first mode is selected at first; setSelectColorIndex changes it and
     * rebinds all rows so the old selection clears.
     */
    private var mSelectCurrentIndex = 0
    fun setSelectColorIndex(index: Int) {
        this.mSelectCurrentIndex = index
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PageModeEntityItem?) {
        holder.setText(R.id.itemPageMode, item?.name)
            .setSelected(R.id.itemPageMode, (mSelectCurrentIndex == position))
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_page_mode, parent)
    }
}
