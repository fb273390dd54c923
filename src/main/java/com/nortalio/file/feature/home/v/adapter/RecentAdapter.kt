/*
 * Shows browsing-history entries as recent-file rows in a list that can be reordered by dragging
 * and trimmed by swiping. When an entry's mediaMode is -1, the row gets a fixed type icon picked
 * from the file's MIME type, with a check on the name's extension taking priority. Any other mode
 * makes Coil load a thumbnail from the file on disk instead. The drag and swipe callbacks change
 * the adapter's own list through swap and removeAt, so the shown data follows each gesture
 * directly. The name and size text are set on every row, whichever icon branch ran.
 */
package com.nortalio.file.feature.home.v.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import coil.Coil
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.dragswipe.listener.DragAndSwipeDataCallback
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.common.ext.mimeType
import com.nortalio.file.core.entity.database.BrowsingHistoryEntity
import com.nortalio.file.core.ui.R.mipmap
import com.nortalio.file.feature.home.R
import java.io.File
import kotlin.io.extension

internal class RecentAdapter : BaseQuickAdapter<BrowsingHistoryEntity, QuickViewHolder>(),
    DragAndSwipeDataCallback {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_recent, parent)

    /**
     * The drag helper calls this while an item is dragged, and swap exchanges the two entries in
     * the adapter's list and refreshes them.
     */
    override fun dataMove(fromPosition: Int, toPosition: Int) {
        swap(fromPosition, toPosition)
    }

    /**
     * A swipe removes the entry from the adapter's list itself, so the row is gone from the data
     * and not only hidden.
     */
    override fun dataRemoveAt(position: Int) {
        removeAt(position)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BrowsingHistoryEntity?) {
        // The MIME type is worked out from the stored path and compared as a string in the icon
        // table below.
        val ext = File(item?.path).mimeType()
        println("mediaMode:${item?.path}")
        // Only a mediaMode of -1 takes the static icon branch; a null item also falls to the
        // thumbnail branch, because null == -1 is false.
        if (item?.mediaMode == -1) {
            holder.setImageDrawable(
                R.id.ivFileType, when {
                    // This check runs before all the MIME checks, so a name ending in "con" gets
                    // the con icon whatever its MIME type is.
                    File(item.name).extension == "con" -> getDrawable(mipmap.ic_document_con)
                    ext == "video/jpeg" -> getDrawable(mipmap.ic_document_jpg)
                    ext == "image/heic" -> getDrawable(mipmap.ic_document_jpg)
                    ext == "image/jpeg" -> getDrawable(mipmap.ic_document_jpg)
                    ext == "application/rar" -> getDrawable(mipmap.ic_document_rar)
                    ext == "application/zip" -> getDrawable(mipmap.ic_document_zip)
                    ext == "image/gif" -> getDrawable(mipmap.ic_document_gif)
                    ext == "image/png" -> getDrawable(mipmap.ic_document_png)
                    ext == "audio/x-aac" -> getDrawable(mipmap.ic_document_aac)
                    ext == "text/markdown" -> getDrawable(mipmap.ic_document_md)
                    ext == "application/x-font-ttf" -> getDrawable(mipmap.ic_document_ttf)
                    ext == "application/json" -> getDrawable(mipmap.ic_document_json)
                    ext == "video/x-flv" -> getDrawable(mipmap.ic_document_flv)
                    ext == "text/plain" -> getDrawable(mipmap.ic_document_txt)
                    ext == "video/ogg" -> getDrawable(mipmap.ic_document_ogg)
                    ext == "application/x-7z-compressed" -> getDrawable(mipmap.ic_document_7z)
                    ext == "video/x-matroska" -> getDrawable(mipmap.ic_document_mkv)
                    else -> getDrawable(mipmap.ic_document_unknown)
                }
            )
        } else {
            // The image view is the same one the static branch fills, so both branches share the
            // ivFileType slot.
            val imageView = holder.getView<AppCompatImageView>(R.id.ivFileType)
            val file = File(item?.path)
            val imageLoader = Coil.imageLoader(imageView.context)
            val request = ImageRequest.Builder(imageView.context)
                .data(file)
                .target(imageView)
            // A mode of 0 asks for a video frame with the media placeholder, and every other mode
            // uses the album placeholder.
            when (item?.mediaMode) {
                0 -> {
                    // Video: use the frame at one second as the thumbnail
                    request.videoFrameMillis(1 * 1000L)
                    request.placeholder(mipmap.ic_document_media_default)
                }

                else -> {
                    request.placeholder(mipmap.ic_document_system_ablum)
                }
            }
            // Crossfade blends from the placeholder into the loaded image rather than swapping it
            // at once.
            request.crossfade(true)
            // Enqueue loads the image in the background and returns before the thumbnail is shown.
            imageLoader.enqueue(request.build())
        }

        // If item is null, memorySize.toString() on the null receiver gives the text "null".
        holder.setText(R.id.tvFileName, item?.name)
            .setText(R.id.tvFileDesc, item?.memorySize.toString())
    }
}
