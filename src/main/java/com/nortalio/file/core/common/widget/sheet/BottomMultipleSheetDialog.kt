/*
 * Shows a bottom sheet that lists every PlaybackSpeed value in reverse declaration order and
 * reports the tapped speed to a registered listener. onViewCreated runs three steps in order: it
 * wires the RecyclerView to the adapter, fills the list and marks the starting selection, then
 * installs the click handler. A tap sends the position and speed factor onward, moves the
 * adapter's selection mark and closes the sheet. Callers register the listener through
 * setOnMultipleListItemClickListener; if none is set, a tap still selects and dismisses.
 */
package com.nortalio.file.core.common.widget.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.common.databinding.DialogBottomMultipleBinding
import com.nortalio.file.core.common.v.adapter.MultipleAdapter
import com.nortalio.file.core.entity.video.PlaybackSpeed
import kotlinx.coroutines.launch

class BottomMultipleSheetDialog :
    BaseBottomDialog<DialogBottomMultipleBinding>() {

    private var onMultipleListItemClickListener: OnMultipleListItemClickListener? = null
    private val mMultipleAdapter by lazy {
        MultipleAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initRender()
        initClick()
    }

    private fun initClick() {
        // The index i refers to the reversed list, so position 0 is the last declared
        // PlaybackSpeed. The listener is told before the selection moves and before the sheet is
        // dismissed.
        mMultipleAdapter.setOnItemClickListener { adapter, view, i ->
            onMultipleListItemClickListener?.onMultipleItemClick(
                i,
                (adapter.items[i] as PlaybackSpeed).speedFactor
            )
            mMultipleAdapter.selectVideoChangeStatus(i)
            dismiss()
        }
    }

    private fun initRender() {
        lifecycleScope.launch {
            // Reversing moves the enum's first declared constant to the end, so in a list of n
            // speeds it sits at index n - 1.
            val playbackList = PlaybackSpeed.values().toList().reversed()

            mMultipleAdapter.submitList(playbackList)
            // Marks that last row, the first declared constant, as selected each time the view is
            // created, whatever was picked before.
            mMultipleAdapter.selectVideoChangeStatus(playbackList.size - 1)
        }
    }

    private fun initView() {
        val rvMultiple: RecyclerView? = mBinding.rvMultiple
        rvMultiple?.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mMultipleAdapter
            addItemDecoration(
                RecyclerViewLinearItemDecoration.Builder(requireActivity())
                    .color(
                        getColors(R.color.app_dark_window_background_color)
                    )
                    .firstLineVisible(true)
                    .lastLineVisible(false)
                    .thickness(0.5f.dp2px().toInt())
                    .create()
            )
        }
    }

    fun setOnMultipleListItemClickListener(listener: OnMultipleListItemClickListener) {
        this.onMultipleListItemClickListener = listener
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DialogBottomMultipleBinding.inflate(inflater, container, false)


    /**
     * Receives the tapped row's index in the reversed list and that entry's speedFactor.
     */
    interface OnMultipleListItemClickListener {
        fun onMultipleItemClick(position: Int, speed: Float)
    }
}
