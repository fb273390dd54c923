package com.nortalio.file.feature.document.v.activity

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.ext.isDirExists
import com.nortalio.file.core.base.ext.toArrayLists
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.databinding.DialogBottomArrangementBinding
import com.nortalio.file.core.common.databinding.DialogBottomCompressModeBinding
import com.nortalio.file.core.common.databinding.DialogBottomCreateMethodBinding
import com.nortalio.file.core.common.databinding.DialogBottomEditorTextBinding
import com.nortalio.file.core.common.databinding.DialogBottomStoragePermissionDescBinding
import com.nortalio.file.core.common.databinding.DialogBottomTransferMethodBinding
import com.nortalio.file.core.common.databinding.DialogBottomUnzipBinding
import com.nortalio.file.core.common.databinding.DialogEditorBottomBinding
import com.nortalio.file.core.common.databinding.DialogImportContractsModeBinding
import com.nortalio.file.core.common.ext.getContacts
import com.nortalio.file.core.common.ext.insertContacts
import com.nortalio.file.core.common.popup.BottomEditorPopup
import com.nortalio.file.core.common.popup.BottomTransferFilePopup
import com.nortalio.file.core.common.popup.TopPopup
import com.nortalio.file.core.common.utils.SafUtil
import com.nortalio.file.core.common.v.adapter.DocumentAdapter
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.vm.DocumentViewModel
import com.nortalio.file.core.common.widget.decorator.GridDividerItemDecoration
import com.nortalio.file.core.common.widget.dialog.DialogSheet
import com.nortalio.file.core.common.widget.dialog.adapter.ArrangementAdapter
import com.nortalio.file.core.common.widget.popupwindow.XPopWindow
import com.nortalio.file.core.entity.Contact
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.feature.document.databinding.ActivityDocumentBinding
import kotlinx.coroutines.launch
import router.RouteNavigator
import java.io.File

