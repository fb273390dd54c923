/*
 * Lists CollectEntity rows with the same position-based multi-select as the browse list: callers
 * change a set of positions, each change notifies the adapter, and onBindViewHolder redraws the
 * background and checkbox from that set. Paths are read back for the selected positions only. Rows
 * with mediaMode 1 or 2 load a thumbnail from their path. Other rows show an icon through Glide:
 * the default document icon when fileType is 1, and otherwise one looked up from the name's
 * extension.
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
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.nortalio.file.core.base.widget.recyclerview.DragSelectReceiver
import com.nortalio.file.core.common.ext.fileNameGetExtension
import com.nortalio.file.core.common.ext.getFileDrawable
import com.nortalio.file.core.entity.recent.CollectEntity
import com.nortalio.file.core.ui.R.mipmap
import com.nortalio.file.core.ui.widget.SmoothCheckBox
import com.nortalio.file.feature.home.databinding.ItemRecentBrowseBinding

class CollectHistoryAdapter : BaseQuickAdapter<CollectEntity, CollectHistoryAdapter.VH>(), DragSelectReceiver{

    private val TAG = "CollectHistoryAdapter"

    /** 是否多选模式 */
    private var isMultipleMode: Boolean = false

    /**
     * Reassigned on every bind, so it points at the checkbox of the last row bound, whichever that
     * is.
     */
    private lateinit var mScbLinear: SmoothCheckBox

    /**
     * Sets the flag without notifying; switchMultiple sets it and also rebinds every row.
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
     * For 4 items this leaves {0, 1, 2, 3}, so isSelectAll returns true because the set size
     * equals itemCount.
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

    fun exitMultiple() {
        selectedItems.clear()
        isMultipleMode = false
        notifyDataSetChanged()
    }

    /** 判断是否为全选 */
    fun isSelectAll(): Boolean = selectedItems.size == itemCount

    fun isItemSelected(position: Int): Boolean = selectedItems.contains(position)

    /**
     * Positions equal to RecyclerView.NO_POSITION are skipped; otherwise the row is added and
     * redrawn even if it was already selected.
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
     * Paths come out in the order positions were first added; a null path is returned as an empty
     * string, and an empty selection gives an empty list.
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

    override fun onBindViewHolder(holder: VH, position: Int, item: CollectEntity?) {
        val mediaType = item?.mediaMode
        val fileType = item?.fileType
        val path = item?.path
        val name = item?.name
        val extension = name?.fileNameGetExtension()
        println("fileType:$fileType")
        // fileType 1 always uses the default document icon; any other value, including null, falls
        // back to the extension lookup, where a missing name gives an empty extension.
        val drawable =  when (fileType) {1 -> mipmap.ic_document_default_file else -> getFileDrawable(extension ?: "")}
        holder.itemRecentBrowseBinding.vLinearSelectedBg.isSelected = isSelected(position)
        holder.itemRecentBrowseBinding.scbLinear.isVisible = isMultipleMode
        holder.itemRecentBrowseBinding.tvLinearName.text = name

        when(mediaType){
            1, 2->{
                glideLadImage(path?:"",holder.itemRecentBrowseBinding.ivLinearFileType)
            }
            else->{
                // Loading the icon through a Glide target replaces any thumbnail request still
                // pending on this recycled view, so an earlier image cannot overwrite the icon.
                Glide.with(context).load(drawable).into(DrawableImageViewTarget(holder.itemRecentBrowseBinding.ivLinearFileType))
            }
        }
        holder.itemRecentBrowseBinding.tvLinearFileDesc.text = "${item?.time}\t\t${item?.memorySize}"

        mScbLinear = holder.itemRecentBrowseBinding.scbLinear
        mScbLinear.isEnabled = false
        // Removing the listener first means that setting isChecked from the selection set does not
        // call select or deselect while the row is being bound.
        mScbLinear.setOnCheckedChangeListener(null)
        mScbLinear.isChecked = isItemSelected(position)
        mScbLinear.setOnCheckedChangeListener { checkBox, isChecked ->
            if (isChecked) {
                select(position)
            } else {
                deselect(position)
            }
        }
    }

    fun glideLadImage(urlPath: String, iv: AppCompatImageView) {
        // Returns without starting a request when the path is empty, leaving the view's current
        // image in place.
        if (urlPath.isEmpty()) return
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(CenterCrop(), RoundedCorners(10))
        // Glide will not start a load for a destroyed activity, so the request is made only while
        // the current activity from ActivityManager2 is alive.
        if (!ActivityManager2.getInstance().currentActivity().isDestroyed) {
            //开始渲染图片
            Glide.with(ActivityManager2.getInstance().currentActivity()).load(urlPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(requestOptions)
                .into(iv)
        }
    }

    /**
     * The binding defaults to a fresh inflation into the parent's context without attaching it,
     * since RecyclerView adds the item view itself.
     */
    class VH(parent: ViewGroup, val itemRecentBrowseBinding: ItemRecentBrowseBinding =
            ItemRecentBrowseBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
    ) : RecyclerView.ViewHolder(itemRecentBrowseBinding.root)
}
