/*
 * Shows a list of FileDoc entries as either a grid (layoutMode 0) or a linear list (layoutMode 1).
 * Each item view holds both layouts and the bind step shows only one of them. Selection is kept as
 * a set of list positions in selectedItems. Checkboxes, select/deselect, selectRange and selectAll
 * write to it, and the getters map those positions back to items or paths. Home mode treats
 * positions 0–2 as system directories: it replaces their description, hides their checkbox and
 * leaves them out of selectAll and isSelectAll. Media modes 1 and 2 load their thumbnails through
 * Glide, while the other modes set a drawable directly.
 */
package com.nortalio.file.core.common.v.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isInvisible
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
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.databinding.ItemDocumentBinding
import com.nortalio.file.core.common.ext.countFilesAndFolders
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.ui.widget.SmoothCheckBox

/**
 * Also acts as a DragSelectReceiver: isSelected answers from selectedItems, every index counts as
 * selectable, and setSelected changes no state.
 */
class DocumentAdapter : BaseQuickAdapter<FileDoc, DocumentAdapter.VH>(), DragSelectReceiver {

    //布局模式：0 网格布局，1 线性布局，默认是网格布局
    private var layoutMode = 0
    /**
     * When true, positions 0, 1 and 2 are handled as system directories throughout bind, selectAll
     * and isSelectAll.
     */
    private var isDocumentHome: Boolean = false
    /**
     * Reassigned to the checkbox of whichever holder was bound last, so it only ever means
     * something inside the current bind call.
     */
    private lateinit var mScbLinear: SmoothCheckBox
    private lateinit var mScbGird: SmoothCheckBox

    //是否是全选多选模式
    private var isMultiple = false

    /**
     * Mirror of selectedItems that only selectRange and getSelection write to; select, deselect,
     * selectAll and clearSelection leave it unchanged.
     */
    private val mSelectedSet = HashSet<Int>()
    var isCopy: Boolean = false
    /**
     * Positions, not ids, of the selected items; they refer to whatever item currently sits at
     * each index.
     */
    private val selectedItems: MutableSet<Int> = mutableSetOf()

    /**
     * Outside copy mode, the selected backgrounds follow the selection only while this is true;
     * clearSelection resets it to false.
     */
    var isDisableEnable:Boolean=false

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH =
        VH(parent)


