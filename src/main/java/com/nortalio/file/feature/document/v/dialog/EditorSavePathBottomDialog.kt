/*
 * Lets the user browse folders in a bottom sheet and pick one as the destination for files in the
 * transfer receive temp folder. The chosen folder lives in currentPathPath: a breadcrumb click or
 * a folder-row click updates it and calls requestData, which reads the directory on an IO
 * coroutine and submits both lists on the UI thread. The save button copies the temp entries into
 * that folder, stores the path in MMKV under "key_down_path" and dismisses the sheet. The listing
 * is loaded once in onViewCreated through initRender, so a starting folder from setPath must be
 * set before the view is created.
 */
package com.nortalio.file.feature.document.v.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.R as CommonR
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.FileUtils2
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.v.adapter.RouterNavigationAdapter
import com.nortalio.file.core.entity.NavPath
import com.nortalio.file.feature.document.databinding.DialogBottomEditorSavePathBinding
import com.nortalio.file.feature.document.v.activity.RemoteServerActivity
import com.nortalio.file.feature.document.v.adapter.EditorDownLoadPathAdapter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.runOnUI

class EditorSavePathBottomDialog : BottomSheetDialogFragment() {

    /**
     * Inflated once on first access and kept for the fragment's lifetime; onCreateView returns its
     * root.
     */
    private val mBinding by lazy(LazyThreadSafetyMode.NONE) {
        DialogBottomEditorSavePathBinding.inflate(layoutInflater)
    }

    private val mFilePathNaAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RouterNavigationAdapter()
    }

    private val mEditorDownLoadPathAdapter by lazy {
        EditorDownLoadPathAdapter()
    }

    private val itemDecoration by lazy {
        RecyclerViewLinearItemDecoration.Builder(context)
            .color(getColors(R.color.app_divider_color))
            .thickness(dp2px(1))
            .firstLineVisible(false)
            .lastLineVisible(false)
            .create()
    }

    /**
     * Starts at the app download folder. setPath and both list click handlers replace it, and the
     * copy and the stored preference read it as the target.
     */
    private var currentPathPath: String? = FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, CommonR.style.AppTheme_BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return mBinding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val bottomSheet = dialog
        // Opens the sheet fully expanded instead of at its peek height.
        if (bottomSheet is BottomSheetDialog) {
            val behavior = bottomSheet.behavior
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)
            .statusBarColor(CommonR.color.white)
            .navigationBarDarkIcon(true)
            .init()

        initView()
        initRender()
        initClick()
    }

    override fun onStart() {
        // The cast holds because onCreateDialog always returns a BottomSheetDialog. It lightens
        // the dim behind the sheet to 0.2.
        super.onStart()
        (dialog as BottomSheetDialog).window?.setDimAmount(0.2f)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun initClick() {
        // Breadcrumb items are NavPath; a click moves the selection to that ancestor and reloads
        // both lists for it.
        mFilePathNaAdapter.setOnItemClickListener { _, _, position ->
            val item = mFilePathNaAdapter.items[position] as NavPath
            currentPathPath = item.path
            requestData(item.path)
        }

        // Folder rows hold File items; a click descends into that folder, passing "" to
        // requestData if the path is null.
        mEditorDownLoadPathAdapter.setOnItemClickListener { _, _, position ->
            val item = mEditorDownLoadPathAdapter.items[position] as File
            currentPathPath = item?.path
            requestData(item?.path ?: "")
        }

        setOnclickNoRepeat(arrayOf(mBinding.btnSaveDownloadPath)) {
            when (it) {
                mBinding.btnSaveDownloadPath -> {
                    // saveFilesToDownLoadPath only launches a coroutine, so dismissDialog and the
                    // MMKV write run while copies may still be in progress.
                    saveFilesToDownLoadPath()
                    dismissDialog()
                    MMKVUtil
                        .getInstance()
                        .encode("key_down_path", currentPathPath ?: "")

                }

                else -> {}
            }
        }
    }

    // Copies every received temp file into the chosen folder under a unique name, then clears the temp folder.
    fun saveFilesToDownLoadPath() {
        AppCoroutineScope.io.launch {
            println("currentPathPath:" + currentPathPath)
            var allCopied = true
            // listFiles yields null when the temp folder is missing, and orEmpty turns that into
            // an empty loop. allCopied then stays true.
            File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH).listFiles().orEmpty().apply {
                println("tempReceivedFileList:" + size)
            }.forEach { file ->
                val name = file.name
                // Directories and files get their names from separate helpers. Each name is
                // checked against the current target folder, so a copy never reuses an existing
                // entry's name.
                val uniqueName = when {
                    file.isDirectory -> FileHelper.generateUniqueFolderName(
                        currentPathPath ?: "",
                        name
                    )

                    else -> FileHelper.generateUniqueFileName(currentPathPath ?: "", name)
                }

                // Each entry shows its own success or error toast, so copying three files shows
                // three toasts.
                val result = FileUtils2.copy(file, File(currentPathPath ?: "", uniqueName))
                if (result) {
                    withContext(Dispatchers.IO) {
                        ToastHelper.successToast(null, "保存成功")
                    }

                } else {
                    allCopied = false
                    withContext(Dispatchers.IO) {
                        ToastHelper.errorToast(null, "")
                    }
                }
            }

            // Runs after the loop, so every temp entry has been copied before the temp folder is
            // removed, and only when each copy succeeded.
            if (allCopied) FileUtils2.deleteDir(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
        }

    }


    fun dismissDialog() {
        // When the host is RemoteServerActivity, its request() runs before the sheet closes; any
        // other host is only dismissed.
        if (requireActivity() is RemoteServerActivity) {
            val activity = requireActivity() as RemoteServerActivity
            activity.request()
        }

        dismiss()
    }

    /**
     * Only changes the field. Once the view exists, the lists are not reloaded until the next item
     * click.
     */
    fun setPath(path: String) {
        currentPathPath = path
    }

    fun initView() {
        mBinding.rvFilePathNav.apply {
            // The breadcrumb row scrolls horizontally, and the folder list below scrolls
            // vertically with dividers between rows.
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
            adapter = mFilePathNaAdapter
        }

        mBinding.rvDocument.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = mEditorDownLoadPathAdapter
            addItemDecoration(itemDecoration)
        }
    }

    fun initRender() {
        // Loads the initial folder; a null path is passed on as "".
        requestData(currentPathPath ?: "")
    }

    fun requestData(path: String) {
        // The listing and the breadcrumb split run on the IO scope. The adapters are touched only
        // inside runOnUI, so both lists change together on the UI thread.
        AppCoroutineScope.io.launch {
            val list = FileHelper.getDirectoryList(path)

            val navPathList = FileHelper.getDirectoryPathComponents(path, 0).toMutableList()

            runOnUI {
                mEditorDownLoadPathAdapter.submitList(list)
                mFilePathNaAdapter.submitList(navPathList)
            }
        }
    }
}
