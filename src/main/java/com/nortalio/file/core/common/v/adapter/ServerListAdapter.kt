/*
 * Lists saved remote servers by host name, each with a server-type icon and a row background whose
 * corner radii depend on the row's place in the list. Icons load asynchronously through Coil's
 * shared image loader. Each holder keeps the layout's own icon so that rows can be reset to it.
 */
package com.nortalio.file.core.common.v.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter4.BaseQuickAdapter
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.common.databinding.ItemServerBinding
import com.nortalio.file.core.entity.database.RemoteServerHistoryEntity
import com.nortalio.file.core.ui.R

class ServerListAdapter : BaseQuickAdapter<RemoteServerHistoryEntity, ServerListAdapter.VH>() {
    class VH(
        parent: ViewGroup,
        val itemServerBinding: ItemServerBinding =
            ItemServerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(itemServerBinding.root) {
        /**
         * Captured once, when the holder is created and before any Coil load replaces the
         * ImageView's drawable, so that recycled rows can get the layout icon back.
         */
        val defaultServerIcon = itemServerBinding.ivServerType.drawable
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: RemoteServerHistoryEntity?) {
        // Only serverMode 0 loads the FTP icon. Other modes get the view's original icon back.
        val target = holder.itemServerBinding.ivServerType
        val imageLoader = Coil.imageLoader(target.context)
        val request = ImageRequest.Builder(target.context)
            .data(if (item?.serverMode == 0) R.mipmap.ic_server_ftp else holder.defaultServerIcon)
            .target(target)
            .build()
        imageLoader.enqueue(request)
        // The first row rounds the first two corner radii by 8dp, the last row the other two, and
        // middle rows none; e.g. with 3 rows the shapes are rounded, square, rounded. With a
        // single row only the first branch runs.
        if (position == 0) {
            holder.itemServerBinding.clContainer.shapeDrawableBuilder
                .setRadius(dp2px(8).toFloat(), dp2px(8).toFloat(), 0F, 0F)
                .intoBackground()
        } else if (position == itemCount - 1) {
            holder.itemServerBinding.clContainer.shapeDrawableBuilder
                .setRadius(0F, 0F, dp2px(8).toFloat(), dp2px(8).toFloat())
                .intoBackground()
        } else {
            holder.itemServerBinding.clContainer.shapeDrawableBuilder
                .setRadius(0F, 0F, 0F, 0F)
                .intoBackground()
        }
        // A null item leaves the name empty.
        holder.itemServerBinding.tvServerName.text = item?.host
    }
}
