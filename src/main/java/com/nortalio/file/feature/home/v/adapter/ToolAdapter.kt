/*
 * Binds tool entries to grid or list rows by putting each tool's name and drawable into the
 * item_tool layout.
 */
package com.nortalio.file.feature.home.v.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nortalio.file.core.entity.ToolItem
import com.nortalio.file.feature.home.R

class ToolAdapter : BaseQuickAdapter<ToolItem, QuickViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_tool, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ToolItem?) {
        // setText returns the holder, so the image is set in the same chain, and a null item
        // leaves both the text and the image empty.
        holder.setText(R.id.tvToolName, item?.name).getView<AppCompatImageView>(R.id.ivToolDrawable)
            .setImageDrawable(item?.drawable)
    }
}
