/*
 * The builder owns one adapter for its whole lifetime, and setList replaces its rows. The click
 * handler set in init looks up the tapped row, closes the popup, and only then calls the listener
 * with the row and its position.
 */
package com.nortalio.file.core.common.popup

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.common.databinding.PopupWindowListBinding
import com.nortalio.file.core.common.popup.adapter.ListPopupAdapter
import com.nortalio.file.core.entity.PopItem

/**
 * Drop-down menu (icon + name per row) shown under the title bar's right button. A tap closes the
 * menu and reports the row.
 */
class ListPopup {

    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context) {

        val mPopupWindowListBinding = PopupWindowListBinding.inflate(LayoutInflater.from(context))

        private val mAdapter = ListPopupAdapter()
        private var mListener: OnListener<PopItem>? = null

        init {
            setContentView(mPopupWindowListBinding.root)
            // A narrow menu: the screens' -96dp x offset lines its right edge up with the title
            // bar's right button.
            setWidth(dp2px(136))
            mPopupWindowListBinding.rvPopupList.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = mAdapter
            }
            // When getItem gives no item for the position, the tap is ignored and the popup stays
            // open.
            mAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener
                // The window is captured before dismiss, so the listener receives the window that
                // was showing, whatever dismiss does to the builder's reference.
                val popupWindow = popupWindow
                dismiss()
                mListener?.onSelected(popupWindow, position, item)
            }
        }

        fun setList(list: List<PopItem>?): Builder = apply {
            // A null list shows an empty menu rather than keeping the old rows.
            mAdapter.submitList(list ?: emptyList())
        }

        fun setListener(listener: OnListener<PopItem>?): Builder = apply {
            mListener = listener
        }
    }

    interface OnListener<T> {
        fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: T)
    }
}
