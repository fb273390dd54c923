/*
 * Bottom bar whose two text buttons send their taps to one listener as an index, while the caller
 * keeps the middle label up to date through setTextSelectCount as the selection changes. The
 * listener is read when a tap happens, so it may be set after init has attached the click
 * handlers.
 */
package com.nortalio.file.core.common.popup

import android.content.Context
import android.view.LayoutInflater
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.databinding.PopupWindowBottomTransferModeBinding

/**
 * Bottom bar of the send mode: "取消" reports position 0, "发送" position 1; the middle text shows
 * the selected count.
 */
class BottomTransferPopup {

    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context) {

        val mPopupWindowBottomTransferModeBinding =
            PopupWindowBottomTransferModeBinding.inflate(LayoutInflater.from(context))

        private var mListener: OnListener<String>? = null

        init {
            setContentView(mPopupWindowBottomTransferModeBinding.root)
            // The null-safe call drops taps made before setListener runs or after the listener is
            // cleared with null.
            mPopupWindowBottomTransferModeBinding.tvCancel.setOnClickListener { mListener?.onSelected(0) }
            mPopupWindowBottomTransferModeBinding.tvSendFiles.setOnClickListener { mListener?.onSelected(1) }
        }

        fun setListener(listener: OnListener<String>?): Builder = apply {
            mListener = listener
        }

        fun setTextSelectCount(text: String): Builder = apply {
            mPopupWindowBottomTransferModeBinding.tvSelectedNumber.text = text
        }
    }

    /**
     * The type parameter plays no part in onSelected; only the position reaches the caller.
     */
    interface OnListener<T> {
        fun onSelected(position: Int)
    }
}
