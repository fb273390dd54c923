package com.nortalio.file.feature.document.v.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter4.BaseQuickAdapter
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.ext.isPathMatching
import com.nortalio.file.core.base.ext.isPathMatchingObb
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.widget.recyclerview.drag.DragSelectTouchListener
import com.nortalio.file.core.common.ext.mimeType
import com.nortalio.file.core.common.utils.UriUtil
import com.nortalio.file.core.common.utils.preview.PreviewImageModel
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.vm.DocumentViewModel
import com.nortalio.file.core.common.widget.popupwindow.XPopWindow
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.feature.document.databinding.ActivityDocumentBinding
import kotlinx.coroutines.launch
import router.RouteNavigator
import java.io.File

@RegisterEventBus
@Route(path = "/document/DocumentActivity")
class DocumentActivity : AppActivity<ActivityDocumentBinding, DocumentViewModel>(), XPopWindow.IXPopupListener {


    @JvmField
    internal val selectFilePathList: ArrayList<String> = arrayListOf()

    @JvmField
    internal val selectFileUriList: ArrayList<Uri> = arrayListOf()
    private lateinit var mCurrentSelectedFileDoc: FileDoc
    private var selectFileDocList = mutableListOf<FileDoc>()

    @JvmField
    internal var requestMode = 0

    @JvmField
    internal var mCurrentPosition = 0

    private lateinit var mCurrentDirectoryPath: String
    private var mCurrentDirectoryName: String = ""
    private var isDirectory: Boolean = false
    private lateinit var dragSelectTouchListener: DragSelectTouchListener

    private var mCurrentDocumentFile: DocumentFile? = null
    private var mCurrentDirectoryUri: Uri? = null
    private var selectPathUriList = mutableListOf<String>()
    @JvmField
    internal var isMultipleChoice: Boolean = false
    private var password: String? = null
    private lateinit var openFolderLauncher: ActivityResultLauncher<Intent>
    private lateinit var openOBBFolderLauncher: ActivityResultLauncher<Intent>

