/*
 * Bubble of three clickable rows wired in init by index, so the position each row reports follows
 * the order of the list built there. Every tap goes through onItemClick, which keeps the window
 * reference, dismisses the bubble and then calls the listener with the row's label and view.
 */
package com.nortalio.file.core.common.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.databinding.LayoutBubbleLayoutBinding

/**
 * Bubble above the "更多" cell of the bottom bar: 复制 (0), 压缩 (1), 保存 (2). A tap closes the
 * bubble and reports the position, its label and the tapped view.
 */
class MoreToolsPopup {

    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context) {

        val mLayoutBubbleLayoutBinding = LayoutBubbleLayoutBinding.inflate(LayoutInflater.from(context))

        private var mListener: OnListener<String>? = null

        init {
            setContentView(mLayoutBubbleLayoutBinding.root)
            // The index in this list is the position a row reports, so reordering the pairs
            // changes what each row reports.
            listOf(
                mLayoutBubbleLayoutBinding.llCopy to "复制",
                mLayoutBubbleLayoutBinding.llCompress to "压缩",
                mLayoutBubbleLayoutBinding.llSave to "保存"
            ).forEachIndexed { position, (view, label) ->
                view.setOnClickListener { onItemClick(position, label, it) }
            }
        }

        private fun onItemClick(position: Int, label: String, view: View) {
            // Taken before dismiss, so the listener still gets the window that was showing.
            val popupWindow = popupWindow
            dismiss()
            mListener?.onSelected(popupWindow, position, label, view)
        }

        fun setListener(listener: OnListener<String>?): Builder = apply {
            mListener = listener
        }
    }

    interface OnListener<T> {
        fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: T, view: View)
    }
}
