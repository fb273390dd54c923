/*
 * Shows a row of color swatches, filling each ShapeFrameLayout with its item's background_color
 * and marking only the swatch at mSelectCurrentIndex as selected.
 */
package com.nortalio.file.core.common.v.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.hjq.shape.layout.ShapeFrameLayout
import com.nortalio.file.core.common.R
import com.nortalio.file.core.entity.ItemReadColorItem

class ReadFontSelectColorAdapter :
    BaseQuickAdapter<ItemReadColorItem, QuickViewHolder>() {
    /**
     * Starts at 0, so the first swatch is selected before setSelectColorIndex is called; setting
     * it rebinds every swatch.
     */
    private var mSelectCurrentIndex = 0

    fun setSelectColorIndex(index: Int) {
        this.mSelectCurrentIndex = index
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ItemReadColorItem?) {
        val shadeFrameLayout = holder.getView<ShapeFrameLayout>(R.id.itemColor)
        // Color.parseColor throws on a null or unrecognized color string, so each item needs a
        // valid one such as "#FFFFFF".
        shadeFrameLayout.shapeDrawableBuilder.setSolidColor(Color.parseColor(item?.background_color)).intoBackground()
        shadeFrameLayout.isSelected = mSelectCurrentIndex == position
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_read_color, parent)
    }
}