    companion object {
        private fun observeLambda8(activity: DocumentActivity, result: ActivityResult) {
            // Only RESULT_OK with a non-null uri goes on. A cancelled picker leaves no grant,
            // saves nothing and does not navigate.
            result.takeIf { it.resultCode == Activity.RESULT_OK }
                ?.data?.data?.let { uri ->
                    with(activity) {
                        //持久化授权的目录权限，打开该目录并保存授权uri
                        grantUriPermission(
                            packageName,
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                        // The grant is kept across restarts only because the picker intent asked
                        // for FLAG_GRANT_PERSISTABLE_URI_PERMISSION. Without that flag this call
                        // throws a SecurityException.
                        contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                        // mCurrentDirectoryPath still holds the obb folder path set by the tap
                        // that launched the picker.
                        RouteNavigator.getInstance().build(Uri.parse("/document/DocumentActivity"))
                            .withString("key_jump_select_path", mCurrentDirectoryPath)
                            .withString("key_jump_select_uri", uri.toString())
                            .navigation(activity)
                        // The saved uri is what the obb branch reads back. Once it is non-empty,
                        // later taps on an obb folder skip the picker and navigate directly.
                        MMKVUtil.getInstance().encode("key_authorize_external_storage_obb", uri.toString())
                    }
                }
        }

        private fun onBindViewClickLambda13(
            activity: DocumentActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ): Boolean {
            // clearData runs before the lists below are appended to, so this press adds its item
            // after that call.
            activity.clearData()
            activity.mCurrentPosition = position
            // Items are assumed to be FileDoc, and the cast throws otherwise.
            activity.mCurrentSelectedFileDoc = adapter.items[position] as FileDoc
            // This throws if the pressed item has no path.
            activity.mCurrentDirectoryPath = (adapter.items[position] as FileDoc).path!!
            activity.isDirectory = (adapter.items[position] as FileDoc).isDir
            activity.selectFilePathList.add(activity.mCurrentDirectoryPath)
            activity.selectFileDocList.add(adapter.items[position] as FileDoc)
            activity.selectDocumentFilePathList.add((adapter.items[position] as FileDoc).documentFile)
            if (activity.requestMode == 1) {
                // In requestMode 1 a new string copy of selectFileUriList replaces
                // selectPathUriList.
                activity.selectPathUriList = activity.selectFileUriList.map { it.toString() }.toMutableList()
            }
            // In single choice the popup is shown and the long press is consumed.
            if (!activity.isMultipleChoice) {
                activity.showPopup(view, adapter.items[position] as FileDoc, position)
                return true
            }

            //多选模式
            if (!activity.mDocumentAdapter.isSelected(position)) {
                activity.mDocumentAdapter.select(position)
            } else {
                activity.mDocumentAdapter.deselect(position)
            }
            // The toggle happens first, so the drag range starts from the already updated item.
            activity.dragSelectTouchListener.startDragSelection(position)
            return true
        }

        private fun onBindViewClickLambda21(
            activity: DocumentActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            // In multiple choice a tap only toggles selection and never opens anything.
            if (activity.isMultipleChoice) {
                if (activity.mDocumentAdapter.isItemSelected(i)) {
                    activity.mDocumentAdapter.deselect(i)
                } else {
                    activity.mDocumentAdapter.select(i)
                }
            } else {
                val item = adapter.items[i] as FileDoc
                activity.mCurrentDirectoryPath = item.path.orEmpty()
                activity.mCurrentDirectoryName = item.name.orEmpty()
                activity.mCurrentDocumentFile = item.documentFile
                activity.isDirectory = item.isDir
                if (item.isDir) {
                    // The general pattern is tested before the obb one, so a path matching both
                    // takes this branch.
                    if (activity.mCurrentDirectoryPath.isPathMatching()) {
                        val authorizePath = MMKVUtil.getInstance().mmKv
                            .decodeString("key_authorize_external_storage", "") as String
                        // The tree uri is derived from the tapped path so the picker can start
                        // there.
                        val authorizeUri = activity.mSAFUtil.pathToTreeUri(activity.mCurrentDirectoryPath)
                        val authorizeDocumentFile = DocumentFile.fromTreeUri(activity, Uri.parse(authorizeUri))
                        //没有权限，打开授权界面
                        if (authorizePath.isBlank()) {
                            activity.openFolderLauncher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                                addFlags(
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION or
                                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                )
                                // This only hints where the picker opens. It is null if
                                // fromTreeUri returns null, and the picker then uses its own start
                                // location.
                                putExtra(DocumentsContract.EXTRA_INITIAL_URI, authorizeDocumentFile?.uri)
                            })
                        } else {
                            RouteNavigator.getInstance().build(Uri.parse("/document/DocumentActivity"))
                                .withString("key_jump_select_path", activity.mCurrentDirectoryPath)
                                .withString("key_jump_select_uri", activity.mCurrentDirectoryUri.toString())
                                .navigation(activity)
                        }
                    } else if (activity.mCurrentDirectoryPath.isPathMatchingObb()) {
                        //打开.../obb/文件夹
                        val obbUri = UriUtil.pathToUri(activity.mCurrentDirectoryPath)
                        val permissionUri = MMKVUtil.getInstance().mmKv
                            .decodeString("key_authorize_external_storage_obb", "") as String
                        //没有权限，打开授权界面
                        if (permissionUri.isEmpty()) {
                            activity.openOBBFolderLauncher.launch(
                                Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                                    addFlags(
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION or
                                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    )
                                    // The picker starts at the uri built from the tapped obb path.
                                    putExtra(DocumentsContract.EXTRA_INITIAL_URI, obbUri)
                                }
                            )
                        } else {
                            RouteNavigator.getInstance().build(Uri.parse("/document/DocumentActivity"))
                                .withString("key_jump_select_path", activity.mCurrentDirectoryPath)
                                .withString("key_jump_select_uri", obbUri.toString())
                                .navigation(activity)
                        }

                    } else {
                        RouteNavigator.getInstance().build(Uri.parse("/document/DocumentActivity"))
                            .apply {
                                // When no tree uri is known, only the path is passed to the new
                                // screen.
                                activity.mCurrentDirectoryUri?.run {
                                    withString("key_jump_select_path", activity.mCurrentDirectoryPath)
                                        .withString("key_jump_select_uri", activity.mCurrentDirectoryUri.toString())
                                }
                                    ?: withString("key_jump_select_path", activity.mCurrentDirectoryPath)
                            }
                            .navigation(activity)
                    }

                } else {
                    //打开文件
                    when (File(activity.mCurrentDirectoryPath).extension) {
                        //压缩文件
                        "7z" -> {
                            // The password is reset to empty before each 7z or zip extraction. The
                            // rar branch leaves it unchanged.
                            activity.password = ""
                            activity.extract7z()
                            return
                        }

                        "zip" -> {
                            activity.password = ""
                            activity.extractZip()
                            return
                        }

                        "rar" -> {
                            activity.extractRar()
                            return
                        }

                        "con" -> {
                            // openConnectionFile runs in lifecycleScope, so it is cancelled when
                            // the activity is destroyed.
                            activity.lifecycleScope.launch {
                                activity.openConnectionFile()
                            }
                            return
                        }
                    }
                    //普通文件，跳转预览界面
                    val currentDirectoryUri = activity.mCurrentDirectoryUri
                    // Media-mode handling applies only when a tree uri is known. Otherwise the
                    // file is opened by its position.
                    if (currentDirectoryUri != null) {
                        DocumentFile.fromTreeUri(activity, currentDirectoryUri)
                        val mimeType = File(activity.mCurrentDirectoryPath).mimeType()
                        val fileDoc = activity.mDocumentAdapter.items[i] as FileDoc
                        val imageUri = fileDoc.uri.toString()
                        // mediaMode 0 opens only text/plain files, and other mime types do
                        // nothing. Mode 1 is image preview and mode 2 is video. Any other mode
                        // does nothing.
                        when (fileDoc.mediaMode) {
                            0 -> {
                                when (mimeType) {
                                    "text/plain" -> {
                                        RouteNavigator.getInstance().build(Uri.parse("/common/OpenTextActivity"))
                                            .withString("key_open_txt_path", activity.mCurrentDirectoryPath)
                                            .withString("key_jump_select_uri", activity.mCurrentDirectoryUri.toString())
                                            .navigation()
                                    }
                                }
                            }

                            1 -> {
                                val imageUriList = arrayListOf<String>()
                                val previewImageModelPreviewList = arrayListOf<PreviewImageModel>()
                                val selectUriList = arrayListOf<String>()
                                val previewImageModelOpenList = arrayListOf<PreviewImageModel>()
                                // The open list takes every item, so its indexes match adapter
                                // positions and `i` can index it. The preview list takes only
                                // mediaMode 1 items. For example, with items [txt, img, img] and a
                                // tap at i = 2, the preview index is 1 and the open index is 2.
                                for ((index, it) in activity.mDocumentAdapter.items.withIndex()) {
                                    if ((it as FileDoc).mediaMode == 1) {
                                        // This throws if a mediaMode 1 item has a null uri.
                                        imageUriList.add(it.uri!!.toString())
                                        previewImageModelPreviewList.add(PreviewImageModel(it.uri.toString()))
                                    }
                                    previewImageModelOpenList.add(PreviewImageModel(it.uri.toString()))
                                }
                                activity.apply {
                                    // Selected uris are collected only in multiple choice.
                                    // Otherwise the list passed on is empty.
                                    if (isMultipleChoice) {
                                        //多选模式
                                        mDocumentAdapter.selectedItemList?.forEachIndexed { index, selectedDoc ->
                                            selectUriList.add(selectedDoc.uri.toString())
                                        }
                                    }
                                    previewPicture(
                                        previewImageModelPreviewList,
                                        selectUriList,
                                        previewImageModelOpenList,
                                        imageUriList.indexOf(imageUri),
                                        i
                                    )
                                }
                            }

                            2 -> {
                                activity.openVideo(1, "", imageUri)
                            }
                        }
                    } else {
                        activity.openFile(i, 0)
                    }
                }
            }
        }
    }
}
