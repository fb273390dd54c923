/*
 * A popup builder that shows its items in a one-row grid and tracks which cells may be clicked.
 * setList, setDisabledTransfer and setDisabledRename all end in updateState. updateState
 * recomputes the enabled positions from the current item count and the two flags, then passes them
 * to the adapter. The click listener checks that set through mStateList before calling OnListener.
 * The flags are kept here so that a later setList keeps positions 0 and 2 disabled.
 */
package com.nortalio.file.core.common.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.databinding.PopupWindowBottomEditorBinding
import com.nortalio.file.core.common.popup.adapter.BottomEditorAdapter
import com.nortalio.file.core.entity.PopItem

/**
 * Bottom bar of multi-select mode: one cell per item (发送, 剪切, 重命名, 删除, 更多). A tap on an
 * enabled cell reports its position, item and view.
 */
class BottomEditorPopup {

    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context) {

        val mPopupWindowBottomEditorBinding = PopupWindowBottomEditorBinding.inflate(LayoutInflater.from(context))

        private val mAdapter = BottomEditorAdapter()
        private var mListener: OnListener<PopItem>? = null

        /** 发送 and 重命名 cells that are currently disabled. */
        private var isDisabledTransfer = false
        private var isDisabledRename = false

        init {
            setContentView(mPopupWindowBottomEditorBinding.root)
            mPopupWindowBottomEditorBinding.rvBottomEditorList.apply {
                // Five columns until setList resizes the span count to match the item count.
                layoutManager = GridLayoutManager(context, 5)
                adapter = mAdapter
                itemAnimator = null
            }
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener
                // Clicks on disabled cells stop here: the item is still looked up, but no listener
                // is told.
                if (mAdapter.mStateList.contains(position)) {
                    mListener?.onSelected(popupWindow, position, item, view)
                }
            }
        }

        fun setList(list: List<PopItem>?): Builder = apply {
            val items = list ?: emptyList()
            (mPopupWindowBottomEditorBinding.rvBottomEditorList.layoutManager as GridLayoutManager).spanCount =
                items.size.coerceAtLeast(1)
            mAdapter.submitList(items)
            updateState()
        }

        /**
         * Disables 发送 (position 0), e.g. while the selection holds a folder.
         */
        fun setDisabledTransfer(isDisabled: Boolean): Builder = apply {
            isDisabledTransfer = isDisabled
            // The flag is passed both to the adapter and to updateState, which removes position 0
            // from the enabled set.
            mAdapter.setDisabledTransfer(isDisabled, 0)
            updateState()
        }

        /**
         * Disables 重命名 (position 2), e.g. unless exactly one item is selected.
         */
        fun setDisabledRename(isDisabled: Boolean): Builder = apply {
            isDisabledRename = isDisabled
            mAdapter.setDisabledRename(isDisabled, 2)
            updateState()
        }

        fun setListener(listener: OnListener<PopItem>?): Builder = apply {
            mListener = listener
        }

        private fun updateState() {
            val enabled = mAdapter.items.indices.toMutableSet()
            if (isDisabledTransfer) enabled.remove(0)
            if (isDisabledRename) enabled.remove(2)
            // Example: five items with both flags set leave positions 1, 3 and 4 enabled.
            mAdapter.updateState(enabled)
        }
    }

    interface OnListener<T> {
        fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: T, view: View)
    }
}