@RegisterEventBus
@Route(path = "/document/DocumentActivity")
class DocumentActivity : AppActivity<ActivityDocumentBinding, DocumentViewModel>(),
    XPopWindow.IXPopupListener {

    private var currentFolderPath: String = ""
    /**
     * Column count shared with the grid divider so both agree on layout.
     */
    private val spanCount by lazy { 3 }
    private val selectFilePathList = arrayListOf<String>()
    private val selectDocumentFilePathList by lazy { arrayListOf<DocumentFile>() }
    private lateinit var newFileName: String
    private var lastSelectedIndex = 0
    private var mSortType = -1
    private val mDocumentAdapter by lazy { DocumentAdapter() }
    private val mArrangementAdapter by lazy { ArrangementAdapter() }
    private val itemDecoration by lazy {
        GridDividerItemDecoration(spanCount, 0, true)
            .setLineThickness(3)
            .setLineColor(Color.WHITE)
    }
    private val itemLinearDecoration by lazy {
        RecyclerViewLinearItemDecoration.Builder(this)
            .color(Color.WHITE)
            .thickness(3)
            .create()
    }
    private val mSAFUtil by lazy { SafUtil(this) }
    private var mTitleHeight: Int = 0

    // 内存上次选择的Position
    private var mCurrentPosition = 0
    private var documentFile: DocumentFile? = null
    private lateinit var mCurrentDirectoryPath: String

    private var selectPathUriList: List<String> = arrayListOf()

    //弹窗区域 - Start
    private val mDialogSheet by lazy { DialogSheet(this) }
    private val mDialogEditorBottomBinding by lazy {
        DialogEditorBottomBinding.inflate(layoutInflater)
    }
    private val mDialogBottomArrangementBinding by lazy {
        DialogBottomArrangementBinding.inflate(layoutInflater)
    }
    private val mDialogBottomCompressModeBinding by lazy {
        DialogBottomCompressModeBinding.inflate(layoutInflater)
    }
    private val mDialogBottomUnzipBinding by lazy {
        DialogBottomUnzipBinding.inflate(layoutInflater)
    }
    private val mDialogDialogImportContractsModeBinding: DialogImportContractsModeBinding by lazy {
        DialogImportContractsModeBinding.inflate(layoutInflater)
    }
    private val mDialogBottomEditorTextBinding by lazy {
        DialogBottomEditorTextBinding.inflate(layoutInflater)
    }
    private val mDialogBottomTransferMethodBinding by lazy {
        DialogBottomTransferMethodBinding.inflate(layoutInflater)
    }
    private val mDialogBottomCreateMethodBinding by lazy {
        DialogBottomCreateMethodBinding.inflate(layoutInflater)
    }
    private val mDialogBottomStoragePermissionDescBinding by lazy {
        DialogBottomStoragePermissionDescBinding.inflate(layoutInflater)
    }

    private lateinit var mTopPopup: TopPopup.Builder
    private lateinit var mBottomEditorPopup: BottomEditorPopup.Builder
    private lateinit var mBottomTransferFilePopup: BottomTransferFilePopup.Builder

    //弹窗区域 - End

    internal var isMultipleChoice = false

    private var localContractList: List<Contact> = arrayListOf()
    private var improtContractList: List<Contact> = arrayListOf()

    /**
     * 导入联系人
     */
    private fun getLocalContractList(mode: Int) {
        // The current contacts are backed up before the import is parsed, so parseContract runs
        // against a saved copy. A failed read does nothing.
        getContacts(this@DocumentActivity, {
            localContractList = it
            backupDeleteContact()
            parseContract(mode)
        }, { }
        )
    }

    /**
     * Resets all multi-select state and notifies other screens through the event bus. Each popup
     * builder is dismissed only if it was ever created, because reading an unset lateinit property
     * throws.
     */
    internal fun exitMultiple() {
        clearData()
        // -1 means no remembered position after leaving multi-select.
        mCurrentPosition = -1
        isMultipleChoice = false
        mDocumentAdapter.changeMultipleChoiceMode(isMultipleChoice)
        mDocumentAdapter.clearSelection()
        val data = EventData(20231123, isMultipleChoice)
        EventBusUtils.postEvent(data)
        if (::mTopPopup.isInitialized) {
            mTopPopup.dismiss()
        }
        if (::mBottomEditorPopup.isInitialized) {
            mBottomEditorPopup.dismiss()
        }
        if (::mBottomTransferFilePopup.isInitialized) {
            mBottomTransferFilePopup.dismiss()
        }
    }

    /**
     * Each extractor empties the external cache first. externalCacheDir must be non-null here,
     * which requires mounted external storage.
     */
    private fun extractZip() {
        FileUtils.clearDirectory(externalCacheDir!!)
    }

    private fun extract7z() {
        FileUtils.clearDirectory(externalCacheDir!!)
        showExtractArchive(1, false)
    }

    private fun extractRar() {
        FileUtils.clearDirectory(externalCacheDir!!)
        showExtractArchive(2, false)
    }

    /**
     * Depth-first walk that adds only files to fileList and descends into subdirectories. A null
     * or non-directory argument adds nothing.
     */
    private fun getAllFilesInDirectory(
        directory: DocumentFile?, fileList: MutableList<DocumentFile>
    ) {
        if (directory != null && directory.isDirectory) {
            val files = directory.listFiles()
            for (file in files) {
                if (file.isFile) {
                    fileList.add(file)
                } else if (file.isDirectory) {
                    getAllFilesInDirectory(file, fileList)
                }
            }
        }
    }

    /**
     * Uses mCurrentDirectoryPath when it is an existing directory, and its parent otherwise. This
     * keeps listings pointed at a folder even when the stored path names a file.
     */
    private fun getCurrentFolderPath() {
        lifecycleScope.launch {
            // The local copy shadows the field, so the qualified name below is what writes the
            // field.
            val currentFolderPath = mCurrentDirectoryPath
            this@DocumentActivity.currentFolderPath = if (File(currentFolderPath).isDirExists()) {
                currentFolderPath
            } else {
                File(currentFolderPath).parentFile.path
            }
        }
    }

    /**
     * Strips the base directory's URI path as a prefix, so base "/a/b" and file "/a/b/c/d.txt"
     * give "/c/d.txt" with its leading separator. A file outside the base falls back to its bare
     * display name, or "" when it has none.
     */
    private fun getRelativePath(baseDirectory: DocumentFile, file: DocumentFile): String {
        val basePath = baseDirectory.uri.path ?: ""
        val filePath = file.uri.path ?: ""
        return if (filePath.startsWith(basePath)) {
            filePath.substring(basePath.length)
        } else {
            file.name ?: ""
        }
    }

    /**
     * Maps the sort mode and direction to one sort code: 1 gives 6/7, 2 gives 4/5, 3 gives 2/3,
     * any other mode gives 0/1, with the even code meaning descending. For example, mode 2
     * descending stores 4.
     */
    private fun getSortConditionFileList(mode: Int, isDescend: Boolean) {
        mSortType = when (mode) {
            1 -> {
                if (isDescend) 6 else 7
            }

            2 -> {
                if (isDescend) 4 else 5
            }

            3 -> {
                if (isDescend) 2 else 3
            }

            else -> {
                if (isDescend) 0 else 1
            }
        }
        // Refreshes currentFolderPath first. On the main thread, lifecycleScope's immediate
        // dispatcher runs that block at once, so the path is set before getFileLists reads it.
        getCurrentFolderPath()
        mViewModel.getFileLists(true, currentFolderPath, mSortType)
    }

    private var requestMode = 0

    private fun insertContacts() {
        insertContacts(improtContractList, FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH) { isSuccess ->
            lifecycleScope.launch {
                Toaster.show(if (isSuccess) "导入成功" else "导入失败")
            }
        }
    }

    /**
     * 按新文件名查找其在列表中的位置，未设置文件名时返回 -1
     */
    private fun lastSelectedLocation(): Int {
        if (::newFileName.isInitialized && !TextUtils.isEmpty(newFileName)) {
            mDocumentAdapter.items.forEachIndexed { index, documentFile ->
                val fileName = documentFile.name
                if (fileName == newFileName) {
                    lastSelectedIndex = index
                }
            }
            return lastSelectedIndex
        }
        return -1
    }

    /**
     * Mode 1 hands the picker the URI strings and the current DocumentFile's URI, so documentFile
     * must be set then. Other modes pass plain file paths with an empty jump URI.
     */
    private fun moveFile() {
        if (selectFilePathList.size > 0) {
            val path = Uri.parse("/document/PathSelectionActivity")
            if (requestMode == 1) {
                RouteNavigator.getInstance().build(path)
                    .withInt("key_move_folder_mode", 1)
                    .withInt("key_move_path_uri_mode", 1)
                    .withInt("key_select_mode", 0)
                    .withString("key_back_folder", currentFolderPath)
                    .withString("key_select_current_folder", currentFolderPath)
                    .withString(
                        "key_jump_select_uri", if (requestMode == 1) {
                            documentFile!!.uri.toString()
                        } else {
                            ""
                        }
                    )
                    .withStringArrayList(
                        "key_select_path_list", selectPathUriList.toArrayLists()
                    ).navigation()
            } else {
                RouteNavigator.getInstance().build(path)
                    .withInt("key_move_folder_mode", 1)
                    .withInt("key_move_path_uri_mode", 0)
                    .withInt("key_select_mode", 0)
                    .withString("key_back_folder", currentFolderPath)
                    .withString("key_select_current_folder", currentFolderPath)
                    .withString(
                        "key_jump_select_uri", if (requestMode == 1) {
                            documentFile!!.uri.toString()
                        } else {
                            ""
                        }
                    )
                    .withStringArrayList("key_select_path_list", selectFilePathList).navigation()
            }
            // Selection is cleared as soon as the picker is opened, not after the move completes.
            mDocumentAdapter.clearSelection()
        } else {
            Toaster.show("未勾选文件")
        }
    }
}
