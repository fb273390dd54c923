/*
 * Binds each PlaybackSpeed to a row inflated from item_common_select and shows its speed factor as
 * text in tvDesc; BaseQuickAdapter holds the list and calls these two overrides to create and fill
 * rows.
 */
package com.nortalio.file.core.common.widget.popupwindow.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nortalio.file.core.common.R
import com.nortalio.file.core.entity.video.PlaybackSpeed

class CommonSelectAdapter :
    BaseQuickAdapter<PlaybackSpeed, QuickViewHolder>() {
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: PlaybackSpeed?
    ) {
        // If item is null, the safe call gives null and toString turns it into the literal text
        // null.
        holder.setText(
            R.id.tvDesc,
            item?.speedFactor.toString()
        )
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(
            R.layout.item_common_select,
            parent
        )
    }
}