    override fun onBindViewHolder(holder: VH, position: Int, item: FileDoc?) {
        item?.let {
            val dir = it.isDir
            var fileDesc: String?
            if (it.isDir) {
                // A folder shows its file/folder count; the linear layout appends two tabs and the
                // time after it.
                fileDesc = if (layoutMode == 0) {
                    //网格布局
                    countFilesAndFolders(it.countFilesAndFolders)
                } else {
                    //线性布局
                    "${countFilesAndFolders(it.countFilesAndFolders)}\t\t${it.time}"
                }
            } else {
                // A file shows its size; the linear layout puts the time first, e.g.
                // "time\t\tsize".
                fileDesc = if (layoutMode == 0) {
                    //网格布局
                    it.memorySize
                } else {
                    //线性布局
                    "${it.time}\t\t${it.memorySize}"
                }
            }
            if (isDocumentHome) {
                // Overrides the description computed above, so in home mode rows 0–2 never show a
                // size or count.
                if (position < 3) fileDesc = "(系统目录)"
            }
            holder.apply {
                itemDocumentBinding.apply {
                    tvLinearName.text = it.name
                    tvGird.text = it.name
                    tvLinearFileDesc.text = fileDesc
                    tvGirdFileDesc.text = fileDesc
                    // In copy mode a folder row is disabled and its backgrounds are unselected,
                    // while a file row is enabled with selected backgrounds, independent of
                    // selectedItems.
                    if (isCopy) {
                        //复制模式下文件夹不可选
                        (holder.itemView.setEnabled(!dir))
                        itemDocumentBinding.vSelectedBg.setSelected(!dir)
                        itemDocumentBinding.vLinearSelectedBg.setSelected(!dir)

                    } else {
                        holder.itemView.isEnabled = true
                        // Both backgrounds are reset here as well, because a recycled holder may
                        // still carry the copy-mode state.
                        vSelectedBg.isSelected = if (isDisableEnable) isSelected(position) else false
                        vLinearSelectedBg.isSelected = if (isDisableEnable) isSelected(position) else false
                    }
                    rlLinear.isVisible = layoutMode == 1
                    llGird.isVisible = layoutMode == 0

                    //拖拽排序，隐藏正在拖拽的图标
                    if (it.mediaMode == 1) {
                        if (layoutMode == 0) {
                            holder.itemDocumentBinding.llGird.isInvisible = it.isDrag//true隐藏，false显示
                        } else {
                            holder.itemDocumentBinding.rlLinear.isInvisible = it.isDrag//true隐藏，false显示
                        }
                    }

                    vLinearVideoConvert.isVisible = it.mediaMode == 2
                    vGirdVideoConvert.isVisible = it.mediaMode == 2

                    //视频标识
                    ivLinearVideoTag.isVisible = it.mediaMode == 2
                    ivGirdVideoTag.isVisible = it.mediaMode == 2

                    when (layoutMode) {
                        0 -> {
                            // The checkbox shows only in multiple mode, and never for home system
                            // rows (position <= 2).
                            if (isMultiple) itemDocumentBinding.scbGird.isVisible =
                                !(isDocumentHome && position <= 2)
                            else itemDocumentBinding.scbGird.isVisible = false
                            mScbGird = itemDocumentBinding.scbGird
                            //取消setChecked()赋值触发OnCheckedChangeListener监听事件回调
                            mScbGird.setOnCheckedChangeListener(null)
                            //多选选中状态
                            mScbGird.setChecked(isItemSelected(position))
                            // The lambda captures the bind-time position, so it points at a stale
                            // index if items move without a rebind.
                            mScbGird.setOnCheckedChangeListener { _, checked ->
                                if (checked) select(position) else deselect(position)
                            }
                        }
                        1 -> {
                            if (isMultiple) itemDocumentBinding.scbLinear.isVisible =
                                !(isDocumentHome && position <= 2)
                            else itemDocumentBinding.scbLinear.isVisible = false
                            mScbLinear = itemDocumentBinding.scbLinear
                            //取消setChecked()赋值触发OnCheckedChangeListener监听事件回调
                            mScbLinear.setOnCheckedChangeListener(null)
                            //多选选中状态
                            mScbLinear.setChecked(isItemSelected(position))
                            mScbLinear.setOnCheckedChangeListener { _, checked ->
                                if (checked) select(position) else deselect(position)
                            }
                        }
                    }
                    val ivLinearFileType = itemDocumentBinding.ivLinearFileType
                    val ivGirdFileType = itemDocumentBinding.ivGirdFileType
                    //系统文件夹加载图片
                    if (it.isHomeSystem == 1) {
                        if (layoutMode == 0) ivGirdFileType.setImageDrawable(it.darwable)
                        else ivLinearFileType.setImageDrawable(it.darwable)
                    } else {
                        //非系统文件夹
                        when (it.mediaMode) {
                            0 -> {
                                loadImageManager(it.type, it.mediaMode, it.path, it.uri, it.darwable, if (layoutMode == 0) ivGirdFileType else ivLinearFileType)
                            }
                            1 -> {
                                // Modes 1 and 2 pass no drawable because loadImageManager sends
                                // them to Glide by path or uri.
                                loadImageManager(it.type, it.mediaMode, it.path, it.uri, null, if (layoutMode == 0) ivGirdFileType else ivLinearFileType)
                            }
                            2 -> {
                                loadImageManager(it.type, it.mediaMode, it.path, it.uri, null, if (layoutMode == 0) ivGirdFileType else ivLinearFileType)
                            }
                            3 -> {
                                loadImageManager(it.type, it.mediaMode, it.path, it.uri, it.darwable, if (layoutMode == 0) ivGirdFileType else ivLinearFileType)
                            }
                        }
                    }
                }
            }
        }
        // In multiple mode, tapping the type icon forwards the item and position to the
        // child-click callback. Otherwise only isClickable is reset, and a listener from an
        // earlier bind stays attached.
        if (isMultipleMode()) {
            holder.itemDocumentBinding.ivGirdFileType.isClickable = true
            holder.itemDocumentBinding.ivLinearFileType.isClickable = true
            holder.itemDocumentBinding.ivGirdFileType.setOnClickListener { onItemChildClickCallBack?.invoke(item, position) }
            holder.itemDocumentBinding.ivLinearFileType.setOnClickListener { onItemChildClickCallBack?.invoke(item, position) }
        } else {
            holder.itemDocumentBinding.ivGirdFileType.isClickable = false
            holder.itemDocumentBinding.ivLinearFileType.isClickable = false
        }
    }

