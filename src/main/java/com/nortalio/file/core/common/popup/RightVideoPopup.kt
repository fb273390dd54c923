/*
 * Vertical list of the video files in one folder. setData scans the folder through
 * FileUtils.getVideoFiles and replaces the rows, setCurrentMultipleIndex marks the playing row,
 * and a tap hands the File and its position to the listener. The popup stays open after a tap, so
 * the listener decides whether to close it.
 */
package com.nortalio.file.core.common.popup

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.databinding.PopupWindowRightBinding
import com.nortalio.file.core.common.v.adapter.VideoListAdapter
import java.io.File

/**
 * Video list of a folder at the right edge of the landscape player; reports the tapped file.
 */
class RightVideoPopup {

    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context) {

        val mPopupWindowRightBinding = PopupWindowRightBinding.inflate(LayoutInflater.from(context))

        private val mAdapter = VideoListAdapter()
        private var mListener: OnListener<File>? = null

        init {
            setContentView(mPopupWindowRightBinding.root)
            mPopupWindowRightBinding.rvVideo.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = mAdapter
            }
            mAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener
                mListener?.onSelected(popupWindow, position, item)
            }
        }

        /**
         * Lists the videos of the folder; a null or unreadable folder gives an empty list.
         */
        fun setData(folderPath: String?): Builder = apply {
            // A null path skips the scan entirely; otherwise the rows follow the order that
            // getVideoFiles returns.
            val files = folderPath?.let { FileUtils.getVideoFiles(File(it)) } ?: emptyList()
            mAdapter.submitList(files)
        }

        /**
         * The index is a position in the list last passed in by setData, so call setData first.
         */
        fun setCurrentMultipleIndex(index: Int): Builder = apply {
            mAdapter.selectVideoChangeStatus(index)
        }

        fun setListener(listener: OnListener<File>?): Builder = apply {
            mListener = listener
        }
    }

    interface OnListener<T> {
        fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: T)
    }
}
