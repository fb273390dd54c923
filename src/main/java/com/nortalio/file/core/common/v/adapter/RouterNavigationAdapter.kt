/*
 * Binds a row of NavPath names in which every entry but the last is followed by an arrow icon. The
 * last entry is marked selected and drawn at 13sp instead of 12sp, and a placeholder view appears
 * only before the first entry.
 */
package com.nortalio.file.core.common.v.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.common.databinding.ItemRouterNavBinding
import com.nortalio.file.core.entity.NavPath
import com.nortalio.file.core.ui.R

class RouterNavigationAdapter :
    BaseQuickAdapter<NavPath, RouterNavigationAdapter.VH>() {


    class VH(
        parent: ViewGroup,
        val itemDocumentBinding: ItemRouterNavBinding = ItemRouterNavBinding
            .inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
    ) : RecyclerView.ViewHolder(itemDocumentBinding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: NavPath?) {
        // A null item leaves the recycled row exactly as it was.
        item ?: return
        val binding = holder.itemDocumentBinding
        // Only position 0 shows the leading placeholder.
        binding.vPlaceholder.isVisible = position == 0
        val tvName = binding.tvNavName
            tvName.text = item.name
        // Highlighting depends on itemCount, so when items are added or removed, the previous last
        // row must be rebound to move the highlight and the arrow.
        tvName.isSelected = itemCount - 1 == position
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (tvName.isSelected) 13f else 12f)
        // setCompoundDrawables draws with the drawable's existing bounds, so they are first set to
        // its minimum size; otherwise the arrow would not show.
        val drawableR = if (itemCount - 1 == position) null else
            getDrawable(R.mipmap.ic_nav_right_arrow)
                ?.apply { setBounds(0, 0, minimumWidth, minimumHeight); }
        tvName.setCompoundDrawables(null, null, drawableR, null)
    }
}
