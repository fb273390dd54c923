/*
 * Bottom bar with two buttons that report to one listener the popup, a state code, the file list
 * and the target folder held by the builder. The fields are read when a tap happens, so setDirPath
 * and setDataList calls made while the bar is up change what the next tap reports. stateMode and
 * cancelMode decide which code each button sends, and the bar does not close itself on a tap.
 */
package com.nortalio.file.core.common.popup

import android.content.Context
import android.view.LayoutInflater
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.databinding.PopupTransferModeBinding

/**
 * Bottom bar of the cut / copy / send modes: the left button cancels, the right one confirms. The
 * listener gets the state of the tapped button (the cancel state, -1 unless set otherwise, or the
 * confirm state), the files the mode works on and the target folder.
 */
class CutModeBottomPopup {

    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context) {

        val mPopupTransferModeBinding = PopupTransferModeBinding.inflate(LayoutInflater.from(context))

        private var mListener: OnListener<Int>? = null

        /**
         * Starts at 0, so a bar built without setStateMode reports 0 from its right button.
         */
        var stateMode = 0
            private set
        var cancelMode = -1
            private set
        /**
         * Holds the caller's list by reference, so changes made to that list after setDataList
         * show up in the next report.
         */
        var dataList: MutableList<String>? = null
            private set
        var dirPath = ""
            private set

        init {
            setContentView(mPopupTransferModeBinding.root)
            mPopupTransferModeBinding.btnLeftOperate.setOnClickListener {
                // The popup is passed to the listener and left open here; closing it is up to the
                // listener.
                mListener?.onSelected(popupWindow, cancelMode, dataList, dirPath)
            }
            mPopupTransferModeBinding.btnRightOperate.setOnClickListener {
                mListener?.onSelected(popupWindow, stateMode, dataList, dirPath)
            }
        }

        fun setListener(listener: OnListener<Int>?): Builder = apply {
            mListener = listener
        }

        /**
         * State reported by the right button.
         */
        fun setStateMode(state: Int): Builder = apply {
            stateMode = state
        }

        /**
         * State reported by the left button.
         */
        fun setCancelMode(state: Int): Builder = apply {
            cancelMode = state
        }

        fun setDataList(list: MutableList<String>?): Builder = apply {
            dataList = list
        }

        fun setDirPath(path: String): Builder = apply {
            dirPath = path
        }

        fun setLeftText(text: CharSequence): Builder = apply {
            mPopupTransferModeBinding.btnLeftOperate.text = text
        }

        fun setRightText(text: CharSequence): Builder = apply {
            mPopupTransferModeBinding.btnRightOperate.text = text
        }

        /**
         * A disabled button is drawn at half alpha so its state is visible, and enabling it again
         * restores full opacity.
         */
        fun setRightEnabled(enabled: Boolean): Builder = apply {
            mPopupTransferModeBinding.btnRightOperate.isEnabled = enabled
            mPopupTransferModeBinding.btnRightOperate.alpha = if (enabled) 1f else 0.5f
        }
    }

    /**
     * Adds no members: the type parameter is not used, and the only callback is the inherited
     * onSelected.
     */
    interface OnListener<T> : CutModeBottomPopupListener
}