    /**
     * The id equals the position, so an item's id changes whenever it moves.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * The binding defaults to a fresh inflation against parent without attaching, as RecyclerView
     * requires.
     */
    class VH(
        parent: ViewGroup,
        val itemDocumentBinding: ItemDocumentBinding = ItemDocumentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(itemDocumentBinding.root)

    private var onItemChildClickCallBack: ((FileDoc?, pos: Int) -> Unit)? = null
    fun getOnItemChildClickCallBack(): ((FileDoc?, pos: Int) -> Unit)? = onItemChildClickCallBack

    fun setOnItemChildClickCallBack(onItemChildClickCallBack: ((FileDoc?, pos: Int) -> Unit)?) {
        this.onItemChildClickCallBack = onItemChildClickCallBack
    }

    /**
     * Clearing here also triggers a full refresh, which rebinds rows with the new layout.
     */
    fun changeArrangement(mode: Int) {
        layoutMode = mode
        //清空多选选中状态（切换排列布局模式）
        clearSelection()
    }

    fun getCurrentLayoutMode(): Int = layoutMode

    /**
     * A full refresh is needed because checkbox visibility and icon clickability depend on this
     * flag in every row.
     */
    fun changeMultipleChoiceMode(isMultipleChoiceMode: Boolean) {
        isMultiple = isMultipleChoiceMode
        notifyDataSetChanged()
    }

    /**
     * Also turns off isDisableEnable; mSelectedSet keeps its old contents until getSelection
     * rebuilds it.
     */
    fun clearSelection() {
        isDisableEnable=false
        selectedItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Loads through the current activity and is skipped when that activity is destroyed. The image
     * is center-cropped and then given 10-pixel rounded corners, and RESOURCE caches the
     * transformed result on disk.
     */
    fun glideLadImage(urlPath: String, iv: AppCompatImageView) {
        //圆角
        val mutate = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transform(
                CenterCrop(),
                RoundedCorners(10)
            )

        //不为空且未被销毁
        if (!ActivityManager2.getInstance().currentActivity().isDestroyed)
            Glide.with(ActivityManager2.getInstance().currentActivity())
                .load(urlPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(mutate)
                .into(iv)
    }

    //获取文档的图片列表
    fun getImagePathList(): MutableList<String>? {
        // Only image items (mediaMode 1) are included, in list order; a null path becomes "".
        return mutableListOf<String>().apply {
            this@DocumentAdapter.items.forEach {
                if (it.mediaMode == 1) add(it.path ?: "")
            }
        }
    }

    fun getPathList(): MutableList<String>? {
        return mutableListOf<String>().apply {
            // One entry per item in list order, so each index matches an adapter position.
            this@DocumentAdapter.items.forEach { add(it.path ?: "") }
        }
    }

    fun getSelectedPathList(): List<String>? {
        // The order follows the HashSet's iteration order, not list order. Any exception, such as
        // an index past the end of items, yields an empty list.
        return try {
            mutableListOf<String>().apply {
                if (this@DocumentAdapter.selectedItems.size > 0) this@DocumentAdapter.selectedItems.forEach {
                    val doc = items[it]
                    add(doc.path ?: "")
                }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun getSelectedItemList(): List<FileDoc>? {
        // Looks up each stored position through getItem.
        return if (this@DocumentAdapter.selectedItems.size > 0) {
            mutableListOf<FileDoc>().apply {
                this@DocumentAdapter.selectedItems.forEach {
                    val item = getItem(it)!!
                    add(item)
                }
            }
        } else emptyList()
    }

    fun setCopyMode(isFlag: Boolean) {
        isCopy = isFlag
        notifyDataSetChanged()
    }

    fun setDisableEnableState(isEnable: Boolean) {
        isDisableEnable=isEnable
    }

    fun loadImageManager(
        type: Int,
        mode: Int,
        urlPath: String?,
        uri: String?,
        drawable: Drawable?,
        iv: AppCompatImageView
    ) {
        // Modes 1 and 2 go through Glide; every other mode clears Glide and shows the given
        // drawable, which may be null.
        if (mode == 1 || mode == 2) {
            //图片和视频通过 Glide 加载，type 为 6 时使用 uri
            val path: String = if (type == 6) uri ?: "" else urlPath ?: ""
            glideLadImage(path, iv)
        } else {
            // Cancels any pending Glide load on this view, so an earlier request cannot later
            // overwrite the drawable set next.
            Glide.with(iv.context.applicationContext).clear(iv)
            iv.setImageDrawable(drawable)
        }
    }

    fun isHome(isFlag: Boolean) {
        isDocumentHome = isFlag
    }

    override fun isSelected(index: Int): Boolean {
        //判断索引位置是否被选中，调用contains()函数
        return selectedItems.contains(index)
    }

    override fun isIndexSelectable(index: Int): Boolean {
        //判断索引位置是否改变被选中
        return true
    }

    /**
     * Selection is not changed here; the call is only printed.
     */
    override fun setSelected(index: Int, selected: Boolean) {
        println("index:$index;selected:$selected")
    }

    fun isItemSelected(position: Int) = selectedItems.contains(position)

    fun isMultipleMode() = isMultiple

    /**
     * The range is inclusive on both ends: start 2, end 4, selected true adds 2, 3 and 4 to both
     * sets and refreshes three rows. When end < start, neither set changes.
     */
    fun selectRange(start: Int, end: Int, selected: Boolean) {
        if (end >= start) {
            //start 开始位置索引，end是结束位置索引， selected 是添加（true）还是删除（false）;当前记录id索引位置
            for (index in start..end) {
                if (selected) {
                    mSelectedSet.add(index)
                    selectedItems.add(index)
                } else {
                    mSelectedSet.remove(index)
                    selectedItems.remove(index)
                }
            }
        }
        notifyItemRangeChanged(start, end - start + 1)
    }

    //Apply selection to this item.适用于第一个项目
    fun select(position: Int) {
        // -1 is ignored. Selecting an item also clears its drag flag before the row is redrawn.
        if (position != -1) {
            //position -1 未发现ID 索引
            selectedItems.add(position)
            items[position].isDrag = false
            notifyItemChanged(position)//被选中列表更新
        }
    }

    fun selectAll() {
        selectedItems.clear()
        items.let { list ->
            for (index in list.indices) {
                // In home mode, indices 0–2 are skipped. With 5 items, only 3 and 4 are selected,
                // and isSelectAll then compares 2 with 5 − 3 = 2.
                if (index == 0 || index == 1 || index == 2) {
                    if (isDocumentHome.not()) selectedItems.add(index)
                } else {
                    selectedItems.add(index)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Compares counts only, so any set whose size matches the target counts as all selected.
     */
    fun isSelectAll(): Boolean {
        //记录多选的列表
        return (selectedItems.size == (if (isDocumentHome) itemCount - 3 else itemCount))
    }

    //取消全选
    fun deselectAll() {
        selectedItems.clear()
        notifyDataSetChanged()
    }

    //Remove selection from this item.适用于未选择的项目
    fun deselect(position: Int) {
        // Removes the position only from selectedItems, not from mSelectedSet.
        if (position != -1) {
            selectedItems.remove(position)
            notifyItemChanged(position)//被选中列表更新
        }
    }

    /**
     * Every path is checked against every item, so duplicate paths select every match. Earlier
     * selections are kept, not cleared.
     */
    fun setSelectList(list: List<String>) {
        list.forEach {
            items.forEachIndexed { index, x ->
                if (x.path == it) select(index)
            }
        }
    }

    /**
     * Refreshes mSelectedSet from the current selection and returns that same internal set.
     */
    fun getSelection(): HashSet<Int> {
        mSelectedSet.clear()
        selectedItems.forEach {
            mSelectedSet.add(it)
        }
        return mSelectedSet
    }

    //设置拖动默认选择
    fun setDragViewDefault(previewSelectMap: HashMap<String, Int>, isFlag: Boolean = false) {
        // With more than one entry, the "start_index" item loses its drag flag. Each other key
        // marks its item as dragged and clears the flag on every other dragged item, so at most
        // one item stays marked after each such step.
        if (isFlag) {
            if (previewSelectMap.size > 1) {
                previewSelectMap.forEach { (key, position) ->
                    if (key == "start_index") {
                        items[position].isDrag = false
                        notifyItemChanged(position)//被选中列表更新
                    } else {
                        items[position].isDrag = true
                        notifyItemChanged(position)//被选中列表更新
                        items.forEachIndexed { index, fileDoc ->
                            if (index != position && fileDoc.isDrag) {
                                fileDoc.isDrag = false
                                notifyItemChanged(index)//被选中列表更新
                            }
                        }
                    }
                }
            } else {
                // A single-entry map only marks the start item as dragged; any key other than
                // "start_index" is ignored.
                val pos = previewSelectMap["start_index"]
                if (pos != null) {
                    println("start_index:$pos")
                    items[pos].isDrag = true
                    notifyItemChanged(pos)//被选中列表更新
                }
            }
        } else {
            // When isFlag is false, every position in the map loses its drag flag, whatever its
            // key.
            previewSelectMap.forEach { (_, value) ->
                items[value].isDrag = false
                notifyItemChanged(value)//被选中列表更新
            }
        }
    }

}
