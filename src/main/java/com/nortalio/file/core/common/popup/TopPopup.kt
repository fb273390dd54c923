/*
 * Top bar with two buttons and a title label; both buttons report through one listener together
 * with the select-all flag and the button's current label. The builder keeps the flag between
 * taps, and setSelectedAll lets the screen correct it when the selection changes elsewhere, so the
 * next left tap reports the real state.
 */
package com.nortalio.file.core.common.popup

import android.content.Context
import android.view.LayoutInflater
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.databinding.PopupWindowTopBinding

/**
 * Top bar of multi-select mode: "全选" on the left (position 0), the selected count in the middle
 * and "完成" on the right (position 1).
 */
class TopPopup {

    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context) {

        val mPopupWindowTopBinding = PopupWindowTopBinding.inflate(LayoutInflater.from(context))

        private var mListener: OnListener<String>? = null

        /**
         * Select-all state before the next tap on the left button; each tap reports it and flips it.
         */
        private var isSelectedAll = false

        init {
            setContentView(mPopupWindowTopBinding.root)
            mPopupWindowTopBinding.btnSelectAll.setOnClickListener {
                // The old value is reported: starting from false, a tap reports false and leaves
                // the flag true, and the next tap reports true and leaves it false.
                val state = isSelectedAll
                isSelectedAll = !isSelectedAll
                // The label is read when the tap happens, so the text last set by
                // setTextLeftStatus is what the listener receives.
                mListener?.onSelected(popupWindow, state, 0, mPopupWindowTopBinding.btnSelectAll.text.toString())
            }
            mPopupWindowTopBinding.btnComplete.setOnClickListener {
                // The right button leaves the flag as it is and reports the value the next left
                // tap would report.
                mListener?.onSelected(popupWindow, isSelectedAll, 1, mPopupWindowTopBinding.btnComplete.text.toString())
            }
        }

        fun setListener(listener: OnListener<String>?): Builder = apply {
            mListener = listener
        }

        fun setTextSelectCount(text: String): Builder = apply {
            mPopupWindowTopBinding.tvStatisticsCountTitle.text = text
        }

        fun setTextLeftStatus(text: String): Builder = apply {
            mPopupWindowTopBinding.btnSelectAll.text = text
        }

        fun setTextRightStatus(text: String): Builder = apply {
            mPopupWindowTopBinding.btnComplete.text = text
        }

        fun setSelectedAll(selectedAll: Boolean): Builder = apply {
            isSelectedAll = selectedAll
        }
    }

    interface OnListener<T> {
        fun onSelected(popupWindow: BasePopupWindow?, isSelectedAll: Boolean, position: Int, data: T)
    }
}
