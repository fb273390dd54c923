/*
 * Vertical list of the PlaybackSpeed values. setData fills it, setCurrentMultipleIndex marks the
 * current row, and a tap reports the row's position with its speedFactor as a string. The popup
 * stays open after a tap, so closing it is left to the listener.
 */
package com.nortalio.file.core.common.popup

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.databinding.PopupWindowRightMultipleBinding
import com.nortalio.file.core.common.v.adapter.MultipleAdapter
import com.nortalio.file.core.entity.video.PlaybackSpeed

/**
 * Playback-speed list at the right edge of the landscape player; reports the tapped speed factor as
 * text (e.g. "1.5").
 */
class RightMultiplePopup {

    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context) {

        val mPopupWindowRightMultipleBinding =
            PopupWindowRightMultipleBinding.inflate(LayoutInflater.from(context))

        private val mAdapter = MultipleAdapter()
        private var mListener: OnListener<String>? = null

        init {
            setContentView(mPopupWindowRightMultipleBinding.root)
            mPopupWindowRightMultipleBinding.rvMultiple.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = mAdapter
            }
            mAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener
                // The factor arrives as its toString form, so the listener has to parse it back to
                // a number.
                mListener?.onSelected(popupWindow, position, item.speedFactor.toString())
            }
        }

        /**
         * Same order as the portrait speed sheet.
         */
        fun setData(): Builder = apply {
            // The rows are the enum order reversed, so the last declared speed is the first row;
            // positions, including the index given to setCurrentMultipleIndex, count rows in this
            // reversed order.
            mAdapter.submitList(PlaybackSpeed.values().toList().reversed())
        }

        fun setCurrentMultipleIndex(index: Int): Builder = apply {
            mAdapter.selectVideoChangeStatus(index)
        }

        fun setListener(listener: OnListener<String>?): Builder = apply {
            mListener = listener
        }
    }

    interface OnListener<T> {
        fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: T)
    }
}
