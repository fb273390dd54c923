/*
 * Renders a path as a horizontal trail of NavPath names: only the first item shows the leading
 * placeholder, every item but the last shows a right arrow, and only the last name is marked
 * selected.
 */
package com.nortalio.file.core.common.v.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.nortalio.file.core.common.databinding.ItemFtpNavigationBinding
import com.nortalio.file.core.entity.NavPath

class FtpNavigationAdapter : BaseQuickAdapter<NavPath, FtpNavigationAdapter.VH>() {

    class VH(
        parent: ViewGroup, val itemFtpNavigationBinding: ItemFtpNavigationBinding = ItemFtpNavigationBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(itemFtpNavigationBinding.root)

    /**
     * With three items, positions 0 and 1 get arrows and position 2 is selected with no arrow; a
     * null item throws on item!!.
     */
    override fun onBindViewHolder(holder: VH, position: Int, item: NavPath?) {
        holder.itemFtpNavigationBinding.tvNavName.text = item!!.name
        holder.itemFtpNavigationBinding.vPlaceholder.visibility =
            if (position == 0) View.VISIBLE else View.GONE
        holder.itemFtpNavigationBinding.ivRightArrow.visibility =
            if (position != itemCount - 1) View.VISIBLE else View.GONE
        holder.itemFtpNavigationBinding.tvNavName.isSelected = (position == itemCount - 1)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }
}
