/*
 * Shows BrowseEntity rows in a RecyclerView, with a multi-select mode that keeps the chosen rows
 * as a set of adapter positions. Callers turn the mode on or off with switchMultiple or
 * exitMultiple, change the set with select, deselect, selectAll or clearSelection, and read it
 * back as file paths. Every change notifies the adapter, and onBindViewHolder then draws the
 * selected background and the checkbox state from that set. Rows with mediaMode 1 or 2 get a Glide
 * thumbnail loaded from the file path; all other rows get an icon chosen by file extension.
 */
package com.nortalio.file.feature.home.v.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseQuickAdapter
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.widget.recyclerview.DragSelectReceiver
import com.nortalio.file.core.common.ext.fileNameGetExtension
import com.nortalio.file.core.common.ext.getFileDrawable
import com.nortalio.file.core.entity.recent.BrowseEntity
import com.nortalio.file.core.ui.widget.SmoothCheckBox
import com.nortalio.file.feature.home.databinding.ItemRecentBrowseBinding

class BrowseHistoryAdapter : BaseQuickAdapter<BrowseEntity, BrowseHistoryAdapter.VH>(), DragSelectReceiver{

    private val TAG = "BrowseHistoryAdapter"

    /** 是否多选模式 */
    private var isMultipleMode: Boolean = false

    /**
     * Holds the checkbox of the row bound most recently; each bind overwrites it, so it refers to
     * a single row only until the next bind.
     */
    private lateinit var mScbLinear: SmoothCheckBox

    /**
     * Unlike switchMultiple, this does not notify, so rows already on screen keep their old
     * checkbox visibility until they are rebound.
     */
    fun setMultipleMode(isMultipleMode: Boolean) {
        this.isMultipleMode = isMultipleMode
    }

    fun isMultipleMode(): Boolean = isMultipleMode

    /** 存储选中项位置 */
    private val selectedItems = mutableSetOf<Int>()

    fun switchMultiple(isFlag: Boolean) {
        isMultipleMode = isFlag
        notifyDataSetChanged()
    }

    /**
     * Fills the set with every position from 0 to items.size - 1 (3 items give {0, 1, 2}), then
     * rebinds all rows.
     */
    fun selectAll() {
        selectedItems.clear()
        (0 until items.size).forEach { i -> selectedItems.add(i) }
        notifyDataSetChanged()
    }

    fun deselectAll() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Clears the selection and leaves multi-select mode in one step, with a single full rebind.
     */
    fun exitMultiple() {
        selectedItems.clear()
        isMultipleMode = false
        notifyDataSetChanged()
    }

    /** 判断是否为全选 */
    fun isSelectAll(): Boolean = selectedItems.size == itemCount

    fun isItemSelected(position: Int): Boolean = selectedItems.contains(position)

    /**
     * Ignores RecyclerView.NO_POSITION (-1). Adding a position that is already in the set leaves
     * the set unchanged, but the row is still rebound.
     */
    fun select(position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            selectedItems.add(position)
            notifyItemChanged(position)
        }
    }

    fun deselect(position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            selectedItems.remove(position)
            notifyItemChanged(position)
        }
    }

    fun clearSelection() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Maps the stored positions to paths in the order they were added, since mutableSetOf keeps
     * insertion order. A null path becomes an empty string, and no selection gives an empty list.
     * Each stored position must still be a valid index into items.
     */
    fun getSelectedPathList(): List<String>? {
        val list = arrayListOf<String>()
        if (selectedItems.size>0){
            selectedItems.forEach {
                list.add(items[it].path?:"")
            }
        }
        return list
    }

    fun getPathList(): List<String>? {
        val list = arrayListOf<String>()
        items.forEach {
            list.add(it.path?:"")
        }
        return list
    }

    /**
     * Collects only entries with mediaMode 1, while onBindViewHolder loads thumbnails for both
     * mode 1 and mode 2.
     */
    fun getImagePathList(): List<String>? {
        val list = arrayListOf<String>()
        items.forEach {
            if (it.mediaMode==1) list.add(it.path?:"")
        }
        return list
    }

    /** 滑动多选器处理 */
    override fun isSelected(index: Int): Boolean = selectedItems.contains(index)


    override fun setSelected(index: Int, selected: Boolean) {
        println("index:$index;selected:$selected")
    }

    override fun isIndexSelectable(index: Int): Boolean {
        return true
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    /**
     * A null name gives an empty extension for the icon lookup, and a null time or size shows as
     * the text null in the description line.
     */
    override fun onBindViewHolder(holder: VH, position: Int, item: BrowseEntity?) {
        val mediaType = item?.mediaMode
        val path = item?.path
        val name = item?.name
        val extension = name?.fileNameGetExtension()
        val drawable = getFileDrawable(extension ?: "")
        holder.itemRecentBrowseBinding.vLinearSelectedBg.isSelected = isSelected(position)
        holder.itemRecentBrowseBinding.scbLinear.isVisible = isMultipleMode
        holder.itemRecentBrowseBinding.tvLinearName.text = name

        when(mediaType){
            1, 2->{
                glideLadImage(path?:"",holder.itemRecentBrowseBinding.ivLinearFileType)
            }
            else->{
                // Cancels any Glide load still attached to this recycled view, so a thumbnail
                // requested for an earlier row cannot replace the icon set next.
                Glide.with(holder.itemView.context.applicationContext).clear(holder.itemRecentBrowseBinding.ivLinearFileType)
                holder.itemRecentBrowseBinding.ivLinearFileType.setImageDrawable(drawable)
            }
        }
        // Time and size are joined by two tab characters.
        holder.itemRecentBrowseBinding.tvLinearFileDesc.text = "${item?.time}\t\t${item?.memorySize}"

        mScbLinear = holder.itemRecentBrowseBinding.scbLinear
        mScbLinear.isEnabled = false
        // The listener is removed before isChecked is set from the selection set, so restoring the
        // state cannot reach select or deselect and notify the row again during its own bind.
        mScbLinear.setOnCheckedChangeListener(null)
        mScbLinear.isChecked = isItemSelected(position)
        mScbLinear.setOnCheckedChangeListener { checkBox, isChecked ->
            if (isChecked) {
                select(position)
                println("选中:$position")
            } else {
                deselect(position)
                println("未选中:$position")
            }
        }
    }

    fun glideLadImage(urlPath: String, iv: AppCompatImageView) {
        // An empty path returns before any request, so the view keeps whatever image it already
        // shows.
        if (urlPath.isEmpty()) return
        // RESOURCE caches the transformed (cropped and rounded) result on disk; RoundedCorners
        // takes its radius, 10, in pixels.
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(CenterCrop(), RoundedCorners(10))
        // Glide refuses to start a load for a destroyed activity, so the request is made only
        // while the activity that ActivityManager2 reports is still alive.
        if (!ActivityManager2.getInstance().currentActivity().isDestroyed) {
            //开始渲染图片
            Glide.with(ActivityManager2.getInstance().currentActivity()).load(urlPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(requestOptions)
                .into(iv)
        }
    }

    /**
     * Inflates the row layout with attachToRoot set to false, because RecyclerView attaches item
     * views itself. The default argument lets onCreateViewHolder pass only the parent.
     */
    class VH(parent: ViewGroup, val itemRecentBrowseBinding: ItemRecentBrowseBinding =
            ItemRecentBrowseBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
    ) : RecyclerView.ViewHolder(itemRecentBrowseBinding.root)
}
