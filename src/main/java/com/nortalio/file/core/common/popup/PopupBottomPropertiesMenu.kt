/*
 * Reader settings panel built from two horizontal lists (colours and page modes), a brightness
 * seek bar, and font and night-mode buttons, all reporting through one listener typed as Any.
 * Positions overlap, since 0 and 1 come from the font buttons, the night toggle and list rows
 * alike, so callers must tell events apart by the type and value of data. The night-mode flag
 * lives only in the builder and starts off, so every new panel starts in day state.
 */
package com.nortalio.file.core.common.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.common.databinding.DialogBottomPropertiesMenuBinding
import com.nortalio.file.core.common.v.adapter.ReadFontSelectColorAdapter
import com.nortalio.file.core.common.v.adapter.ReadPageModeSelectAdapter
import com.nortalio.file.core.entity.ItemReadColor
import com.nortalio.file.core.entity.PageModeEntity

/**
 * Reader settings panel. Each control reports through the listener with its own payload: a colour
 * item, a page-mode item, "adjust_brightness" (position = brightness 0–255), "lower" / "turn_up"
 * (font size) or a Boolean (night mode on / off).
 */
class PopupBottomPropertiesMenu {

    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context) {

        val mDialogBottomPropertiesMenuBinding =
            DialogBottomPropertiesMenuBinding.inflate(LayoutInflater.from(context))

        private val mColorAdapter = ReadFontSelectColorAdapter()
        private val mPageModeAdapter = ReadPageModeSelectAdapter()
        private var mListener: OnListener<Any>? = null
        private var isNightMode = false

        init {
            setContentView(mDialogBottomPropertiesMenuBinding.root)
            mDialogBottomPropertiesMenuBinding.apply {
                rvFontColor.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                rvFontColor.adapter = mColorAdapter
                rvPageMode.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                rvPageMode.adapter = mPageModeAdapter

                // The seek bar runs from 0 to 255, so the thumb at the far right reports 255 and
                // the reported value can be used directly as a brightness level.
                progress.max = 255
                progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, value: Int, fromUser: Boolean) {
                        // Only changes made by the user are reported; setting the progress from
                        // code does not reach the listener.
                        if (fromUser) mListener?.onSelected(popupWindow, value, "adjust_brightness")
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                })

                // Font size is not kept here; each tap sends a step request, with 0 for smaller
                // and 1 for larger.
                btnFontLower.setOnClickListener { mListener?.onSelected(popupWindow, 0, "lower") }
                btnFontTurnUp.setOnClickListener { mListener?.onSelected(popupWindow, 1, "turn_up") }
                // Only shows or hides the font controls container and reports nothing.
                btnAdjustFont.setOnClickListener {
                    llAdjustFontContainer.visibility =
                        if (llAdjustFontContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
                btnAdjustDarkOrNight.setOnClickListener {
                    // The flag is flipped first, so the report carries the new state: from day, a
                    // tap sends position 1 with data true, and the next tap sends 0 with false.
                    isNightMode = !isNightMode
                    it.isSelected = isNightMode
                    mListener?.onSelected(popupWindow, if (isNightMode) 1 else 0, isNightMode)
                }
            }
            // The adapter's highlight moves before the listener runs, so the list shows the choice
            // even if the listener ignores it.
            mColorAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener
                mColorAdapter.setSelectColorIndex(position)
                mListener?.onSelected(popupWindow, position, item)
            }
            mPageModeAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener
                // Marks the tapped mode before reporting it, the same way the colour list does.
                mPageModeAdapter.setSelectColorIndex(position)
                mListener?.onSelected(popupWindow, position, item)
            }
        }

        /**
         * The value is handed straight to submitList as the colour rows, and null clears the list.
         */
        fun setList(list: ItemReadColor?): Builder = apply {
            mColorAdapter.submitList(list ?: emptyList())
        }

        fun setPageModeList(list: PageModeEntity?): Builder = apply {
            mPageModeAdapter.submitList(list ?: emptyList())
        }

        fun setListener(listener: OnListener<Any>?): Builder = apply {
            mListener = listener
        }
    }

    interface OnListener<T> {
        fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: T)
    }
}
