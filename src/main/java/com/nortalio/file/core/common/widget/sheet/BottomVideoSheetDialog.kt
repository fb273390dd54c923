/*
 * Shows a bottom sheet that lists video files and reports which one the user picks. Callers set
 * the mode, folder path or path list, the current index and the click listener before the dialog's
 * view is created, because initRender reads those fields once, when the view is created. On view
 * creation the list is set up, the files are loaded in a lifecycle coroutine, and the selection is
 * highlighted. A tap hands the chosen File to the listener, marks that row and dismisses the
 * sheet.
 */
package com.nortalio.file.core.common.widget.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.databinding.DialogBottomVideoBinding
import com.nortalio.file.core.common.v.adapter.VideoListAdapter
import java.io.File
import kotlinx.coroutines.launch

class BottomVideoSheetDialog : BaseBottomDialog<DialogBottomVideoBinding>() {

    /**
     * Row to highlight once loading finishes; it is read only in initRender, so later changes do
     * not reach a sheet that is already shown.
     */
    private var mCurrentVideoIndex: Int = 0

    private var mVideoMode = 0

    private var onVideoListItemClickListener: OnVideoListItemClickListener? = null

    private var mFolderPath: String = ""

    private val mVideoListAdapter by lazy { VideoListAdapter() }

    private var mVideoPathList: List<String> = ArrayList()

    /**
     * Public, but replaced by initRender with the loaded files; it stays empty until that
     * coroutine runs.
     */
    var videoFiles: List<File> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initRender()
        initClick()
    }

    private fun initClick() {
        mVideoListAdapter.setOnItemClickListener { adapter, _, position ->
            onVideoListItemClickListener?.onVideoItemClick(position, adapter.items[position] as File)
            mVideoListAdapter.selectVideoChangeStatus(position)
            dismiss()
        }
    }

    private fun initRender() {
        lifecycleScope.launch {
            // Modes 0 and 2 scan the folder; any other mode uses the given path list
            videoFiles = if (mVideoMode == 0 || mVideoMode == 2) {
                // A null result from the folder scan becomes an empty list, so the sheet opens
                // with no rows instead of failing.
                FileUtils.getVideoFiles(File(mFolderPath))?.toMutableList() ?: ArrayList()
            } else {
                mVideoPathList.map { File(it) }.toMutableList()
            }
            println("mVideoMode:${mVideoMode};${mFolderPath}")
            mVideoListAdapter.submitList(videoFiles)
            // Runs after submitList so the index is applied to the list just loaded; for example,
            // index 2 marks the third video.
            mVideoListAdapter.selectVideoChangeStatus(mCurrentVideoIndex)
        }
    }

    private fun initView() {
        mBinding.rvVideo?.apply {

            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mVideoListAdapter

            addItemDecoration(
                RecyclerViewLinearItemDecoration.Builder(requireActivity())
                    .color(getColors(R.color.app_dark_window_background_color))
                    .firstLineVisible(true)
                    .lastLineVisible(false)
                    .thickness(dp2px(0.5f).toInt())
                    .create()
            )
        }
    }

    fun setCurrentFolderPath(
        mode: Int = 0,
        path: String,
        videoPathList: List<String>? = null
    ) {
        mVideoMode = mode

        // A null list keeps whatever list was stored before, so a call that omits it does not
        // clear an earlier path list.
        if (videoPathList != null) {
            mVideoPathList = videoPathList
        }

        mFolderPath = path
        println("mFolderPath:${path}")
    }

    fun setCurrentVideoIndex(index: Int) {
        mCurrentVideoIndex = index
    }

    fun setOnVideoListItemClickListener(listener: OnVideoListItemClickListener) {
        onVideoListItemClickListener = listener
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogBottomVideoBinding {
        return DialogBottomVideoBinding.inflate(inflater, container, false)
    }

    interface OnVideoListItemClickListener {
        fun onVideoItemClick(position: Int, file: File)
    }
}
