/*
 * Binds a list of files to item_video rows, showing each file's name and a video frame as a
 * thumbnail. One row's name is tinted. selectVideoChangeStatus stores the chosen index and redraws
 * all rows, and onBindViewHolder compares each row's position with it.
 */
package com.nortalio.file.core.common.v.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.common.R
import java.io.File
import com.nortalio.file.core.base.R as BaseR

class VideoListAdapter : BaseQuickAdapter<File, QuickViewHolder>() {

    /**
     * Index of the highlighted row; -1 matches no position, so no row is tinted until a selection
     * is made.
     */
    private var mSelectPosition = -1

    fun selectVideoChangeStatus(position: Int) {
        this.mSelectPosition = position
        // Rebinds every row, so the old row loses its tint and the new one gains it.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: File?
    ) {
        val ivVideoConvert: AppCompatImageView =
            holder.getView(R.id.ivVideoConvert)

        holder.setText(R.id.tvName, item?.name)
            .setTextColor(
                R.id.tvName,
                getColors(
                    BaseR.color.app_primary_color.takeIf {
                        mSelectPosition == position
                    } ?: BaseR.color.white
                )
            )

        val imageLoader: ImageLoader = Coil.imageLoader(ivVideoConvert.context)
        // Coil decodes the frame 1000 ms into the file and draws it into the row's image view.
        val request = ImageRequest.Builder(ivVideoConvert.context)
            .data(item)
            .target(ivVideoConvert)
            .videoFrameMillis(1000L)
            .build()
        imageLoader.enqueue(request)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ) = QuickViewHolder(R.layout.item_video, parent)

}
