/*
 * Lists playback speeds and colors the one at mSelectPosition with the primary color and all
 * others white; row height depends on orientation.
 */
package com.nortalio.file.core.common.v.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.nortalio.file.core.base.R.color
import com.nortalio.file.core.base.ext.SCREEN_HEIGHT
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.isInLandscapeMode
import com.nortalio.file.core.common.R
import com.nortalio.file.core.entity.video.PlaybackSpeed

class MultipleAdapter :
    BaseQuickAdapter<PlaybackSpeed, QuickViewHolder>() {
    /**
     * -1 matches no position, so nothing is highlighted until selectVideoChangeStatus is called.
     */
    private var mSelectPosition = -1
    fun selectVideoChangeStatus(position: Int) {
        mSelectPosition = position
        // Every row is rebound so the previously highlighted row turns back to white.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PlaybackSpeed?) {
        // A null item shows the text "null", because toString is called on the null speedFactor.
        holder.setText(R.id.tvMultiple, item?.speedFactor.toString())
            .setTextColor(R.id.tvMultiple,  getColors(if (mSelectPosition == position) {
                color.app_primary_color
            } else {
                color.white
            }))
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_multiple, parent, false)
        val layoutParams = inflate.layoutParams
        if (!isInLandscapeMode(context)) {
            layoutParams.height = dp2px(46)
        } else {
            // In landscape each row takes a sixth of the screen height plus the navigation bar
            // height, e.g. (1000 + 80) / 6 = 180 px with integer division.
            layoutParams.height = (SCREEN_HEIGHT() + context.navigationBarHeight) / 6
        }
        inflate.layoutParams = layoutParams
        return QuickViewHolder(inflate)
    }
}
