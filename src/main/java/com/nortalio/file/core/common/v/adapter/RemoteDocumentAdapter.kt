/*
 * Shows remote file entries (FTPModel) in a RecyclerView list with checkbox multi-selection, drag
 * placeholders and a thumbnail for each row. Selection is kept as a set of adapter positions.
 * select, deselect, selectAll, deselectAll and clearSelection change that set, refresh the
 * affected rows and then post the new count on the event bus. onBindViewHolder reads that set
 * together with the mMode and isMultiple flags, so callers change those flags through switchMode
 * and switchMultipleSelectedMode, which rebind every row. Thumbnails come from Glide: from a URL
 * sent with an authorization header, from a file fetched through FTPClientHelper, or from the
 * item's own drawable.
 */
package com.nortalio.file.core.common.v.adapter

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseQuickAdapter
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.databinding.ItemFtpDocumentBinding
import com.nortalio.file.core.common.utils.ftp.FTPClientHelper
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.entity.image.FTPModel
import com.nortalio.file.core.ui.R
import java.io.IOException

class RemoteDocumentAdapter :
    BaseQuickAdapter<FTPModel, RemoteDocumentAdapter.VH>() {
    /**
     * Holds adapter positions, not items, so entries are read back through getItem and compared
     * with the position passed to onBindViewHolder.
     */
    private lateinit var selectedItems: MutableSet<Int>
    /**
     * Mode 1 leaves directories out of selection, counting and the checkbox; any other value
     * treats directories like files.
     */
    private var mMode = 0
    /**
     * When false, rows show no checkbox; in mode 1 it also re-enables every row container.
     */
    private var isMultiple: Boolean = false

    init {
        selectedItems = mutableSetOf()
    }

    /**
     * Only flips the flag and rebinds; the current selection set is kept.
     */
    fun switchMultipleSelectedMode(isFlag: Boolean) {
        isMultiple = isFlag
        notifyDataSetChanged()
    }

    fun switchMode(mode: Int) {
        mMode = mode
        notifyDataSetChanged()
    }

    /**
     * Unlike deselectAll, this also leaves multi-select mode, and it posts a count of 0.
     */
    fun clearSelection() {
        selectedItems.clear()
        isMultiple = false
        notifyDataSetChanged()
        postSelectCount(selectedItems.size)
    }

    /**
     * Marks which row is being dragged: a dragged row keeps its place, but onBindViewHolder makes
     * its container invisible. With isFlag true and several entries, the "start_index" row is
     * restored and each other entry's row becomes the only dragged one; e.g. {"start_index"=2,
     * "x"=4} ends with row 4 hidden and every other row visible, whichever order the map yields.
     * With a single entry, only its "start_index" row is hidden. With isFlag false, every row
     * named in the map is shown again.
     */
    fun setDragViewDefault(
        previewSelectMap: HashMap<String, Int>,
        isFlag: Boolean = false
    ) {
        if (isFlag) {
            if (previewSelectMap.size > 1) {
                for ((key, value) in previewSelectMap) {
                    if (key == "start_index") {
                        items[value].isDrag = false
                        notifyItemChanged(value)
                    } else {
                        items[value].isDrag = true
                        notifyItemChanged(value)
                        // Clears any earlier drag mark so that only this row stays hidden.
                        items.forEachIndexed { i, documentModel ->
                            if (i != value && documentModel.isDrag) {
                                documentModel.isDrag = false
                                notifyItemChanged(i)
                            }
                        }
                    }
                }
            } else {
                val position = previewSelectMap["start_index"]
                if (position != null) {
                    println("start_index:$position")
                    items[position].isDrag = true
                    notifyItemChanged(position)
                }
            }
        } else {
            for ((_, value) in previewSelectMap) {
                items[value].isDrag = false
                notifyItemChanged(value)
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: FTPModel?) {
        // The selection highlight depends on position only, so it is set before the null check on
        // item.
        holder.itemFtpDocumentBinding.vSelectedBg.isSelected = isItemSelected(position)
        if (item != null) {
            holder.itemFtpDocumentBinding.rlItemContainer.visibility =
                if (!item.isDrag) View.VISIBLE else View.INVISIBLE
        }
        when (mMode) {
            1 -> {
                // In mode 1 with multi-select on, directory rows are disabled and lose their
                // checkbox, so only files can be picked. Outside multi-select, rows stay enabled
                // and the checkbox stays hidden. A non-null item is required here.
                holder.itemFtpDocumentBinding.rlItemContainer.isEnabled =
                    if (isMultiple) !item!!.isDir else true
                holder.itemFtpDocumentBinding.scbLinear.isVisible =
                    if (isMultiple) !item!!.isDir else false
            }

            else -> {
                holder.itemFtpDocumentBinding.scbLinear.isVisible = isMultiple
            }
        }

        holder.itemFtpDocumentBinding.tvLinearName.text = item?.fileName
        // The listener is removed first so that the setChecked calls below, which restore the
        // state of a recycled row, do not fire select or deselect.
        holder.itemFtpDocumentBinding.scbLinear.setOnCheckedChangeListener(null)
        // Check if the item is selected.
        if (selectedItems.size > 0) {
            holder.itemFtpDocumentBinding.scbLinear.setChecked(isItemSelected(position))
        } else {
            holder.itemFtpDocumentBinding.scbLinear.setChecked(false)
        }
        // The lambda captures the position bound now. Because select toggles, ticking a row that
        // is already selected removes it.
        holder.itemFtpDocumentBinding.scbLinear.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                select(position)
            } else {
                deselect(position)
            }
        }
        // Directories show their child count followed by a suffix; files show memorySize as given.
        holder.itemFtpDocumentBinding.tvLinearFileDesc.text = if (item!!.isDir) {
            "${item.countFilesAndFolders}项"
        } else {
            item.memorySize
        }

        // The item's drawable shows until Glide finishes loading.
        val options = RequestOptions().placeholder(item.darwable)
        when (item.mimeType) {
            1 -> {
                // For protocolMode 2 the image is fetched from remoteUrl with an HTTP Basic
                // Authorization header, built from "username:password" encoded in Base64 without
                // line breaks.
                if (item.protocolMode == 2) {
                    val glideUrl = item.remoteUrl
                    val auth = item.username + ":" + item.password
                    val base64Auth = Base64.encodeToString(auth.toByteArray(), Base64.NO_WRAP)
                    val headers =
                        LazyHeaders.Builder().addHeader("Authorization", "Basic $base64Auth").build()
                    val url = GlideUrl(glideUrl, headers)
                    Glide.with(context).load(url)
                        .apply(options)
                        .into(holder.itemFtpDocumentBinding.ivLinearFileType)
                }
            }

            2 -> {
                when (item.protocolMode) {
                    1 -> {
                        // The file is downloaded through FTPClientHelper, and it is drawn only in
                        // the callback at progress 100.
                        FTPClientHelper.downloadFile(item, true) { result, progress ->
                            if (progress == 100) {
                                // Requires the adapter's context to be an AppCompatActivity; the
                                // cast throws otherwise.
                                val activity = context as AppCompatActivity
                                // Checking that the holder still sits at the same position keeps a
                                // late callback from drawing into a row that has since been
                                // recycled for another item. A finishing or destroyed activity is
                                // skipped because Glide refuses loads for a destroyed activity.
                                if (!activity.isFinishing && !activity.isDestroyed &&
                                    holder.bindingAdapterPosition == position
                                ) {
                                    Glide.with(activity).load(result).frame(1000)
                                        .into(holder.itemFtpDocumentBinding.ivLinearFileType)
                                }
                            }
                        }
                    }

                    2 -> {
                        // A name containing "mov" anywhere, in any letter case, gets a fixed icon
                        // instead of a decoded frame.
                        if (item.fileName!!.lowercase().contains("mov")) {
                            Glide.with(context).load(R.mipmap.ic_document_mov)
                                .into(holder.itemFtpDocumentBinding.ivLinearFileType)
                        } else {
                            // Builds the same Basic header as above, but here Glide decodes a
                            // video frame from the response through frame(1000).
                            val url = item.remoteUrl
                            val auth = item.username + ":" + item.password
                            val base64Auth = Base64.encodeToString(auth.toByteArray(), Base64.NO_WRAP)
                            val headers =
                                LazyHeaders.Builder().addHeader("Authorization", "Basic $base64Auth").build()
                            val glideUrl = GlideUrl(url, headers)
                            Glide.with(context).load(glideUrl)
                                .frame(1000)
                                .apply(options)
                                .into(holder.itemFtpDocumentBinding.ivLinearFileType)
                        }
                    }
                }

            }

            else -> {
                // Other mime types show only the item's drawable, again guarded against a
                // finishing or destroyed activity.
                val activity = context as AppCompatActivity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    Glide.with(activity).load(item.darwable)
                        .into(holder.itemFtpDocumentBinding.ivLinearFileType)
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    /**
     * Example: in mode 1 with 5 rows, 2 of them directories, the count starts at itemCount 5 and
     * drops by one per directory to 3.
     */
    val itemCounts: Int
        get() { // 获取条目数量，模式 1 下不计文件夹
            var fileCount = 0
            when (mMode) {
                1 -> {
                    fileCount = itemCount
                    for (documentModel in items) {
                        if (documentModel.isDir) {
                            fileCount--
                        }
                    }
                }

                else -> {
                    fileCount = itemCount
                }
            }

            return fileCount
        }
    /**
     * Items come back in the order their positions were added, since mutableSetOf keeps insertion
     * order. With nothing selected the list is empty, never null.
     */
    val selectedItemList: List<FTPModel>?
        get() {
            if (selectedItems.size > 0) {
                val list = ArrayList<FTPModel>()
                for (itemPosition in selectedItems) {
                    list.add(getItem(itemPosition)!!)
                }
                return list
            }
            return emptyList()
        }

    fun isItemSelected(position: Int) = selectedItems.contains(position)

    /**
     * Acts as a toggle: a position that is already selected is passed to deselect instead.
     * RecyclerView.NO_POSITION is ignored.
     */
    fun select(position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        if (isItemSelected(position)) {
            deselect(position)
        } else {
            selectedItems.add(position)
            notifyItemChanged(position)
            postSelectCount(selectedItems.size)
        }
    }

    fun deselect(position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // Removing a position that is not in the set still refreshes the row and posts the count.
        selectedItems.remove(position)
        notifyItemChanged(position)
        postSelectCount(selectedItems.size)
    }

    /**
     * Rebuilds the set from scratch: mode 0 takes every position, other modes take only
     * non-directory rows. E.g. [dir, file, file] in mode 1 gives {1, 2} and posts 2.
     */
    fun selectAll() {
        selectedItems.clear()
        for (i in 0 until items.size) {
            if (mMode == 0) selectedItems.add(i)
            else if (!items[i].isDir) {
                selectedItems.add(i)
            }
        }
        notifyDataSetChanged()
        postSelectCount(selectedItems.size)
    }

    fun deselectAll() {
        selectedItems.clear()
        notifyDataSetChanged()
        postSelectCount(selectedItems.size)
    }

    @Throws(IOException::class)
    private fun getVideoCover(videoFilePath: String?): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoFilePath)
            // 获取视频封面图
            retriever.getFrameAtTime()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            retriever.release()
        }
    }

    // 发送当前选中数量
    private fun postSelectCount(selectedCount: Int) {
        // Every change to selectedItems ends here, so listeners for SELECTED_REMOTE_FILE_COUNT see
        // the current total.
        EventBusUtils.postEvent(EventData<Int>(RequestCode.SELECTED_REMOTE_FILE_COUNT, selectedCount))
    }

    /**
     * Inflates the row binding with attachToRoot false, because RecyclerView attaches the root
     * view itself.
     */
    class VH(
        parent: ViewGroup,
        val itemFtpDocumentBinding: ItemFtpDocumentBinding = ItemFtpDocumentBinding
            .inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
    ) : RecyclerView.ViewHolder(itemFtpDocumentBinding.root)

}
