package com.nortalio.file.feature.document.v.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter4.BaseQuickAdapter
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.ext.isFileExists
import com.nortalio.file.core.base.ext.getSdCardDirectoryPath
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.getMimeType
import com.nortalio.file.core.common.ext.launchActivityIntent
import com.nortalio.file.core.common.ext.isPathOnThRoot
import com.nortalio.file.core.common.utils.GsonUtil
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.preview.PreviewImageModel
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.vm.DocumentViewModel
import com.nortalio.file.core.common.widget.popupwindow.XPopWindow
import com.nortalio.file.core.entity.Contact
import com.nortalio.file.core.image.beans.OpenImageUrl
import com.nortalio.file.feature.document.databinding.ActivityDocumentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import router.RouteNavigator
import permission.PermissionRequester

/**
 * Lists a folder either by file path or by DocumentFile tree, and opens its items by media type.
 */
@RegisterEventBus
@Route(path = "/document/DocumentActivity")
class DocumentActivity : AppActivity<ActivityDocumentBinding, DocumentViewModel>(),
    XPopWindow.IXPopupListener {

    // mode == 1 external
    private var mCurrentDirectoryUri: Uri? = null
    /**
     * Items not yet loaded after the initial batch in mode 1.
     */
    private var remainingBatchList: MutableList<DocumentFile> = mutableListOf()

    private var documentFile: DocumentFile? = null

    private var currentFolderPath: String = ""

    // mode == 0 internal
    private lateinit var mCurrentDirectoryPath: String

    /**
     * 1 browses a DocumentFile tree through mCurrentDirectoryUri; 0 browses a file path.
     */
    private var requestMode = 0

    private var isMultipleChoice = false

    /**
     * 0 means grid layout, any other value linear.
     */
    private var layoutMode = 0

    /**
     * Holds "current_index" mapped to the adapter position of the image shown in the preview.
     */
    private var previewSelectMap: HashMap<String, Int> = HashMap()

    private var improtContractList: MutableList<Contact> = mutableListOf()

    private fun onBindViewClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        openFile(position, 0)
    }

    private fun openFile(clickRecycleIndex: Int, mode: Int) {
        val fileDoc = mDocumentAdapter.items[clickRecycleIndex]
        val documentPath = fileDoc.path
        mViewModel.insertBrowserData(documentPath ?: "")
        val documentFile = File(documentPath!!)
        val fileConstant = fileDoc.mediaMode
        when (fileConstant) {

            1 -> {

                val documentPathList = mutableListOf<String>()
                val list = mutableListOf<PreviewImageModel>()
                val previewSelectList = mutableListOf<String>()
                val previewAllDataList = mutableListOf<PreviewImageModel>()
                // The list and documentPathList hold only mediaMode 1 entries. previewAllDataList
                // holds every item in adapter order, so its indices match adapter positions.
                mDocumentAdapter.items.forEachIndexed { index, fileDoc ->
                    if (fileDoc.mediaMode == 1) {
                        documentPathList.add(fileDoc.path!!)
                        list.add(PreviewImageModel(fileDoc.path))
                    }
                    previewAllDataList.add(PreviewImageModel(fileDoc.path))
                }

                // Selected paths are passed only in multiple-choice mode; otherwise the preview
                // gets an empty selection.
                if (isMultipleChoice){
                    val data = mDocumentAdapter.getSelectedItemList()
                    data?.forEach {
                        previewSelectList.add(it.path!!)
                    }
                }
                // The two indices differ because images are counted among image items only while
                // clickRecycleIndex counts every row. For items [doc, img, img], a click on row 2
                // passes 1 and 2.
                previewPicture(list,previewSelectList,previewAllDataList,documentPathList.indexOf(documentPath),clickRecycleIndex)
            }

            2 -> {
                openVideo(0, mCurrentDirectoryPath, "")
            }

            3 -> {
                openVideo(2, mCurrentDirectoryPath, "")
            }

            0 -> {
                if (FileUtils.isTextFile(documentFile)) {
                    // Mode 0, used by item clicks, opens the reader directly. Any other mode shows
                    // the action sheet.
                    if (mode == 0)
                        RouteNavigator.getInstance()
                            .build(Uri.parse("/common/OpenTextActivity"))
                            .withString("key_open_txt_path", mCurrentDirectoryPath)
                            .navigation()
                    else openText()
                } else {
                    // Files that are not text are handed to FileHelper.openLocalFile.
                    FileHelper.openLocalFile(mCurrentDirectoryPath)
                }
            }
        }
    }

    private fun openText() {
        mDialogSheet.setView(mDialogBottomEditorTextBinding.root)
        mDialogSheet.setCancelable(true)
        mDialogSheet.setCancelableOnTouchOutside(true)
        setOnclickNoRepeat(
            mDialogBottomEditorTextBinding.btnEditor,
            mDialogBottomEditorTextBinding.btnRead,
            mDialogBottomEditorTextBinding.btnThird,
            mDialogBottomEditorTextBinding.btnCancel
        ) {
            // Falls back to an empty string when no directory URI is set.
            val jumpSelectDocumentUri = mCurrentDirectoryUri?.toString() ?: ""
            when (it) {
                mDialogBottomEditorTextBinding.btnEditor -> {
                    mDialogSheet.dismiss()
                    RouteNavigator.getInstance()
                        .build(Uri.parse("/common/TextEditorActivity"))
                        .withString("key_open_txt_path", mCurrentDirectoryPath)
                        .withString("key_jump_select_uri", jumpSelectDocumentUri)
                        .navigation()
                }

                mDialogBottomEditorTextBinding.btnRead -> {
                    mDialogSheet.dismiss()
                    RouteNavigator.getInstance()
                        .build(Uri.parse("/common/OpenTextActivity"))
                        .withString("key_open_txt_path", mCurrentDirectoryPath)
                        .withString("key_jump_select_uri", jumpSelectDocumentUri)
                        .navigation()
                }

                mDialogBottomEditorTextBinding.btnThird -> {
                    mDialogSheet.dismiss()
                    // Mode 1 passes the document URI as it is. Otherwise a file URI is built from
                    // the current path.
                    val currentUri = if (requestMode == 1) {
                        mCurrentDirectoryUri
                    } else {
                        Uri.fromFile(File(mCurrentDirectoryPath))
                    }
                    val intent = Intent().apply {
                        this.action = Intent.ACTION_VIEW
                        setDataAndType(currentUri!!, currentUri.getMimeType(this@DocumentActivity))
                        // Lets the receiving app read the URI it is handed.
                        this.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    this.launchActivityIntent(intent)
                }

                mDialogBottomEditorTextBinding.btnCancel -> {
                    mDialogSheet.dismiss()
                }
            }
        }
        mDialogSheet.show()
    }

    private fun parseContract(mode: Int) {
        lifecycleScope.launch {
            val contractFile =
                File(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH + File.separator + "contacts" + File.separator + "contacts.json")
            // Nothing is parsed or shown when contacts.json is absent.
            if (contractFile.isFileExists()) {
                val contractJson = contractFile.readText()
                improtContractList =
                    GsonUtil.parseString2List(contractJson, Contact::class.java) as MutableList<Contact>
                // parseContractMain runs on the main thread.
                withContext(Dispatchers.Main) {
                    parseContractMain(mode)
                }
            }
        }
    }

    private fun previewPictureLayoutId(
        openImageUrl: OpenImageUrl,
        position: Int
    ): Int {
        // The id must follow the same layoutMode rule as the layout manager casts, or the preview
        // targets the wrong view.
        return if (layoutMode == 0) R.id.ivGirdFileType else R.id.ivLinearFileType
    }

    // Scrolls the list to the image shown in the preview and keeps the drag selection in step
    private fun previewPictureClick(
        openImageUrl: OpenImageUrl,
        position: Int
    ) {
        println("openImageUrl:" + openImageUrl.imageUrl + ";" + "position:" + position)
        mDocumentAdapter.items.forEachIndexed { index, fileDoc ->
            if (requestMode == 1) {
                val fileUri = fileDoc.uri.toString()
                if (openImageUrl.imageUrl == fileUri) {
                    // containsValue checks every entry, so an index already recorded under any key
                    // is not scrolled to or recorded again.
                    if (!previewSelectMap.containsValue(index)) {
                        // The cast assumes layoutMode agrees with the RecyclerView's layout
                        // manager. A mismatch throws ClassCastException.
                        val layoutManager = if (layoutMode == 0) {
                            mBinding.rvDocumentDetail.layoutManager as GridLayoutManager
                        } else {
                            mBinding.rvDocumentDetail.layoutManager as LinearLayoutManager
                        }
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        "First visible item position: $firstVisibleItemPosition"
                        "Last visible item position: $lastVisibleItemPosition"
                        // Scrolls only when the item is outside the visible range, so a visible
                        // item is never moved.
                        if (index < firstVisibleItemPosition || index > lastVisibleItemPosition)
                            mBinding.rvDocumentDetail.smoothScrollToPosition(index)
                        // The "current_index" entry is overwritten on each new image, so it always
                        // holds the latest adapter position.
                        previewSelectMap["current_index"] = index
                        setDragPreviewPicture(previewSelectMap,true)
                    } else {
                        // "current_index" is dropped only when the map holds more than two
                        // entries. Otherwise the map is left as it is.
                        if (previewSelectMap.size > 2){
                            previewSelectMap.remove("current_index")
                            setDragPreviewPicture(previewSelectMap,true)
                        }
                    }
                }
            } else {
                val fileUri = File(fileDoc.path!!)
                if (openImageUrl.imageUrl == fileUri.path) {
                    if (!previewSelectMap.containsValue(index)) {

                        val layoutManager = if (layoutMode == 0) {
                            mBinding.rvDocumentDetail.layoutManager as GridLayoutManager
                        } else {
                            mBinding.rvDocumentDetail.layoutManager as LinearLayoutManager
                        }
                        println("layoutManager")
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        "First visible item position: $firstVisibleItemPosition"
                        "Last visible item position: $lastVisibleItemPosition"
                        if (index < firstVisibleItemPosition || index > lastVisibleItemPosition)
                            mBinding.rvDocumentDetail.smoothScrollToPosition(index)
                        previewSelectMap["current_index"] = index
                        setDragPreviewPicture(previewSelectMap,true)
                    } else {
                        if (previewSelectMap.size > 2){
                            previewSelectMap.remove("current_index")
                            setDragPreviewPicture(previewSelectMap,true)
                        }
                    }
                }
            }
        }
    }

    fun refresh(mode: Int) {
        // Clearing first keeps the new listing from mixing with the old one.
        clearData()
        request(mode)
    }

    private fun request(mode: Int) {
        // A path on the root gets a nav list on its own; other paths are resolved against the SD
        // card directory.
        if (isPathOnThRoot(currentFolderPath)) {
            mViewModel.getNavPathList(currentFolderPath)
        } else {
            mViewModel.getNavPathList(currentFolderPath, getSdCardDirectoryPath())
        }

        if (mode == 1) {
            documentFile?.let { file ->
                mViewModel.getExternalStorage(file) { initialBatch, remainingBatch ->
                    remainingBatchList = remainingBatch.toMutableList()
                    lifecycleScope.launch {
                        loadRemainingBatch()
                    }
                }
            }
        } else {
            mViewModel.getFileLists(true, currentFolderPath)
        }
    }

    fun requestPermission(mode: Int) {
        PermissionRequester.init(this)
            .permissions(Manifest.permission.WRITE_CONTACTS)
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) parseContract(mode)
            }
    }
}
