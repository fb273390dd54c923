/*
 * Lists one folder and runs file operations on it. The folder is read either as plain paths
 * (requestMode 0) or as a Storage Access Framework tree (requestMode 1); onRequestData picks the
 * mode from the folder path before the first refresh. The view model publishes file, navigation,
 * popup, sort and editor lists, and observe passes them to the adapter and to popups. Companion
 * handlers turn taps into folder navigation (a new DocumentActivity through ARouter),
 * tree-permission pickers, archive extraction, contact import or image and video previews.
 * Selection lives in the adapter, and each SELECT_FILE_COUNT event rebuilds the path, uri,
 * DocumentFile and FileDoc lists that copy, move, compress, delete, rename and transfer read.
 */
package com.nortalio.file.feature.document.v.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.text.Selection
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.chad.library.adapter4.BaseQuickAdapter
import com.drake.spannable.replaceSpan
import com.google.gson.Gson
import com.gyf.immersionbar.ktx.statusBarHeight
import com.hjq.toast.Toaster
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.permissionx.guolindev.PermissionX
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.getExternalCacheDirPath
import com.nortalio.file.core.base.ext.getSdCardDirectoryPath
import com.nortalio.file.core.base.ext.isDirExists
import com.nortalio.file.core.base.ext.isFileExists
import com.nortalio.file.core.base.ext.isPathMatching
import com.nortalio.file.core.base.ext.isPathMatchingObb
import com.nortalio.file.core.base.ext.safUri
import com.nortalio.file.core.base.ext.saveAlbum
import com.nortalio.file.core.base.ext.saveToDirectory
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textString
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.ext.toArrayList
import com.nortalio.file.core.base.ext.toArrayLists
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.base.ext.writeJsonToFile
import com.nortalio.file.core.base.utils.DateUtils2
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.NavigationBarUtils
import com.nortalio.file.core.base.utils.ShareUtils
import com.nortalio.file.core.base.widget.recyclerview.drag.DragSelectTouchListener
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
import com.nortalio.file.core.common.ext.ANDROID_DATA_PATH
import com.nortalio.file.core.common.ext.ANDROID_OBB_PATH
import com.nortalio.file.core.common.ext.copyDirectory
import com.nortalio.file.core.common.ext.copyFile
import com.nortalio.file.core.common.ext.createDirectory
import com.nortalio.file.core.common.ext.fetchContactIds
import com.nortalio.file.core.common.ext.getContacts
import com.nortalio.file.core.common.ext.getDocumentFileFromFile
import com.nortalio.file.core.common.ext.getMimeType
import com.nortalio.file.core.common.ext.insertContacts
import com.nortalio.file.core.common.ext.isPathOnThRoot
import com.nortalio.file.core.common.ext.launchActivityIntent
import com.nortalio.file.core.common.ext.mimeType
import com.nortalio.file.core.common.ext.reNewNameTo
import com.nortalio.file.core.common.imp.LayerFragmentCreateImpl
import com.nortalio.file.core.common.popup.BottomEditorPopup
import com.nortalio.file.core.common.popup.BottomTransferFilePopup
import com.nortalio.file.core.common.popup.ListPopup
import com.nortalio.file.core.common.popup.showItemMenu
import com.nortalio.file.core.common.popup.MoreToolsPopup
import com.nortalio.file.core.common.popup.TopPopup
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.utils.ActivityStackManager
import com.nortalio.file.core.common.utils.GsonUtil
import com.nortalio.file.core.common.utils.SafUtil
import com.nortalio.file.core.common.utils.UriUtil
import com.nortalio.file.core.common.utils.compress.hlper.ArchiveHelper
import com.nortalio.file.core.common.utils.contact.ContactHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.preview.PreviewImageModel
import com.nortalio.file.core.common.utils.scan.ScanManager
import com.nortalio.file.core.common.v.adapter.DocumentAdapter
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.common.vm.DocumentViewModel
import com.nortalio.file.core.common.widget.decorator.GridDividerItemDecoration
import com.nortalio.file.core.common.widget.dialog.CommonDialog
import com.nortalio.file.core.common.widget.dialog.DialogSheet
import com.nortalio.file.core.common.widget.dialog.adapter.ArrangementAdapter
import com.nortalio.file.core.common.widget.popupwindow.XPopWindow
import com.nortalio.file.core.entity.Contact
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.PopItem
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.image.ImagePreview
import com.nortalio.file.core.image.beans.OpenImageUrl
import com.nortalio.file.feature.document.databinding.ActivityDocumentBinding
import com.nortalio.resource.widget.recycler.drag.CustomTouchListener
import java.io.File
import java.io.OutputStream
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <p>文件页</p>
 * Navigation to this screen must use this exact path string.
 */
@Route(path = "/document/DocumentActivity")
@RegisterEventBus
class DocumentActivity : AppActivity<ActivityDocumentBinding, DocumentViewModel>(), XPopWindow.IXPopupListener {

    @JvmField
    @Autowired(name = "key_jump_select_path")
    var currentPath: String? = null

    //跳转的目录
    @JvmField
    @Autowired(name = "key_jump_select_uri")
    var currentUri: String? = null

    /**
     * 请求模式
     * 1 browses a DocumentFile tree through documentFile; 0 browses a file path.
     */
    internal var requestMode = 0

    private var authorizationMode = 0
    /**
     * Holds the bottom-editor item view tapped for position 4. It is stored just before the view
     * model is asked for the more-tools list, so a reader of getCurrentSelectBottomEditorView sees
     * the view that opened that list.
     */
    private var currentSelectBottomEditorView: View? = null

    /** 排序条件 */
    private var mSortCondition = 0

    /** 排序类型 */
    private var mSortType = 0

    /** 排序方向 */
    private var isSortDescend = false

    /** 布局样式
     * 0 - grid
     * 1 - linear
     *  */
    private var layoutMode = 0

    /** 布局样式切换 */
    private var switchLayoutMode = 0

    /**
     * Starts as the opened folder (set in initView), but every item tap or long-press overwrites
     * it with that item's path. getCurrentFolderPath falls back to the parent when the value is
     * not a directory. The unzip, open-as, text-editor and contact-unpack paths read it as the
     * tapped file itself.
     */
    private lateinit var mCurrentDirectoryPath: String
    private var destinationUri: String? = null
    private var mCurrentDirectoryUri: Uri? = null
    /**
     * The tapped item's DocumentFile. In tree mode the unzip button copies it into the external
     * cache before extracting, so it must be non-null by then.
     */
    private var mCurrentDocumentFile: DocumentFile? = null
    /**
     * Toggled by switchMultipleChoiceMode and reset by exitMultiple. It decides whether a tap
     * toggles selection or opens the item, and whether a long-press shows the item menu or starts
     * a drag selection.
     */
    internal var isMultipleChoice = false
    /**
     * Shared by the compress and unzip dialogs. The zip and 7z taps reset it to an empty string
     * before extraction, and packSelectedArchive uses it only while isEncrypted is true.
     */
    private var password: String? = null
    /**
     * Name that packSelectedArchive hands to ArchiveHelper.packSynthesis for the archive it writes
     * into currentFolderPath.
     */
    internal var archiveName: String? = null
    private var outputFileNam: String? = null
    internal var fileName: String? = null
    /**
     * Follows the password checkbox of the compress dialog. showCompressDialog resets it to false
     * on every opening, so an earlier choice never carries over.
     */
    private var isEncrypted = false

    /** 0 zip, 1 7z */
    internal var compressionMode = 0
    internal var selectedFileUri: Uri? = null
    private var fileUri: Uri? = null
    /**
     * Root DocumentFile of the granted tree in requestMode 1, resolved in onRequestData. request
     * lists its children, and createAndWriteToFile and moveFile dereference it with !!, so
     * tree-mode actions need it set.
     */
    internal var documentFile: DocumentFile? = null
    private var relativePath: String? = null

    /**
     * Name of the tree that copyFilesToCache is about to copy. It is recorded before the copy
     * starts, even when the name is null.
     */
    private var cachedDirectoryName: String? = null
    /**
     * Cache folder that holds a multi-item selection before compression. compressArchive clears
     * it, and packSelectedArchive uses it only when cacheFile is null.
     */
    internal var cachedDirectory: File? = null

    /**
     * Rebuilt by showBottomPopup every time editorLists emits. exitMultiple checks isInitialized
     * before dismissing it, because it is unset until multi-select has been entered once.
     */
    private lateinit var mBottomEditorPopup: BottomEditorPopup.Builder
    /**
     * Created by showTransferMode when the user picks sending files. Like the other popups,
     * exitMultiple dismisses it only after an isInitialized check.
     */
    private lateinit var mBottomTransferFilePopup: BottomTransferFilePopup.Builder
    /**
     * Assigned at the end of showTopPopup. onMessageEvent and exitMultiple both guard it with
     * isInitialized, because selection events can arrive before any top popup exists.
     */
    private lateinit var mTopPopup: TopPopup.Builder
    private var mTitleHeight: Int = 0
    /**
     * Cache copy of a single selected item. packSelectedArchive prefers it over cachedDirectory,
     * so compressArchive nulls both before each run to keep stale paths out.
     */
    internal var cacheFile: File? = null
    private var isDirectory = false
    /**
     * Chooses what the confirm button of the shared name dialog does: true creates a folder from
     * the text, false renames the selected item.
     */
    private var isCreateFileName = false
    /**
     * Prefilled in create mode by showRenameCreateDialog. createFolder reads the input field again
     * and replaces this value with a name made unique within currentFolderPath.
     */
    private lateinit var createFileName: String
    /**
     * Set by reviseFileName from the dialog text. lastSelectedLocation checks isInitialized before
     * searching the list for this name.
     */
    private lateinit var newFileName: String

    // 添加一个集合来存储被选择的文件信息
    internal val selectFileUriList = arrayListOf<Uri>()

    //选中的文件
    internal val selectFilePathList = arrayListOf<String>()
    /**
     * String form of the selected uris. It is rebuilt by updateSelectedList, and by a long-press
     * only in tree mode. moveFile sends it to the path picker in tree mode.
     */
    private var selectPathUriList: MutableList<String> = arrayListOf()

    /**
     * DocumentFiles of the selected items. In tree mode copyFiles only starts CopyFilesUiTask when
     * this list is non-empty.
     */
    internal val selectDocumentFilePathList: ArrayList<DocumentFile> by lazy { arrayListOf() }

    // 用于存储需要处理的文件列表
    internal var remainingBatchList: MutableList<DocumentFile> = mutableListOf()

    /**
     * Item that single-item actions act on: rename, share, and the folder check in transFiles. A
     * long-press sets it, as does the first selected item in updateSelectedList. transFiles tests
     * isInitialized because a plain tap never assigns it.
     */
    private lateinit var mCurrentSelectedFileDoc: FileDoc
    /**
     * Toggled by the top popup's left button. onMessageEvent rewrites it from each new selection
     * count, so the button label and the next toggle follow the real selection.
     */
    private var isSelectAll = false

    /**
     * Selected FileDoc entries. The bottom editor popup refuses every action while this list is
     * empty, and transFiles checks it for folders in multi-select.
     */
    private var selectFileDocList: MutableList<FileDoc> = arrayListOf()

    /**
     * Grid column count. The GridLayoutManager and GridDividerItemDecoration both read this one
     * value, so the dividers match the columns.
     */
    private val spanCount by lazy { 4 }

    //弹窗区域 - Start
    private val mDialogSheet by lazy { DialogSheet(this, false) }

    /**
     * Each dialog binding is inflated once on first use. Its root is passed to the shared
     * mDialogSheet every time that dialog opens, so text typed into a field stays between openings
     * unless the code clears it, as showCompressDialog and showExtractArchive do for their
     * password fields.
     */
    private val mDialogEditorBottomBinding by lazy { DialogEditorBottomBinding.inflate(layoutInflater) }

    private val mDialogBottomArrangementBinding by lazy { DialogBottomArrangementBinding.inflate(layoutInflater) }

    private val mDialogBottomCompressModeBinding by lazy { DialogBottomCompressModeBinding.inflate(layoutInflater) }

    private val mDialogBottomUnzipBinding by lazy { DialogBottomUnzipBinding.inflate(layoutInflater) }

    private val mDialogDialogImportContractsModeBinding by lazy { DialogImportContractsModeBinding.inflate(layoutInflater) }

    private val mDialogBottomEditorTextBinding by lazy { DialogBottomEditorTextBinding.inflate(layoutInflater) }

    private val mDialogBottomTransferMethodBinding by lazy { DialogBottomTransferMethodBinding.inflate(layoutInflater) }

    private val mDialogBottomCreateMethodBinding by lazy { DialogBottomCreateMethodBinding.inflate(layoutInflater) }

    private val mDialogBottomStoragePermissionDescBinding by lazy { DialogBottomStoragePermissionDescBinding.inflate(layoutInflater) }
    //弹窗区域 - End

    /**
     * 文件夹 / OBB 文件夹选择器
     */
    private lateinit var openFolderLauncher: ActivityResultLauncher<Intent>
    /**
     * Registered in observe together with openFolderLauncher. onDocumentItemClick launches it for
     * OBB folders only while no OBB grant is stored under "key_authorize_external_storage_obb".
     */
    private lateinit var openOBBFolderLauncher: ActivityResultLauncher<Intent>

    private val mArrangementAdapter by lazy { ArrangementAdapter() }

    /**
     * LazyThreadSafetyMode.NONE skips the lock around first creation. The first access here comes
     * from changeLayout in initView, on the main thread.
     */
    internal val mDocumentAdapter by lazy(LazyThreadSafetyMode.NONE) { DocumentAdapter() }

    /**
     * Name of the last tapped item; the default string is used only until the first tap.
     */
    private var mCurrentDirectoryName: String = "示例应用本地目录"
    /**
     * Folder shown by this screen and the target of create, unzip, compress, move and transfer
     * actions. getCurrentFolderPath derives it from mCurrentDirectoryPath, taking the parent when
     * that path is a file.
     */
    internal var currentFolderPath = ""
    /**
     * Turns a file path into a tree uri, used as the picker's starting location when a protected
     * folder has no stored grant.
     */
    private val mSAFUtil by lazy { SafUtil(this) }
    /**
     * changeLayout swaps between this grid divider and the linear one below. Only the decoration
     * at index 0 is removed before adding, so each layout switch replaces the previous divider.
     */
    private val itemDecoration by lazy { GridDividerItemDecoration(this, spanCount) }
    private val itemLinearDecoration by lazy {
        RecyclerViewLinearItemDecoration.Builder(this)
            .color(getColors(R.color.transparent))
            .firstLineVisible(false)
            .lastLineVisible(false)
            .thickness(dp2px(0.5f))
            .create()
    }

    override val mViewModel: DocumentViewModel by viewModels()

    // 拖动选择
    private val dragSelectTouchListener = DragSelectTouchListener()
        .withSelectListener { start, end, isSelected ->
            dragSelectTouchListener(this, start, end, isSelected)
            // The drag listener may report the range in either order. Notifying from the smaller
            // index with a count of the distance plus one redraws every row involved; for example,
            // start 7 and end 3 refresh rows 3 to 7, five items.
            mDocumentAdapter.let { adapter ->
                // Adjust the range
                if (start > end) {
                    adapter.notifyItemRangeChanged(end, start - end + 1)
                } else {
                    adapter.notifyItemRangeChanged(start, end - start + 1)
                }
            }
            // Broadcasts the new count. onMessageEvent then rebuilds the selection lists and
            // updates the top popup text from it.
            postSelectCount()
        }

    /**
     * Unpack target for a .con contact file. parseContract reads contacts/contacts.json beneath
     * the same constant path, and clearContactCache empties it.
     */
    internal var tempStoreDir: File = File(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH)

    // 内存上次选择的Position
    internal var mCurrentPosition = -1

    /**
     * Maps the file paths checked in the preview to their adapter positions. It also holds the
     * fixed keys "start_index" (set by previewPicture) and "current_index". The adapter gets it
     * through setDragViewDefault, and the preview looks up a url in it to find the row to return
     * to.
     */
    private var previewSelectMap = hashMapOf<String, Int>()

    /**
     * Keeps the index of the last row whose name matched newFileName, and keeps that value across
     * calls.
     */
    private var lastSelectedIndex: Int = -1 // 记录上一个选择中的索引

    /**
     * Cleared by compressArchive in path mode before the selected files are copied to the cache.
     */
    internal var selectFileList: MutableList<File> = arrayListOf()

    /**
     * Import mode chosen in the mode dialog: 0 adds, 1 covers, -1 cancels and clears the temp
     * folder (see saveContractMode).
     */
    private var contractSaveMode = -1

    /**
     * Name and path of the packed backup of the phone's contacts, written by backupDeleteContact.
     * showHintDialog makes the name unique within the download folder, and both values are exposed
     * through getters and setters.
     */
    internal var backupContactName: String = ""
    internal var backupContactPath: String = ""

    // 本地通讯录
    private var localContractList: MutableList<Contact> = arrayListOf()

    // 导入的联系人列表
    private var improtContractList: MutableList<Contact> = arrayListOf()

    // 要移除的联系人下标
    private var indexesToRemove: MutableSet<Int> = LinkedHashSet()

    /**
     * Set to false whenever a scan starts; setConnect changes it from outside.
     */
    private var isConnect = false

    /**
     * Permission list reused between requests; showPermissionDescDialog clears it before adding
     * the camera permission.
     */
    internal var currentPermissions = arrayListOf<String>()

    /**
     * Saves localContractList as contacts.json plus one PNG per contact photo under
     * APP_CONTACT_TEMP_PATH/contacts, then packs that folder into a dated .con file in
     * APP_TRANSFER_STORE_TEMP_PATH. It is called on the IO dispatcher from getLocalContractList,
     * and its result is left in backupContactName and backupContactPath.
     */
    private fun backupDeleteContact() {
        // 集合为空时无需备份
        if (localContractList.isEmpty()) return

        // 创建储存联系人的目录，已存在则清空
        val peopleSaveDir = File(FilePathConstant.APP_CONTACT_TEMP_PATH)
        // An existing folder is emptied first, so photos from a previous backup are not packed
        // with this one.
        if (peopleSaveDir.isDirExists()) {
            FileUtils.clearDirectory(peopleSaveDir)
        } else {
            FileUtils.createFolderIfNotExist(FilePathConstant.APP_CONTACT_TEMP_PATH)
        }

        // 保存联系人到文件
        Gson().toJson(localContractList)
            .also { contactsJson ->
                FileUtils.createFolderIfNotExist(peopleSaveDir, "contacts").apply {
                    // The JSON string holds every contact. The photos go next to it in the same
                    // contacts folder that gets packed.
                    writeJsonToFile(
                        this,
                        contactsJson,
                        "contacts.json"
                    )
                    // A photo is written only when the contact has both a non-empty headImageUrl
                    // and a decoded bitmap. The file name is the contact name plus .png, at PNG
                    // quality 100.
                    localContractList.forEach { contact ->
                        if (!contact.headImageUrl.isNullOrEmpty() && contact.photo != null) {
                            contact.photo!!
                                .saveToDirectory(
                                    this,
                                    "${contact.name}.png",
                                    Bitmap.CompressFormat.PNG,
                                    100
                                )
                        }
                    }
                }
            }
        // The name follows the pattern prefix_yyyy-MM-dd.con from the current time, so two backups
        // on the same day share a base name until the next line makes it unique.
        backupContactName = "通讯录备份_${DateUtils2.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")}.con"
        // generateUniqueFileName checks the transfer temp folder, so a second backup on the same
        // day does not overwrite the first one there.
        backupContactName = generateUniqueFileName(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH, backupContactName)
        backupContactPath =
            FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH + File.separator + backupContactName
        // 打包备份文件(.con)
        ContactHelper.packContactArchive(
            FilePathConstant.APP_CONTACT_TEMP_PATH + File.separator + "contacts",
            backupContactPath
        )
    }

    /**
     * 文件夹里面文件各种样式管理
     */
    private fun changeLayout(layoutMode: Int) {
        // Recording the mode lets getLayoutMode report it, and lets the click handlers cast the
        // layout manager to the matching class.
        this.layoutMode = layoutMode
        when (layoutMode) {
            0 -> {
                with(mBinding.rvDocumentDetail) {
                    val spanCount = this@DocumentActivity.spanCount
                    layoutManager = GridLayoutManager(this@DocumentActivity, spanCount)
                    adapter = mDocumentAdapter
                    // 移除
                    if (itemDecorationCount > 0) {
                        // Only the first decoration is removed, so exactly one divider remains as
                        // long as changeLayout is the only place that adds one.
                        removeItemDecorationAt(0)
                    }
                    addItemDecoration(itemDecoration)
                    // Without an item animator, the range notifications sent during a drag
                    // selection redraw rows with no change animation.
                    itemAnimator = null
                    // Tells the adapter which item layout to bind: the grid layout for 0, the
                    // linear one for 1.
                    mDocumentAdapter.changeArrangement(layoutMode)
                }
            }

            1 -> {
                with(mBinding.rvDocumentDetail) {
                    layoutManager = LinearLayoutManager(this@DocumentActivity)
                    adapter = mDocumentAdapter
                    // 移除
                    if (itemDecorationCount > 0) {
                        removeItemDecorationAt(0)
                    }
                    addItemDecoration(itemLinearDecoration)
                    itemAnimator = null
                    mDocumentAdapter.changeArrangement(layoutMode)
                }
            }
        }

        //需要注意处理动画开启的问题
        mDocumentAdapter.animationEnable = false
        // The drag-select listener is removed first, so it is on the RecyclerView once; every
        // changeLayout call adds a new CustomTouchListener, whose callbacks only read the item.
        mBinding.rvDocumentDetail.removeOnItemTouchListener(dragSelectTouchListener)
        mBinding.rvDocumentDetail.addOnItemTouchListener(dragSelectTouchListener)
        mBinding.rvDocumentDetail.addOnItemTouchListener(
            CustomTouchListener(mBinding.rvDocumentDetail,
                { pos ->
                    mDocumentAdapter.getItem(pos)
                },
                { pos ->
                    mDocumentAdapter.getItem(pos)
                })
        )
    }

    /**
     * 清除联系人
     */
    private fun clearContact(onSuccess: () -> Unit) {
        // Reads every contact id first. deleteContacts then removes them in the background and
        // calls onSuccess once deleteContactsTask has finished with them.
        fetchContactIds { contactIds ->
            // 删除联系人
            deleteContacts(contactIds, onSuccess)
        }
    }

    /**
     * 清理缓存
     */
    internal fun clearContactCache() {
        // Empties the transfer temp folder, which holds both the unpacked import and the packed
        // .con backup.
        FileUtils.clearDirectory(File(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH))
    }

    /**
     * 清除数据
     */
    private fun clearData() {
        // Clears the uri, path and DocumentFile selections but not selectFileDocList; a long-press
        // clears that list separately right after calling this.
        selectPathUriList.clear()
        selectFilePathList.clear()
        selectFileUriList.clear()
        selectDocumentFilePathList.clear()
    }

    private fun clearPassword() {
        // Resets the compress dialog's password field. It runs on every opening, on cancel and
        // after packing, so an old password never reaches the next archive.
        mDialogBottomCompressModeBinding.etPassword.text = "".toEditable()
    }

    /**
     *将文件或文件夹复制到缓存目录中。
     * @param fileUri 要复制的文件或文件夹的 Uri。
     * @param targetCacheFile 复制文件或文件夹的目标缓存文件夹。
     * @param callBackCopySuccess 复制结束后的回调，参数为是否复制成功。
     */
    fun copyFileToCache(fileUri: Uri, targetCacheFile: File, callBackCopySuccess: (Boolean) -> Unit
    ) {
        // Runs CopyFileToCacheTask on the IO dispatcher inside lifecycleScope, so the copy is
        // cancelled if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            CopyFileToCacheTask(
                targetCacheFile, callBackCopySuccess, this@DocumentActivity, fileUri
            ).run()
        }
    }

    /**
     * 执行文件的拷贝操作
     */
    fun copyFiles() {
        // Needs at least one selected path. In tree mode it also needs selected DocumentFiles and
        // runs CopyFilesUiTask on IO. In path mode CopyFilesTask starts from lifecycleScope with
        // no dispatcher switch, so it begins on the main thread.
        if (selectFilePathList.size > 0) {
            var filesToBeCopied = selectFilePathList.map { File(it) }
            if (requestMode == 1) {
                if (selectDocumentFilePathList.size > 0) {
                    lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            CopyFilesUiTask(this@DocumentActivity).run()
                        }
                    }
                }
            } else {
                lifecycleScope.launch {
                    CopyFilesTask(filesToBeCopied, this@DocumentActivity).run()
                }
            }
        } else Toaster.show("未勾选文件")
    }

    // 将文件夹中的所有文件复制到缓存目录中。
    fun copyFilesToCache(
        directoryUri: Uri,
        cachedDirectory: File,
        callBackCopySuccess: (Boolean) -> Unit
    ) {
        // Flattens the whole tree on the calling thread, then copies on IO. When the uri gives no
        // DocumentFile or the tree has no name, nothing is copied and callBackCopySuccess is never
        // called.
        val contentResolver = contentResolver
        val documentFile = DocumentFile.fromTreeUri(this, directoryUri)
        val directoryName = documentFile?.name
        cachedDirectoryName = directoryName
        //收集目录下的所有文件后在后台复制
        if (documentFile != null && directoryName != null) {
            val fileList = mutableListOf<DocumentFile>()
            getAllFilesInDirectory(documentFile, fileList)
            lifecycleScope.launch(Dispatchers.IO) {
                CopyFilesToCacheTask(
                    fileList, this@DocumentActivity, documentFile, cachedDirectory,
                    contentResolver, callBackCopySuccess
                ).run()
            }
        }
    }

    /**
     * 启动后台任务来压缩选中的文件。
     */
    private fun compressArchive() {
        // 上次压缩留下的缓存路径不再使用
        cachedDirectory = null
        cacheFile = null
        // Path mode copies by file path; tree mode copies by uri. In both modes, more than one
        // selected path takes the multi-item copy that fills cachedDirectory, and a single path
        // takes the single-item copy.
        if (requestMode == 0) {
            selectFileList.clear()
            if (selectFilePathList.size > 1) {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        copySelectedFilesToCache()
                    }
                }
            } else {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        copySingleSelectedFile()
                    }
                }
            }
        } else {
            if (selectFilePathList.size > 1) {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        // Passes a fresh counter starting at 0 to copySelectedFilesFromUris.
                        copySelectedFilesFromUris(kotlin.jvm.internal.Ref.IntRef())
                    }
                }

            } else {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        copySelectedUriToCache()
                    }
                }
            }
        }

    }

    fun create7z() {
        create7zFile()
    }

    /**
     * Creates a text/plain document in the given tree and writes the UTF-8 bytes of content into
     * it. If the tree or the new document cannot be created, nothing is written; write errors are
     * only printed.
     */
    private fun createAndWriteToFile(directoryUri: Uri, fileName: String, content: String) {
        val documentFile = DocumentFile.fromTreeUri(this, directoryUri)
        val newFile = documentFile?.createFile("text/plain", fileName)

        if (newFile != null) {
            try {
                val outputStream: OutputStream? = contentResolver.openOutputStream(newFile.uri)
                outputStream?.use {
                    it.write(content.toByteArray())
                }
                println("文件创建并写入成功。")
            } catch (e: Exception) {
                println("创建文件时出现错误: ${e.message}")
            }
        }
    }

    /**
     * 创建文件夹
     */
    private fun createFolder() {
        // Reads the trimmed name from the dialog and makes it unique within currentFolderPath. In
        // tree mode the folder is created under currentUri, which must be non-null there, and
        // folderPath goes unused; in path mode the folder is created at folderPath. Either way the
        // list reloads afterwards.
        createFileName = mDialogEditorBottomBinding.etInputEditorContent.textStringTrim()
        createFileName = currentFolderPath.generateUniqueFileName(createFileName)
        val folderPath = "$currentFolderPath${File.separator}$createFileName"
        if (requestMode == 1) {
            createDirectory(this, Uri.parse(currentUri!!), createFileName)
        } else {
            try {
                FileUtils.createFolderIfNotExist(folderPath)
            } catch (e: Exception) {
                println("createFolder:${e.message}")
                Toaster.show("创建文件夹失败")
            }
        }
        getCurrentFolderPath()
        refresh(requestMode)
    }

    private fun deleteContacts(contactIds: List<Long>, onSuccess: () -> Unit) {

        // GlobalScope is not bound to the activity's lifecycle, so contact deletion keeps running
        // on IO even if this screen is closed.
        GlobalScope.launch(Dispatchers.IO) {

            deleteContactsTask(contactIds, onSuccess)
        }
    }

    /**
     * 删除选中的文件或文件夹
     */
    private fun deleteFile() {
        // Both branches run on the IO dispatcher: tree mode deletes the selected documents, and
        // path mode deletes by file path.
        lifecycleScope.launch {
            if (requestMode == 1) {
                withContext(Dispatchers.IO) {
                    deleteSelectedDocuments()

                }
            } else {
                withContext(Dispatchers.IO) {
                    deleteSelectedFilePaths()
                }
            }
        }
    }

    //扫一扫
    fun doSweep() {
        // The first call shows an explanation dialog. Tapping continue requests the camera
        // permission, stores true under "key_is_authorize_scan" when it is granted, and calls
        // doSweep again.
        if (!AppConfig.isAuthorizeScan()) {
            showPermissionDescDialog(
                "相机存储权限使用目的",
                "用于您在使用示例应用扫描二维码和图片二维码识别，文件传输连接 。",
                2
            )
        } else {
            startScan()
        }
    }

    // 拖动多选时，按范围选中或取消选中列表项
    private fun dragSelectTouchListener(
        activity: DocumentActivity, start: Int, end: Int, select: Boolean
    ) {
        System.out.println("withSelectListener: $start, $end, $select")

        // Inclusive range; if start is greater than end, no item is touched. The range that the
        // finger enters joins the selection and the range it leaves drops out again.
        for (i in start..end) {
            if (select) activity.mDocumentAdapter.select(i)
            else activity.mDocumentAdapter.deselect(i)
        }
    }

    /**
     * 导入联系人
     */
    private fun getLocalContractList(mode: Int) {
        // The current contacts are backed up before the import is parsed, so parseContract runs
        // against a saved copy. A failed read is logged.
        getContacts(this@DocumentActivity, {
            // The list arrives through a callback. The backup runs on IO, and because withContext
            // suspends until it finishes, parseContract starts on the main thread only after the
            // .con backup exists.
            localContractList = it
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    backupDeleteContact()
                }
                parseContract(mode)
            }
        }, { logLocalContractListFailure() }
        )
    }

    /**
     * Clears the selection lists and the adapter selection first, then tells the bottom navigation
     * to show again through the event bus, then dismisses the top, editor and transfer popups that
     * have been created.
     */
    internal fun exitMultiple() {
        clearData()
        mCurrentPosition = -1
        isMultipleChoice = false
        mDocumentAdapter.changeMultipleChoiceMode(isMultipleChoice)
        mDocumentAdapter.clearSelection()
        val data = EventData(RequestCode.SWITCH_HIDE_SHOW_BOTTOM_NAV, isMultipleChoice)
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
     * Zip, 7z and rar map to dialog ids 0, 1 and 2. The external cache is emptied first because
     * tree-mode extraction copies the archive there before unpacking.
     */
    private fun extractZip() {
        FileUtils.clearDirectory(externalCacheDir!!)
        showExtractArchive(0, false)
    }

    private fun extract7z() {
        FileUtils.clearDirectory(externalCacheDir!!)
        showExtractArchive(1, false)
    }

    /**
     * For id 2 the dialog always shows the password field, and a password (possibly empty) is
     * always read from it.
     */
    private fun extractRar() {
        FileUtils.clearDirectory(externalCacheDir!!)
        showExtractArchive(2, false)
    }

    /**
     * Depth-first walk that adds only files. An empty subfolder adds nothing, and a null or
     * non-directory start leaves fileList unchanged.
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
     * lifecycleScope runs on the immediate main dispatcher, so when this is called on the main
     * thread the block finishes before launch returns. For example, ".../Download/a.zip" yields
     * ".../Download", while a directory path is kept as it is.
     */
    private fun getCurrentFolderPath() {
        lifecycleScope.launch {
            val currentFolderPath = mCurrentDirectoryPath
            this@DocumentActivity.currentFolderPath = if (File(currentFolderPath).isDirExists()) {
                currentFolderPath
            } else {
                File(currentFolderPath).parentFile.path
            }
        }
    }

    /**
     * Compares uri paths: base "/a/b" and file "/a/b/c/d.txt" return "/c/d.txt", keeping the
     * leading slash. A file outside the base gives just its name, or an empty string when the name
     * is null.
     */
    internal fun getRelativePath(baseDirectory: DocumentFile, file: DocumentFile): String {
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
     * any other mode gives 0/1, with the odd code meaning descending. For example, mode 2
     * descending stores 5.
     */
    private fun getSortConditionFileList(mode: Int, isDescend: Boolean) {
        mSortType = when (mode) {
            1 -> {
                if (isDescend) 7 else 6
            }

            2 -> {
                if (isDescend) 5 else 4
            }

            3 -> {
                if (isDescend) 3 else 2
            }

            else -> {
                if (isDescend) 1 else 0
            }
        }
        // Lists the folder again through getFileLists with the new sort code, whatever the
        // requestMode is.
        getCurrentFolderPath()
        mViewModel.getFileLists(true, currentFolderPath, mSortType)
    }

    /**
     * Inserts improtContractList, passing it the transfer temp folder. The result callback is
     * moved onto lifecycleScope before showInsertContactsResult runs.
     */
    internal fun insertContacts() {
        insertContacts(improtContractList, FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH) { isSuccess ->
            lifecycleScope.launch {
                showInsertContactsResult(isSuccess)
            }
        }
    }

    /**
     * 按新文件名查找其在列表中的位置，未设置文件名时返回 -1
     */
    private fun lastSelectedLocation(): Int {
        // Walks the whole list without stopping, so the last row named newFileName wins. With no
        // match it returns whatever lastSelectedIndex already held, which starts at -1.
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
     * Opens the path selection screen with the current folder and the selection. Tree mode sends
     * the selected uri strings plus the tree root uri (documentFile must be set); path mode sends
     * plain paths. The adapter selection is cleared right after navigating.
     */
    private fun moveFile() {
        if (selectFilePathList.size > 0) {
            val path = Uri.parse("/document/PathSelectionActivity")
            if (requestMode == 1) {
                ARouter.getInstance().build(path)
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
                ARouter.getInstance().build(path)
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
            mDocumentAdapter.clearSelection()
        } else {
            Toaster.show("未勾选文件")
        }
    }

    private fun onBindViewClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        openFile(position, 0)
    }

    /**
     * Opens the row at clickRecycleIndex by mediaMode: 1 starts the image preview, 2 plays a video
     * in player mode 0, 3 uses player mode 2, and 0 opens a text file or hands it to FileHelper.
     * The row must have a path, since it is dereferenced with !!.
     */
    internal fun openFile(clickRecycleIndex: Int, mode: Int) {
        val fileDoc = mDocumentAdapter.items[clickRecycleIndex]
        val documentPath = fileDoc.path
        // Records the opened path through the view model before any branch runs; a null path is
        // passed as an empty string.
        mViewModel.insertBrowserData(documentPath ?: "")
        val documentFile = File(documentPath!!)
        val fileConstant = fileDoc.mediaMode
        when (fileConstant) {

            1 -> {

                // The preview receives every row as source data but only image rows as pages. For
                // rows [a.txt, b.jpg, c.mp4, d.jpg], tapping index 3 gives pages [b, d], data
                // position 1 and view position 3.
                val documentPathList = mutableListOf<String>()
                val list = mutableListOf<PreviewImageModel>()
                val previewSelectList = mutableListOf<String>()
                val previewAllDataList = mutableListOf<PreviewImageModel>()
                mDocumentAdapter.items.forEachIndexed { index, fileDoc ->
                    if (fileDoc.mediaMode == 1) {
                        documentPathList.add(fileDoc.path!!)
                        list.add(PreviewImageModel(fileDoc.path.orEmpty()))
                    }
                    previewAllDataList.add(PreviewImageModel(fileDoc.path.orEmpty()))
                }

                // In multi-select the selected paths go along, so the preview can show which
                // images are already checked.
                if (isMultipleChoice){
                    val data = mDocumentAdapter.getSelectedItemList()
                    data?.forEach {
                        previewSelectList.add(it.path!!)
                    }
                }
                previewPicture(list,previewSelectList,previewAllDataList,documentPathList.indexOf(documentPath),clickRecycleIndex)
            }

            2 -> {
                openVideo(0, documentPath, "")
            }

            3 -> {
                openVideo(2, documentPath, "")
            }

            0 -> {
                if (FileUtils.isTextFile(documentFile)) {
                    // Mode 0 (a list tap) opens the reader directly; any other mode (the open-as
                    // menu) lets the user pick editor, reader or another app.
                    if (mode == 0)
                        ARouter.getInstance()
                            .build(Uri.parse("/common/OpenTextActivity"))
                            .withString("key_open_txt_path", documentPath)
                            .navigation()
                    else openText()
                } else {
                    // Files that are not text are handed to FileHelper.openLocalFile.
                    FileHelper.openLocalFile(documentPath)
                }
            }
        }
    }

    /**
     * Offers three ways to open the file at mCurrentDirectoryPath, which the tap that opened the
     * menu has set to the file.
     */
    private fun openText() {
        mDialogSheet.setView(mDialogBottomEditorTextBinding.root)
        mDialogSheet.setCancelable(true)
        mDialogSheet.setCancelableOnTouchOutside(true)
        setOnclickNoRepeat(
            arrayOf(
                mDialogBottomEditorTextBinding.btnEditor,
                mDialogBottomEditorTextBinding.btnRead,
                mDialogBottomEditorTextBinding.btnThird,
                mDialogBottomEditorTextBinding.btnCancel
            )
        ) {
            val jumpSelectDocumentUri = mCurrentDirectoryUri?.toString() ?: ""
            when (it) {
                mDialogBottomEditorTextBinding.btnEditor -> {
                    mDialogSheet.dismiss()
                    ARouter.getInstance()
                        .build(Uri.parse("/common/TextEditorActivity"))
                        .withString("key_open_txt_path", mCurrentDirectoryPath)
                        .withString("key_jump_select_uri", jumpSelectDocumentUri)
                        .navigation()
                }

                mDialogBottomEditorTextBinding.btnRead -> {
                    mDialogSheet.dismiss()
                    ARouter.getInstance()
                        .build(Uri.parse("/common/OpenTextActivity"))
                        .withString("key_open_txt_path", mCurrentDirectoryPath)
                        .withString("key_jump_select_uri", jumpSelectDocumentUri)
                        .navigation()
                }

                mDialogBottomEditorTextBinding.btnThird -> {
                    mDialogSheet.dismiss()
                    // Tree mode hands the document uri to the external app; path mode builds a
                    // file uri from the path. Read permission on the uri is granted through the
                    // intent flag.
                    val currentUri = if (requestMode == 1) {
                        mCurrentDirectoryUri
                    } else {
                        Uri.fromFile(File(mCurrentDirectoryPath))
                    }
                    val intent = Intent().apply {
                        this.action = Intent.ACTION_VIEW
                        setDataAndType(currentUri!!, currentUri.getMimeType(this@DocumentActivity))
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

    /**
     * Reads the contacts.json unpacked from the .con file. A parse failure is treated as an empty
     * list, which clears the temp folder and shows a message. When the JSON file is absent, the
     * coroutine ends with no dialog and no message.
     */
    private fun parseContract(mode: Int) {
        lifecycleScope.launch {
            val contractFile =
                File(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH + File.separator + "contacts" + File.separator + "contacts.json")
            if (contractFile.isFileExists()) {
                val contractJson = contractFile.readText()
                improtContractList = try {
                    GsonUtil.parseString2List(contractJson, Contact::class.java).toMutableList()
                } catch (e: Exception) {
                    arrayListOf()
                }
                withContext(Dispatchers.Main) {
                    if (improtContractList.isEmpty()) {
                        // 备份文件里没有联系人
                        clearContactCache()
                        Toaster.show("通讯录文件中没有联系人")
                    } else {
                        showParseContractHint(mode)
                    }
                }
            }
        }
    }

    private fun previewPictureLayoutId(
        openImageUrl: OpenImageUrl,
        position: Int
    ): Int {
        return if (layoutMode == 0) com.nortalio.file.core.common.R.id.ivGirdFileType else com.nortalio.file.core.common.R.id.ivLinearFileType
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
                    if (!previewSelectMap.containsValue(index)) {
                        val layoutManager = if (layoutMode == 0) {
                            mBinding.rvDocumentDetail.layoutManager as GridLayoutManager
                        } else {
                            mBinding.rvDocumentDetail.layoutManager as LinearLayoutManager
                        }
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

    /**
     * Selection lists are cleared before every reload, because row positions may change.
     */
    fun refresh(mode: Int) {
        clearData()
        request(mode)
    }

    /**
     * Navigation entries are built relative to the SD card root when the folder is not on the
     * primary root. The file list is loaded either through the tree or by path.
     */
    private fun request(mode: Int) {
        if (isPathOnThRoot(currentFolderPath)) {
            mViewModel.getNavPathList(currentFolderPath)
        } else {
            mViewModel.getNavPathList(currentFolderPath, getSdCardDirectoryPath())
        }

        if (mode == 1) {
            // With documentFile null, nothing is loaded and the refresh spinner set in
            // onRequestData stays on.
            documentFile?.let { file ->
                mViewModel.getExternalStorage(file) { initialBatch, remainingBatch ->
                    // 文件夹与文件一起交给列表
                    remainingBatchList = (initialBatch + remainingBatch).toMutableList()
                    lifecycleScope.launch {
                        mBinding.swipeRefresh.isRefreshing = false
                        // Clears the visible list before processRemainingBatch fills it from
                        // remainingBatchList, which already holds both batches.
                        mDocumentAdapter.submitList(null)
                        processRemainingBatch()
                    }
                }
            }
        } else {
            // 按选定的排序方式列出
            mViewModel.getFileLists(true, currentFolderPath, mSortType)
        }
    }

    /**
     * Requests only WRITE_CONTACTS and passes the import mode along with the outcome to
     * onPermissionResult.
     */
    fun requestPermission(mode: Int) {
        PermissionX.init(this)
            .permissions(Manifest.permission.WRITE_CONTACTS)
            .request { allGranted, grantedList, deniedList ->
                onPermissionResult(mode, allGranted, grantedList, deniedList)
            }
    }

    /**
     * 权限设置
     */
    private fun onPermissionResult(
        mode: Int,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        // With no contacts held locally they are inserted directly; otherwise mode 0 imports on
        // top of them and any other mode clears them first (the backup is kept in the download
        // folder), then imports every contact of the file.
        if (allGranted) {
            when (localContractList.size) {
                0 -> {
                    showLoading("通讯录导入中...")
                    insertContacts()
                }

                else -> {
                    // Only mode 0 shows the loading text here; the clearing path shows it once
                    // the backup is in place.
                    when (mode) {
                        0 -> {
                            showLoading("通讯录导入中...")
                            startImportContact()
                        }

                        else -> {
                            // The action runs once deleteContactsTask has removed every contact id
                            // read by clearContact.
                            clearContact(ContactBackupRenameAction(this))
                        }
                    }
                }
            }
        } else {
            Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 重命名文件名
     */

    private fun reviseFileName() {
        // An empty name does nothing. Tree mode renames the item's DocumentFile, building one from
        // its uri string when no DocumentFile is attached. Path mode renames the file and clears
        // the adapter selection only on success. Both modes then reload the folder.
        newFileName = textString(mDialogEditorBottomBinding.etInputEditorContent)
        if (newFileName.isNotEmpty()) {
            when (requestMode) {
                1 -> {
                    // In tree mode the selected document is renamed. The result is ignored, so
                    // refresh runs either way.
                    (mCurrentSelectedFileDoc.documentFile
                        ?: mCurrentSelectedFileDoc.uri?.takeIf { it.isNotEmpty() }
                            ?.let { DocumentFile.fromSingleUri(this, Uri.parse(it)) })
                        ?.renameTo(newFileName)
                }

                else -> {
                    if (File(mCurrentSelectedFileDoc.path!!).reNewNameTo(newFileName)) {
                        getCurrentFolderPath()
                        mDocumentAdapter.clearSelection()
                    } else {
                        Toaster.show("重命名失败")
                    }
                }
            }
            refresh(requestMode)
        }
    }

    /**
     * 联系人保存方式
     */
    private fun saveContractMode(mode: Int = -1) {
        // Remembers the mode and closes the sheet in every case. Modes 0 and 1 continue to the
        // contacts permission request, and any other value empties the transfer temp folder.
        contractSaveMode = mode
        when (mode) {
            0 -> {
                showHintImportContractDialog(0)
            }

            1 -> {
                showHintImportContractDialog(1)
            }

            else -> {
                FileUtils.clearDirectory(File(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH))
            }
        }
        mDialogSheet.dismiss()
    }

    /**
     * The sheet is shown before the click handlers are attached. Create folder opens the name
     * dialog in create mode; create file writes a uniquely named text file with fixed content,
     * then reloads.
     */
    fun showBottomCreateDialog() {
        mDialogSheet.setView(mDialogBottomCreateMethodBinding.root)
        mDialogSheet.setCancelable(true)
        mDialogSheet.setCancelableOnTouchOutside(true)
        mDialogSheet.show()
        setOnclickNoRepeat(
            arrayOf(
                mDialogBottomCreateMethodBinding.btnCreateFolder,
                mDialogBottomCreateMethodBinding.btnCreateFile,
                mDialogBottomCreateMethodBinding.btnCancel
            )
        ) { v ->
            when (v) {
                mDialogBottomCreateMethodBinding.btnCreateFolder -> {
                    mDialogSheet.dismiss()
                    showRenameCreateDialog(true)
                }

                mDialogBottomCreateMethodBinding.btnCreateFile -> {
                    mDialogSheet.dismiss()
                    if (requestMode == 1) {
                        // The unique name is checked against currentFolderPath on the file system,
                        // but the file itself is created in the tree through documentFile's uri.
                        val newFileName =
                            generateUniqueFileName(currentFolderPath, "新建文本.txt")
                        createAndWriteToFile(
                            documentFile!!.uri,
                            newFileName.toString(),
                            "欢迎使用示例应用"
                        )
                    } else {
                        val newFileName =
                            generateUniqueFileName(currentFolderPath, "新建文本.txt")
                        val fileName = "$currentFolderPath/$newFileName"
                        FileUtils.writeText(fileName, "欢迎使用示例应用")
                    }
                    refresh(requestMode)
                }

                mDialogBottomCreateMethodBinding.btnCancel -> {
                    mDialogSheet.dismiss()
                }

                else -> {}
            }
        }
    }

    /**
     * 绑定底部弹出的Pop
     */
    private fun showBottomPopup(items: List<PopItem>?) {
        // Each editorLists emission builds a new popup pinned to the bottom of the window and
        // replaces the stored builder. Positions 0 to 4 map to send, move, rename, delete and more
        // tools.
        mBottomEditorPopup = BottomEditorPopup.Builder(this@DocumentActivity).apply {
            setAnimStyle(R.style.BottomAnimStyle)
            setWidth(SCREEN_WIDTH())
            setHeight(57.dp2px())
            setOutsideTouchable(false)
            setTouchable(true)
            setFocusable(false)
            setList(items)
            setGravity(Gravity.BOTTOM)
            showAtLocation(this@DocumentActivity.window.decorView)
            setListener(object : BottomEditorPopup.OnListener<PopItem> {
                override fun onSelected(
                    popupWindow: BasePopupWindow?,
                    position: Int,
                    data: PopItem,
                    view: View
                ) {
                    if (selectFileDocList.size > 0) {
                        when (position) {
                            0 -> {
                                transFiles()
                            }

                            1 -> {
                                moveFile()
                            }

                            2 -> {
                                showRenameCreateDialog()
                            }

                            3 -> {
                                termDeleteDialog()
                            }

                            4 -> {
                                setCurrentSelectBottomEditorView(view)
                                mViewModel.getMoreEditorItemList()
                            }

                            else -> {}
                        }
                    } else {
                        Toaster.show("未勾选文件")
                    }
                }
            })
        }
    }

    /**
     * 解压对话框
     */
    private fun showExtractArchive(id: Int, hasPassword: Boolean) {
        // id 0, 1 and 2 stand for zip, 7z and rar. The password field is always shown for rar, and
        // for the others only when hasPassword is true, which happens after unZipPackage reports
        // result code 2. The field is emptied on every opening.
        mDialogSheet.apply {
            setView(mDialogBottomUnzipBinding.root)
            setCancelable(true)
            setCancelableOnTouchOutside(true)
        }
        if (id == 2) {
            mDialogBottomUnzipBinding.etPassword.visibility = View.VISIBLE
        } else {
            mDialogBottomUnzipBinding.etPassword.visibility =
                if (hasPassword) View.VISIBLE else View.GONE
        }
        mDialogBottomUnzipBinding.etPassword.also { editText ->
            editText.text = "".toEditable()
        }
        mDialogSheet.show()
        setOnclickNoRepeat(
            arrayOf(
                mDialogBottomUnzipBinding.btnCancel,
                mDialogBottomUnzipBinding.btnUnzip
            )
        ) { v ->
            when (v) {
                mDialogBottomUnzipBinding.btnCancel -> {
                    mViewModel.insertBrowserData(mCurrentDirectoryPath)
                    mDialogSheet.dismiss()
                }

                mDialogBottomUnzipBinding.btnUnzip -> {
                    // With hasPassword set, an empty password stops here with a message. Rar reads
                    // an optional password; the other types extract with an empty one.
                    password = ""
                    if (hasPassword) {
                        password = textStringTrim(mDialogBottomUnzipBinding.etPassword)
                        if (password.isNullOrEmpty())
                            return@setOnclickNoRepeat Toaster.show("请输入密码")
                    } else if (id == 2) {
                        password = textStringTrim(mDialogBottomUnzipBinding.etPassword)
                    }
                    mDialogSheet.dismiss()
                    showLoading("解压中...")
                    // In tree mode the tapped document is first copied into the external cache
                    // under a name made unique against currentFolderPath, and that copy is
                    // extracted. In path mode the archive at mCurrentDirectoryPath is extracted
                    // directly.
                    if (requestMode == 1) {
                        val newFileName =
                            mCurrentDocumentFile!!.name?.let {
                                generateUniqueFileName(currentFolderPath, it)
                            }

                        val documentFileFromFile: DocumentFile? =
                            getDocumentFileFromFile(this@DocumentActivity, externalCacheDir!!)

                        if (mCurrentDocumentFile!!.isDirectory) {
                            copyDirectory(
                                this,
                                mCurrentDocumentFile!!,
                                documentFileFromFile!!,
                                newFileName!!
                            )
                        } else {
                            copyFile(
                                this,
                                mCurrentDocumentFile!!,
                                documentFileFromFile!!,
                                newFileName!!
                            )
                        }

                        externalCacheDir!!.absolutePath
                        // Creates the cache temp folder that unPackArchivedCommand uses as its
                        // working directory.
                        val temp = externalCacheDir!!.absolutePath + "/temp"
                        FileUtils.createFolderIfNotExist(temp)
                        unZipPackage(password ?: "", externalCacheDir!!.absolutePath + File.separator + newFileName, id)
                    } else {
                        unZipPackage(password ?: "", mCurrentDirectoryPath, id)
                    }
                }

                else -> {}
            }
        }

    }

    /**
     * 过滤列表的Dialog
     */
    private fun showFilterFileList(items: List<PopItem>) {
        // Shows the sort list with its own adapter, wiring three controls: a tapped row sets the
        // sort condition, the style switch swaps grid and list, and the order switch flips
        // ascending and descending. Each change reloads the folder at once.
        mDialogSheet.apply {
            setView(mDialogBottomArrangementBinding.root)
            setCancelable(true)
            setCancelableOnTouchOutside(true)
            show()
        }
        val rvSortContainer = mDialogBottomArrangementBinding.rvSortContainer
        rvSortContainer.layoutManager = LinearLayoutManager(this)
        rvSortContainer.adapter = mArrangementAdapter
        mArrangementAdapter.submitList(items)
        // A tap stores the index, moves the highlight and lists the folder in that order.
        mArrangementAdapter.setOnItemClickListener { _, _, position ->
            mSortCondition = position
            mArrangementAdapter.changeSelectStatus(position)
            getSortConditionFileList(mSortCondition, isSortDescend)
        }
        mDialogBottomArrangementBinding.btnStyleMode.setOnCheckedChangeListener { _, isChecked ->
            mDialogBottomArrangementBinding.tvStyleName.text = if (isChecked) "列表" else "网格"
            // The new mode is the opposite of the adapter's current mode, not the switch state; a
            // grid adapter (0) switches to list (1).
            switchLayoutMode = if (mDocumentAdapter.getCurrentLayoutMode() == 0) 1 else 0
            changeLayout(switchLayoutMode)
        }
        // 升降序切换
        mDialogBottomArrangementBinding.btnLiftingMode.setOnCheckedChangeListener { _, isChecked ->
            isSortDescend = isChecked
            getSortConditionFileList(mSortCondition, isSortDescend)
        }
    }

    //显示提示弹窗
    internal fun showHintDialog(mode: Int) {
        // Replaces backupContactName with a name unique within the download folder before the
        // dialog opens, so the listener sees the final name.
        backupContactName =
            generateUniqueFileName(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH, backupContactName)
        // The dialog is built on the main dispatcher. Its title depends on mode (0 add, otherwise
        // restore), its text shows both contact counts, and HintDialogAction handles the button
        // the user picks.
        lifecycleScope.launch(Dispatchers.Main) {
            CommonDialog.Builder(this@DocumentActivity)
                .setWidth(SCREEN_WIDTH() - dp2px(20) * 2)
                .setYOffset(-statusBarHeight)
                .setTitle(if (mode == 0) "添加通讯录" else "还原通讯录")
                .setDesc(
                    if (mode == 0) "本机现有通讯录联系人有${localContractList.size}个，" +
                            "即将导入的联系人有${improtContractList.size}个，是否继续？"
                    else "本机现有通讯录联系人有${localContractList.size}个，" +
                            "即将导入的联系人有${improtContractList.size}个，是否继续？"
                )
                .setListener(HintDialogAction(this@DocumentActivity, mode))
                .show()
        }
    }

    //显示操作提示弹窗
    private fun showHintImportContractDialog(mode: Int) {
        // Both reading and writing contacts must be granted before the local contacts are loaded,
        // because they are backed up and may later be deleted.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
            )
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) getLocalContractList(mode)
                else Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
            }
    }

    /**
     * A non-cancellable explanation sheet. Cancel only closes it; continue closes it and requests
     * the camera permission.
     */
    private fun showPermissionDescDialog(
        titleDesc: String,
        permissionDesc: String?,
        mode: Int
    ) {
        mDialogSheet.setView(mDialogBottomStoragePermissionDescBinding.root)
        mDialogSheet.setCancelable(false)
        mDialogSheet.setCancelableOnTouchOutside(false)
        mDialogSheet.show()

        mDialogBottomStoragePermissionDescBinding.btnAppIntroDisagree.text = "取消"
        mDialogBottomStoragePermissionDescBinding.btnAppIntroAgree.text = "继续"
        mDialogBottomStoragePermissionDescBinding.tvAppIntroTitle.text = titleDesc
        mDialogBottomStoragePermissionDescBinding.tvAppIntro.movementMethod =
            LinkMovementMethod.getInstance()
        mDialogBottomStoragePermissionDescBinding.tvAppIntro.text = permissionDesc?.let {
            // Bolds every occurrence of a fixed name inside the description. A null description
            // leaves the text null.
            it.replaceSpan("瞳环文件管家") { StyleSpan(Typeface.BOLD) }
        }

        setOnclickNoRepeat(
            arrayOf(
                mDialogBottomStoragePermissionDescBinding.btnAppIntroDisagree,
                mDialogBottomStoragePermissionDescBinding.btnAppIntroAgree
            )
        ) {
            when (it) {
                mDialogBottomStoragePermissionDescBinding.btnAppIntroDisagree -> mDialogSheet.dismiss()
                mDialogBottomStoragePermissionDescBinding.btnAppIntroAgree -> {
                    mDialogSheet.dismiss()

                    // currentPermissions is a shared list, cleared so that only the camera
                    // permission is requested here.
                    currentPermissions.clear()
                    currentPermissions.add(Manifest.permission.CAMERA)
                    PermissionX
                        .init(this)
                        .permissions(currentPermissions)
                        .onExplainRequestReason { scope, deniedList -> }
                        .request { allGranted, grantedList, deniedList ->
                            if (allGranted) {
                                MMKVUtil.getInstance().encode("key_is_authorize_scan", true)
                                doSweep()
                            }
                        }
                }
            }
        }
    }

    //文件重命名，新建文件夹（创建文件夹弹窗）
    private fun showRenameCreateDialog(isCreate: Boolean = false) {
        // Shared name dialog for both rename and create folder. The placeholder below the input
        // takes the navigation bar's height when the bar is shown, so the buttons stay above it.
        this.isCreateFileName = isCreate
        //通过高度位置自动适配虚拟按键的显示
        mDialogEditorBottomBinding.vPlaceholder.layoutParams.height =
            if (NavigationBarUtils.isNavigationBarShown(this))
                NavigationBarUtils.getNavigationBarHeight() else 0
        //编辑内容弹窗
        mDialogSheet.setView(mDialogEditorBottomBinding.root)
        mDialogSheet.setCancelable(true)
        mDialogSheet.setCancelableOnTouchOutside(true)
        //自动弹出键盘控制
        mDialogEditorBottomBinding.etInputEditorContent.requestFocus()
        mDialogEditorBottomBinding.etInputEditorContent.isFocusable = true
        mDialogSheet.show()
        //命名重命名内容设置 选中目标内容部分设置
        if (!isCreate) {
            // Rename prefills the current name and selects it up to the first dot; for
            // "report.final.pdf" the selection covers "report". Folders, and names with no dot,
            // select the whole name.
            mCurrentSelectedFileDoc.name?.let {
                if (it.isNotEmpty()) {
                    mDialogEditorBottomBinding.etInputEditorContent.text =
                        toEditable(mCurrentSelectedFileDoc.name!!)
                    mDialogEditorBottomBinding.etInputEditorContent.setSelection(mCurrentSelectedFileDoc.name!!.length)
                    //选中内容
                    Selection.setSelection(
                        mDialogEditorBottomBinding.etInputEditorContent.text,
                        0,
                        if (mCurrentSelectedFileDoc.isDir) mCurrentSelectedFileDoc.name!!.length
                        else mCurrentSelectedFileDoc.name!!.indexOf(".").let { dot ->
                            //无扩展名时选中全部
                            if (dot < 0) mCurrentSelectedFileDoc.name!!.length else dot
                        }
                    )
                }
            }
            if (mCurrentSelectedFileDoc.isDir) {
                mDialogEditorBottomBinding.tvEditorName.text =
                    "文件重命名(.${File(mCurrentSelectedFileDoc.path!!).extension})"
            }
        }
        //新建文件夹设置内容
        else {
            mDialogEditorBottomBinding.tvEditorName.text = "新建文件夹"
            mDialogEditorBottomBinding.etInputEditorContent.setText(toEditable("新建文件夹"))
            // Create mode prefills a default folder name with the cursor at its end; createFolder
            // reads the field again on confirm.
            createFileName = mDialogEditorBottomBinding.etInputEditorContent.textStringTrim()
            mDialogEditorBottomBinding.etInputEditorContent.setSelection(createFileName.length)
        }
        setOnclickNoRepeat(
            arrayOf(
                mDialogEditorBottomBinding.btnConfirm,
                mDialogEditorBottomBinding.btnCancel
            )
        ) {
            when (it) {
                mDialogEditorBottomBinding.btnConfirm -> {
                    mDialogSheet.dismiss()
                    // The sheet closes before validation, so an empty folder name only shows a
                    // tip, and the dialog must be opened again.
                    if (this.isCreateFileName) {
                        if (!TextUtils.isEmpty(mDialogEditorBottomBinding.etInputEditorContent.textStringTrim())) {
                            createFolder()
                        } else {
                            tips(tipContent = "请输入文件夹名称")
                        }
                    } else {
                        //文件重命名
                        reviseFileName()
                    }
                }

                mDialogEditorBottomBinding.btnCancel -> mDialogSheet.dismiss()
            }
        }
    }

    //显示顶部弹窗
    internal fun showTopPopup() {
        // A new popup is built on every call, sized to the toolbar height plus the status bar.
        // Position 0 toggles select-all or clear and reposts the count; position 1 leaves
        // multi-select.
        val builder = TopPopup.Builder(this)
        builder.setAnimStyle(R.style.TopAnimStyle)
        builder.setWidth(SCREEN_WIDTH())
        builder.setHeight(titleHeight + statusBarHeight)  //获取状态栏高度
        builder.setOutsideTouchable(false)
        builder.setTouchable(true)
        builder.setFocusable(false)
        builder.setGravity(Gravity.TOP)
        builder.showAtLocation(window.decorView)
        builder.setListener(object : TopPopup.OnListener<String> {
            override fun onSelected(
                popupWindow: BasePopupWindow?,
                isSelectedAll: Boolean,
                position: Int,
                data: String
            ) {
                when (position) {
                    0 -> {
                        isSelectAll = !isSelectAll
                        if (isSelectAll) mDocumentAdapter.selectAll()
                        else mDocumentAdapter.clearSelection()
                        postSelectCount()
                    }
                    1 -> exitMultiple()
                }
            }
        })
        mTopPopup = builder
    }

    //传输方式选择弹窗
    internal fun showTransMethodDialog() {
        // Wi-Fi transfer opens with the current folder, send enters multi-select with the transfer
        // bar and top popup, and receive opens the connect screen.
        mDialogSheet.setView(mDialogBottomTransferMethodBinding.root)
        mDialogSheet.setCancelable(true)
        mDialogSheet.setCancelableOnTouchOutside(true)
        mDialogSheet.show()
        setOnclickNoRepeat(
            arrayOf(
                mDialogBottomTransferMethodBinding.btnWiFi,
                mDialogBottomTransferMethodBinding.btnSendFile,
                mDialogBottomTransferMethodBinding.btnReceivedFile,
                mDialogBottomTransferMethodBinding.btnCancel
            )
        ) {
            when (it) {
                mDialogBottomTransferMethodBinding.btnWiFi -> {
                    mDialogSheet.dismiss()
                    ARouter.getInstance()
                        .build(Uri.parse("/document/WifiTransferActivity"))
                        .withString("key_jump_select_folder_path", currentFolderPath)
                        .navigation()
                }

                mDialogBottomTransferMethodBinding.btnSendFile -> {
                    mDialogSheet.dismiss()
                    showTransferMode()
                    showTopPopup()
                    switchMultipleChoiceMode()
                }

                //接收文件
                mDialogBottomTransferMethodBinding.btnReceivedFile -> {
                    mDialogSheet.dismiss()
                    ARouter.getInstance().build(Uri.parse("/document/ConnectDeviceActivity")).navigation()
                }

                mDialogBottomTransferMethodBinding.btnCancel -> mDialogSheet.dismiss()
            }
        }
    }

    fun getCurrentSelectBottomEditorView(): View? {
        return currentSelectBottomEditorView
    }

    fun getLayoutMode(): Int {
        return layoutMode
    }

    override fun initEnterAnimation() {
        super.initEnterAnimation()
    }

    /**
     * Returns the opposite of the base class result for the same argument.
     */
    override fun isSwipeBack(isSwipe: Boolean): Boolean {
        return !super.isSwipeBack(isSwipe)
    }

    fun isConnect() = isConnect

    fun getPreviewSelectMap() = previewSelectMap

    fun getDragSelectTouchListener(): DragSelectTouchListener {
        return dragSelectTouchListener
    }

    fun getBackupContactName(): String {
        return backupContactName
    }

    fun getBackupContactPath(): String {
        return backupContactPath
    }

    override fun observe() {
        super.observe()
        get_isSwitchLocalNetTransfer().observe(this) { }
        // Each file list is submitted from a lifecycleScope coroutine, so submission stops once
        // the activity is destroyed.
        mViewModel.fileLists.observe(this) {
            lifecycleScope.launch {
                submitDocumentList(it)
            }
        }
        mViewModel.navPathLists.observe(this) { NavPathListObserver(it) }

        // 右侧弹窗
        mViewModel.popupLists.observe(this) {
            // The item menu drops down from the toolbar's right view, shifted left and up by fixed
            // dp offsets, and selection goes to ListPopupSelectListener.
            ListPopup.Builder(this)
                .setYOffset(dp2px(-8))
                .setXOffset(dp2px(-96))
                .setAnimStyle(R.style.pop_add)
                .setList(it)
                .addOnShowListener(ListPopupShowListener())
                .addOnDismissListener(ListPopupDismissListener(this))
                .setListener(ListPopupSelectListener(this))
                .showAsDropDown(mViewTitleLayoutBinding.toolbar.rightView)
        }

        mViewModel.editorLists.observe(this) {
            showBottomPopup(it)
        }

        // 底部更多工具弹窗
        mViewModel.moreEditorLists.observe(this) {
            // isContainsImage always returns true, so the popup is 200dp wide and centred by half
            // the screen width minus 105dp, sitting 77dp above the bottom.
            val mMoreToolsPopup = MoreToolsPopup.Builder(this)
                .setWidth(dp2px(if (isContainsImage()) 200 else 120))
                .setHeight(dp2px(57))
                .setXOffset(SCREEN_WIDTH() / 2 - dp2px(if (isContainsImage()) 105 else 65))
                .setYOffset(dp2px(57) + dp2px(20))
                .addOnShowListener(MoreToolsPopupShowListener())
                .addOnDismissListener(MoreToolsPopupDismissListener())
            mMoreToolsPopup.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            mMoreToolsPopup.setListener(MoreToolsPopupSelectListener(this))
        }

        mViewModel.sortLists.observe(this) {
            showFilterFileList(it)
        }

        // registerForActivityResult must be called before the activity reaches STARTED, so observe
        // has to run no later than that. Both launchers keep the granted folder and open it.
        openFolderLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onFolderGrantResult(this, result, "key_authorize_external_storage")
            }

        openOBBFolderLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onFolderGrantResult(this, result, "key_authorize_external_storage_obb")
            }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // 按列表中的勾选项更新选择列表
    internal fun updateSelectedList() {
        // Rebuilds all four selection lists from the adapter's current selection. An item adds a
        // path, a uri or a DocumentFile only when it has one.
        selectFileDocList.clear()
        selectFilePathList.clear()
        selectFileUriList.clear()
        selectDocumentFilePathList.clear()
        mDocumentAdapter.getSelectedItemList()?.forEach { fileDoc ->
            selectFileDocList.add(fileDoc)
            fileDoc.path?.let { selectFilePathList.add(it) }
            fileDoc.uri?.takeIf { it.isNotEmpty() }?.let { selectFileUriList.add(Uri.parse(it)) }
            fileDoc.documentFile?.let { selectDocumentFilePathList.add(it) }
        }
        selectPathUriList = selectFileUriList.map { it.toString() }.toMutableList()
        // 重命名等单项操作针对第一项
        selectFileDocList.firstOrNull()?.let { mCurrentSelectedFileDoc = it }
    }

    /**
     * 多选数量变化时通知顶部弹窗与选择列表
     */
    private fun postSelectCount() {
        // A null selection list is counted as 0.
        EventBusUtils.postEvent(EventData(RequestCode.SELECT_FILE_COUNT, mDocumentAdapter.getSelectedItemList()?.size ?: 0))
    }

    override fun onBindViewClick() {
        super.onBindViewClick()

        // The toolbar's right button asks the view model for popup items; the popupLists observer
        // then shows the menu.
        setOnclickNoRepeat(arrayOf(mViewTitleLayoutBinding.toolbar.rightView)) {
            when (it) {
                mViewTitleLayoutBinding.toolbar.rightView -> mViewModel.getPopupItemList()
            }
        }

        // 长按：单选时弹出条目菜单，多选时开始拖动选择
        mDocumentAdapter.setOnItemLongClickListener { adapter, view, position ->
            onDocumentItemLongClick(this, adapter, view, position)
        }

        // 点击：多选时勾选，否则打开文件夹或文件
        mDocumentAdapter.setOnItemClickListener { adapter, view, position ->
            onDocumentItemClick(this, adapter, view, position)
        }

        // 图片预览勾选
        mDocumentAdapter.addOnItemChildClickListener(com.nortalio.file.core.common.R.id.btnPreviewPicture) { _, view, position ->
            val fileDoc = mDocumentAdapter.items[position]
            // Checking a preview checkbox maps the item's path to its row, and unchecking removes
            // it; the preview then reads these positions.
            if ((view as CheckBox).isChecked) {
                previewSelectMap[fileDoc.path!!] = position
            } else {
                previewSelectMap.remove(fileDoc.path)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventData<Any>) {
        when (event.code) {
            RequestCode.SELECT_FILE_COUNT -> {
                // The local selection lists follow the adapter on every 20231122 event, even when
                // the payload is not an Int.
                updateSelectedList()
                // The top popup text and select-all state change only for an Int payload, and only
                // after a top popup exists.
                if (event.data is Int) {
                    if (::mTopPopup.isInitialized) {
                        mTopPopup.run {
                            setTextSelectCount(if (event.data == 0) "请选择文件" else "已选择${event.data}个")
                            if (event.data == mDocumentAdapter.itemCount - 1) {
                                isSelectAll = true
                                setTextLeftStatus("全不选")
                            } else {
                                isSelectAll = false
                                setTextLeftStatus("全选")
                            }
                        }
                    }
                }
            }

            // 控制抽屉显示
            RequestCode.SWITCH_HIDE_SHOW_BOTTOM_NAV -> switchBottomNavHideOrShow(event.data as Boolean)

            // Enters multi-select when needed, then re-selects the rows named in the payload. Tree
            // mode matches rows by uri string, path mode by path. A row that differs from a
            // payload entry has its drag mark cleared and is redrawn.
            RequestCode.SWITCH_MULTIPLE_MODE -> {
                isCloseBottomNavAnim(false)
                if (!isMultipleChoice) {
                    mViewModel.getEditorItemList()
                    showTopPopup()
                    switchMultipleChoiceMode()
                }

                // The payload must be a list of strings. A payload of any other class fails this
                // cast with ClassCastException.
                val paths: List<String> = event.data as MutableList<String>
                mDocumentAdapter.clearSelection()
                mDocumentAdapter.items.forEachIndexed { index, data ->
                    paths.forEach { pt ->
                        if (requestMode == 1) {
                            if(pt == data.uri.toString()){
                                // 设置选中
                                mDocumentAdapter.select(index)
                            }
                            else {
                                if(data.isDrag){
                                    mDocumentAdapter.items[index].isDrag = false
                                    mDocumentAdapter.notifyItemChanged(index)
                                }
                            }
                        }
                        else {
                            if(pt == data.path){
                                mDocumentAdapter.select(index)
                            }
                            else {
                                if(data.isDrag){
                                    mDocumentAdapter.items[index].isDrag = false
                                    mDocumentAdapter.notifyItemChanged(index)
                                }
                            }
                        }
                    }
                }
                postSelectCount()
            }

            // An event code equal to this activity's hashCode, the same value previewPicture puts
            // in the preview bundle as class_hash_code, reapplies the drag marks from
            // previewSelectMap.
            hashCode() -> {
                setDragPreviewPicture(previewSelectMap, true)
            }

            RequestCode.CLOSE_DRAG -> {
                setDragPreviewPicture(previewSelectMap, false)
            }

            // 刷新数据
            RequestCode.REFRESH_LIST -> {
                refresh(requestMode)
            }
        }
    }

    /**
     * 对比导入的备份和本地通讯录，去掉同名联系人后导入
     */
    private fun startImportContact() {
        // Drops imported contacts whose name matches any local contact, then inserts the rest. For
        // local [Ann, Bob] and import [Bob, Cy, Ann], indexes {0, 2} are removed in descending
        // order, leaving [Cy]. When both lists match completely, the loading dialog closes and the
        // cache is cleared instead.
        if (localContractList.size > 0 && improtContractList.size > 0) {
            improtContractList.forEachIndexed { index, contact ->
                localContractList.forEach { localContact ->
                    if (contact.name == localContact.name && index < improtContractList.size) {
                        indexesToRemove.add(index)
                    }
                }
            }
            // 从大到小移除，避免下标错位
            indexesToRemove.sortedDescending().forEach {
                if (it < improtContractList.size) {
                    improtContractList.removeAt(it)
                }
            }
            indexesToRemove.clear()

            if (improtContractList.size > 0) {
                insertContacts()
            } else {
                hideDialog()
                clearContactCache()
                Toaster.show("备份和本地通讯录相同")
            }
        }
    }

    /**
     * Opens device search in transfer mode 1 with the selected paths.
     */
    private fun toTransFile() {
        ARouter.getInstance().build(Uri.parse("/document/DeviceSearchActivity"))
            .withInt("key_transfer_file_mode", 1)
            .withStringArrayList("key_transfer_select_path_list", selectFilePathList)
            .navigation()
    }

    /**
     * Outside multi-select, a known single folder is refused, and any selected path is sent. In
     * multi-select the transfer starts only when no selected item is a folder; otherwise nothing
     * happens and no message is shown.
     */
    private fun transFiles() {
        if (!isMultipleChoice) {
            if (!::mCurrentSelectedFileDoc.isInitialized) {
                if (selectFilePathList.size > 0) {
                    toTransFile()
                } else {
                    Toaster.show("长按未知错误")
                }
            } else if (selectFilePathList.size > 0) {
                toTransFile()
            } else {
                if (!mCurrentSelectedFileDoc.isDir) {
                    if (selectFilePathList.size > 0) {
                        toTransFile()
                    } else {
                        Toaster.show("还未勾选文件")
                    }
                } else {
                    Toaster.show("不支持文件夹传输")
                }
            }
        } else if (selectFilePathList.size > 0) {
            if (!with(AppConfig) { selectFileDocList.isContainsDir() }) {
                toTransFile()
            }
        } else {
            Toaster.show("还未勾选文件")
        }
    }

    /**
     * 解压到当前目录：密码错误或缺少密码(结果码 2)时重新弹出输入密码
     */
    private fun unZipPackage(password: String, archivePath: String, unZipMode: Int) {
        // Every outcome is handled on the main dispatcher. Success reloads the folder; result code
        // 2 shows a wrong-password or the returned message and reopens the dialog with the
        // password field; any other failure shows a generic message.
        val onUnCompressStateCallBack: (Boolean, Int, String, String, Int, String) -> Unit =
            { isSuccess, _, _, _, resultCode, desc ->
                lifecycleScope.launch(Dispatchers.Main) {
                    hideDialog()
                    if (isSuccess) {
                        Toaster.show("解压成功")
                        refresh(requestMode)
                    } else if (resultCode == 2) {
                        if (password.isNotEmpty()) Toaster.show("解压密码错误") else Toaster.show(desc)
                        showExtractArchive(unZipMode, true)
                    } else {
                        Toaster.show("解压失败")
                    }
                }
            }
        // Without a password (and not rar) the library unpacker is used. Otherwise the
        // command-based unpacker runs with the cache temp folder, writing into currentFolderPath.
        if (password.isEmpty() && unZipMode != 2) {
            ArchiveHelper.unPackArchive(
                0, currentFolderPath, archivePath, this, null, unZipMode, onUnCompressStateCallBack
            )
        } else {
            ArchiveHelper.unPackArchivedCommand(
                currentFolderPath,
                getExternalCacheDirPath() + File.separator + "temp",
                archivePath,
                unZipMode,
                password,
                true,
                onUnCompressStateCallBack
            )
        }
    }

    /**
     * Bottom bar for sending: the right button sends the selected paths, and the left button
     * leaves multi-select.
     */
    private fun showTransferMode(){
        mBottomTransferFilePopup = BottomTransferFilePopup.Builder(this).apply {
            setAnimStyle(R.style.BottomAnimStyle)
            setWidth(SCREEN_WIDTH())
            setHeight(dp2px(57))
            setOutsideTouchable(false)
            setTouchable(true)
            setFocusable(false)
            setGravity(Gravity.BOTTOM)
            showAtLocation(this@DocumentActivity.window.decorView)
        }

        setOnclickNoRepeat(
            arrayOf(
                mBottomTransferFilePopup.mPopupTransferModeBinding.btnRightOperate,
                mBottomTransferFilePopup.mPopupTransferModeBinding.btnLeftOperate
            )
        ) {
            if(it == mBottomTransferFilePopup.mPopupTransferModeBinding.btnRightOperate) {
                // 右菜单 开始传输
                if (selectFilePathList.size > 0) {
                    toTransFile()
                } else {
                    Toaster.show("还未勾选文件")
                }

            }
            else if (it == mBottomTransferFilePopup.mPopupTransferModeBinding.btnLeftOperate) {
                // 左菜单 退出多选模式
                exitMultiple()
            }
        }
    }

    /**
     * Decides the listing mode before the first refresh. Paths matching isPathMatching use the
     * stored safUri tree. OBB paths, and data paths of other packages, use currentUri, which must
     * be set. This app's own data folder and every other path are read by path. The screen is then
     * registered in the activity stack under "document:" plus the folder.
     */
    override fun onRequestData() {
        super.onRequestData()
        this.getCurrentFolderPath()
        if (this.currentFolderPath.isPathMatching()) {
            this.requestMode = 1
            DocumentFile.fromTreeUri(this@DocumentActivity, Uri.parse(safUri))?.let { this.documentFile = it }
        } else {
            if (this.currentFolderPath.startsWith(ANDROID_OBB_PATH)) {
                this.requestMode = 1
                DocumentFile.fromTreeUri(this@DocumentActivity, Uri.parse(this.currentUri!!))?.let { this.documentFile = it }
            } else if (this.currentFolderPath.startsWith(ANDROID_DATA_PATH) && !this.currentFolderPath.contains(packageName)) {
                this.requestMode = 1
                DocumentFile.fromTreeUri(this@DocumentActivity, Uri.parse(this.currentUri!!))?.let { this.documentFile = it }
            } else {
                this.requestMode = 0
            }
        }
        ActivityStackManager.addActivityToStack(this@DocumentActivity, "document:" + currentFolderPath)

        this.mBinding.swipeRefresh.isRefreshing = true
        this.refresh(this.requestMode)
    }

    override fun onResume() {
        super.onResume()
    }

    fun setPreviewSelectMap(map: HashMap<String, Int>) {
        this.previewSelectMap = map
    }

    /**
     * 预览图片
     */
    fun previewPicture(
        previewOpenImageList: List<PreviewImageModel>,
        previewSelectList: List<String>,
        sourceDataList: List<PreviewImageModel>,
        clickDataPosition: Int,
        clickViewPosition: Int
    ) {
        // Resets the preview map to the clicked row. The bundle passes this activity's hashCode,
        // the index among images, the image count and, in multi-select, the already selected urls.
        previewSelectMap.clear()
        previewSelectMap["start_index"] = clickViewPosition
        // clickViewPosition must be a valid adapter index, since sourceDataList holds one entry
        // per row.
        val selectImageUrl = sourceDataList[clickViewPosition].url
        val bundle = Bundle().apply {
            putInt("class_hash_code", this@DocumentActivity.hashCode())
            putInt("image_current_index", clickDataPosition)
            putInt("image_current_total", previewOpenImageList.size)
            putString("image_select_image_url", selectImageUrl)
            if (isMultipleChoice) {
                putStringArrayList("image_preview_selected_list", previewSelectList.toArrayList())
            }
        }
        // 初始化预览选项数据
        ImagePreview.with(this@DocumentActivity)
            .setClickRecyclerView(mBinding.rvDocumentDetail) { imageUrl, _ ->
                val selectUrl = (imageUrl as PreviewImageModel).url.orEmpty()
                val isContainsUrl = previewSelectMap.containsKey(selectUrl)
                // Returns the row stored for the url, or -1 when the url was never checked in the
                // preview.
                return@setClickRecyclerView if (isContainsUrl) previewSelectMap[selectUrl]!! else -1
            }
            .setSrcImageViewScaleType(ImageView.ScaleType.CENTER_INSIDE, true)
            .setImageUrlList(previewOpenImageList)
            .setClickPosition(clickDataPosition, clickViewPosition)
            .setSourceDataList(sourceDataList)
            .setLayerFragmentCreate(
                LayerFragmentCreateImpl(),
                bundle,
                false,
                false
            )
            .setAutoScrollEnabled(true)
            .setOperateEnabled(true)
            .setOnItemClickListener { _, position ->
                if (this.isMultipleChoice) {
                    mDocumentAdapter.select(position)
                }
            }
            .setOnExitListener {}
            .show()
    }

    fun setDragPreviewPicture(previewSelectMap: HashMap<String, Int>, isDrag: Boolean) {
        mDocumentAdapter.setDragViewDefault(previewSelectMap, isDrag)
    }

    fun setLayoutMode(layoutMode: Int) {
        this.layoutMode = layoutMode
    }

    fun setConnect(connect: Boolean) {
        this.isConnect = connect
    }

    fun setBackupContactName(contactName: String) {
        this.backupContactName = contactName
    }

    fun setBackupContactPath(contactPath: String) {
        this.backupContactPath = contactPath
    }

    fun setCurrentSelectBottomEditorView(currentSelectBottomEditorView: View?) {
        this.currentSelectBottomEditorView = currentSelectBottomEditorView
    }

    fun openVideo(mode: Int, path: String?, uri: String?) {
        // Modes 0 and 2 pass a file path under "key_video_path"; any other mode passes a uri under
        // "key_jump_select_uri", for example mode 1 from a tree-mode tap.
        val videoPath = if (mode == 0 || mode == 2) {
            path
        } else {
            uri
        }
        val videoKey = if (mode == 0 || mode == 2) {
            "key_video_path"
        } else {
            "key_jump_select_uri"
        }
        ARouter.getInstance().build(Uri.parse("/common/VideoPlayerActivity")).withInt(
            "key_video_mode",
            mode
        ).withString(videoKey, videoPath).navigation()
    }

    /**
     * 压缩方式弹窗：zip / 7z，可选密码
     */
    fun showCompressDialog() {
        // Each opening resets to zip without a password, hides the password field, and reattaches
        // listeners that keep compressionMode and isEncrypted in step with the controls.
        mDialogSheet.apply {
            setView(mDialogBottomCompressModeBinding.root)
            setCancelable(true)
            setCancelableOnTouchOutside(true)
        }
        clearPassword()
        isEncrypted = false
        compressionMode = 0
        mDialogBottomCompressModeBinding.btnZip.isChecked = true
        mDialogBottomCompressModeBinding.cbPassword.isChecked = false
        mDialogBottomCompressModeBinding.flPassword.visibility = View.GONE
        mDialogBottomCompressModeBinding.rgCompressMode.setOnCheckedChangeListener { _, checkedId ->
            compressionMode = if (checkedId == mDialogBottomCompressModeBinding.btn7z.id) 1 else 0
        }
        mDialogBottomCompressModeBinding.cbPassword.setOnCheckedChangeListener { _, isChecked ->
            isEncrypted = isChecked
            mDialogBottomCompressModeBinding.flPassword.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        mDialogSheet.show()
        setOnclickNoRepeat(
            arrayOf(
                mDialogBottomCompressModeBinding.btnCancel,
                mDialogBottomCompressModeBinding.btnCompress
            )
        ) { v ->
            when (v) {
                mDialogBottomCompressModeBinding.btnCancel -> {
                    clearPassword()
                    mDialogSheet.dismiss()
                }

                mDialogBottomCompressModeBinding.btnCompress -> {
                    // With encryption checked, an empty password stops with a message and the
                    // dialog stays open.
                    password = if (isEncrypted) textStringTrim(mDialogBottomCompressModeBinding.etPassword) else ""
                    if (isEncrypted && password.isNullOrEmpty()) {
                        return@setOnclickNoRepeat Toaster.show("请输入密码")
                    }
                    mDialogSheet.dismiss()
                    showLoading("压缩中...")
                    compressArchive()
                }
            }
        }
    }

    /**
     * 通讯录导入方式：添加 / 覆盖 / 取消
     */
    fun showImportContractModeDialog() {
        // Add unpacks in mode 0, cover in mode 1, and cancel passes -1, which empties the temp
        // folder.
        mDialogSheet.apply {
            setView(mDialogDialogImportContractsModeBinding.root)
            setCancelable(false)
            setCancelableOnTouchOutside(false)
            show()
        }
        setOnclickNoRepeat(
            arrayOf(
                mDialogDialogImportContractsModeBinding.btnAdd,
                mDialogDialogImportContractsModeBinding.btnCover,
                mDialogDialogImportContractsModeBinding.btnCancel
            )
        ) { v ->
            when (v) {
                mDialogDialogImportContractsModeBinding.btnAdd -> unPackContactFile(0)
                mDialogDialogImportContractsModeBinding.btnCover -> unPackContactFile(1)
                mDialogDialogImportContractsModeBinding.btnCancel -> saveContractMode(-1)
            }
        }
    }

    /**
     * 打开通讯录备份文件(.con)：准备临时目录后选择导入方式
     */
    private fun openConnectionFile() {
        prepareContractImport()
    }

    /**
     * 解压通讯录备份到临时目录，成功后按选择的方式导入；文件为空或损坏时提示
     */
    private fun unPackContactFile(mode: Int) {
        // Unpacks the tapped .con file at mCurrentDirectoryPath into tempStoreDir. The result is
        // handled on the main dispatcher: success continues with the chosen mode, and failure
        // clears the temp folder and reports an empty or damaged file.
        mDialogSheet.dismiss()
        showLoading("通讯录文件解析中...")
        ContactHelper.unPackContactArchive(mCurrentDirectoryPath, tempStoreDir.path) { isSuccess ->
            lifecycleScope.launch(Dispatchers.Main) {
                hideDialog()
                if (isSuccess) {
                    saveContractMode(mode)
                } else {
                    clearContactCache()
                    Toaster.show("通讯录文件为空或已损坏")
                }
            }
        }
    }

    /**
     * 获取PopWindow选项列表回调
     */
    override fun onPopupListClick(contextView: View?, label: String?, recycleIndex: Int) {
        // Dispatches item menu labels. recycleIndex must be a valid row for the save-to-album,
        // open-as and collect labels, while share reads mCurrentSelectedFileDoc from the last
        // long-press.
        when (label) {
            "压缩" -> {
                // The external cache is emptied before the compress dialog opens, so earlier cache
                // copies are not packed into the new archive.
                FileUtils.clearDirectory(externalCacheDir!!)
                showCompressDialog()
            }
            "发送" -> {
                transFiles()
            }
            "打开为" -> {
                if (mCurrentDirectoryPath.isEmpty()) {
                    Toaster.show("未知错误")
                } else {
                    openFile(recycleIndex, 1)
                }
            }
            "多选" -> {
                mViewModel.getEditorItemList()
                showTopPopup()
                switchMultipleChoiceMode()
            }
            "移动", "移动到", "剪切" -> {
                moveFile()
            }
            "复制" -> {
                copyFiles()
            }
            "存入相册" -> {
                // Items without a uri are saved from their path; tree items are saved on the IO
                // dispatcher. The success message is shown as soon as the save has been started.
                val model = mDocumentAdapter.items[recycleIndex]
                // Items without a uri are handed to saveAlbum, using their path; items of a
                // folder grant are read through SAF.
                if (model.uri.isNullOrEmpty()) {
                    saveAlbum(this, File(model.path!!)) {}
                } else {
                    lifecycleScope.launch(Dispatchers.IO) { DocumentHelper.saveDocumentFileToAlbum(model.path!!) }
                }
                Toaster.show("已保存至相册")
            }
            "共享" -> {
                val filePath = mCurrentSelectedFileDoc.path
                val shareFile = File(filePath!!)
                ShareUtils.getInstance().shareFile(this, shareFile)
            }
            "删除" -> {
                termDeleteDialog()
            }
            "重命名" -> {
                this.showRenameCreateDialog()
            }
            "收藏" -> {
                mViewModel.insertCollectData(mDocumentAdapter.items[recycleIndex])
            }
        }
    }

    /**
     * 条目菜单：文件夹、图片视频与其它文件各有一组选项
     */
    private fun showPopup(mAnchorView: View, model: FileDoc, recycleIndex: Int) =
        showItemMenu(this, mAnchorView, model) { onPopupListClick(mAnchorView, it, recycleIndex) }

    /**
     * Flips the mode in the adapter, selects the long-pressed row and posts the count, then tells
     * the bottom navigation to hide or show.
     */
    fun switchMultipleChoiceMode() {
        this.isMultipleChoice = !this.isMultipleChoice
        mDocumentAdapter.changeMultipleChoiceMode(this.isMultipleChoice)
        lifecycleScope.launch {
            mDocumentAdapter.select(this@DocumentActivity.mCurrentPosition)
            postSelectCount()
        }
        EventBusUtils.postEvent(EventData(RequestCode.SWITCH_HIDE_SHOW_BOTTOM_NAV, isMultipleChoice))
    }

    /**
     * Only checkPosition 1 from the dialog listener deletes the selection.
     */
    fun termDeleteDialog() {
        CommonDialog.Builder(this)
            .setWidth(SCREEN_WIDTH() - 20.dp2px() * 2)
            .setYOffset(-statusBarHeight)
            .setTitle("温馨提示")
            .setDesc("删除后不可恢复，是否确认删除")
            .setListener { _, checkPosition ->  run {
                if (checkPosition == 1) {
                    this@DocumentActivity.deleteFile()
                }
            } }
            .show()
    }

    /**
     * 初始化界面
     */
    override fun ActivityDocumentBinding.initView() {
        // The adapter starts in non-home mode with layout switchLayoutMode, which is 0 (grid)
        // until the sort dialog changes it.
        mCurrentDirectoryPath = currentPath.toString()
        mViewTitleLayoutBinding.toolbar.post {
        }
        mDocumentAdapter.isHome(false)
        changeLayout(switchLayoutMode)
    }

    /**
     * 以 7z 格式打包缓存中的选中项到当前目录
     */
    private fun create7zFile() {
        packSelectedArchive(1)
    }

    fun createZip() {
        packSelectedArchive(0)
    }

    /**
     * 复制到缓存的选中项（单个文件为 cacheFile，否则为 cachedDirectory）打包为 archiveName，
     * 完成后删除缓存副本
     */
    private fun packSelectedArchive(mode: Int) {
        // Packs the cache copy, the single file when cacheFile is set and the folder otherwise,
        // into currentFolderPath with isClearSource set. The callback then hides loading, reports
        // the result, clears the password, leaves multi-select and reloads.
        val sourcePath = (cacheFile ?: cachedDirectory)?.path
        ArchiveHelper.packSynthesis(
            mode,
            currentFolderPath,
            null,
            sourcePath,
            archiveName,
            if (isEncrypted) password else "",
            isClearSource = true,
            {}
        ) { isSuccess, _, _ ->
            hideDialog()
            Toaster.show(if (isSuccess) "压缩成功" else "压缩失败")
            clearPassword()
            exitMultiple()
            refresh(requestMode)
        }
    }

    fun isContainsImage(): Boolean {
        return true
    }

    fun startScan() {
        isConnect = false
        // Marks the screen as not connected before the scanner opens.
        ScanManager.startScan(this, supportFragmentManager, this, {}, {}, { _, _ -> })
    }

    fun switchTransferState(mode: Int) {
    }

    companion object {
        /**
         * Ignores a cancelled picker or a result without a uri. Otherwise it grants this package
         * read and write access to the tree and persists that access, so the stored uri still
         * works after a restart.
         */
        private fun onFolderGrantResult(activity: DocumentActivity, result: ActivityResult, authorizeKey: String) {
            result.takeIf { it.resultCode == Activity.RESULT_OK }
                ?.data?.data?.let { uri ->
                    with(activity) {
                        //持久化授权的目录权限，打开该目录并保存授权uri
                        grantUriPermission(
                            packageName,
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                        contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                        // mCurrentDirectoryPath still holds the folder path set by the tap that
                        // launched the picker.
                        ARouter.getInstance().build(Uri.parse("/document/DocumentActivity"))
                            .withString("key_jump_select_path", mCurrentDirectoryPath)
                            .withString("key_jump_select_uri", uri.toString())
                            .navigation(activity)
                        // The saved uri is what the folder's branch reads back. Once it is
                        // non-empty, later taps on that folder skip the picker and navigate
                        // directly.
                        MMKVUtil.getInstance().encode(authorizeKey, uri.toString())
                    }
                }
        }

        /**
         * A long-press makes the pressed row the whole selection, clearing earlier lists. Outside
         * multi-select it shows the item menu; in multi-select it toggles the row and starts a
         * drag selection from it. The row must have a path.
         */
        private fun onDocumentItemLongClick(
            activity: DocumentActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ): Boolean {
            activity.clearData()
            activity.selectFileDocList.clear()
            activity.mCurrentPosition = position
            val fileDoc = adapter.items[position] as FileDoc
            activity.mCurrentSelectedFileDoc = fileDoc
            activity.mCurrentDirectoryPath = fileDoc.path!!
            activity.isDirectory = fileDoc.isDir
            activity.selectFilePathList.add(activity.mCurrentDirectoryPath)
            activity.selectFileDocList.add(fileDoc)
            fileDoc.documentFile?.let { activity.selectDocumentFilePathList.add(it) }
            fileDoc.uri?.takeIf { it.isNotEmpty() }?.let { activity.selectFileUriList.add(Uri.parse(it)) }
            // Uri strings are prepared only in tree mode, where moveFile sends them instead of
            // paths.
            if (activity.requestMode == 1) {
                activity.selectPathUriList = activity.selectFileUriList.map { it.toString() }.toMutableList()
            }
            if (!activity.isMultipleChoice) {
                activity.showPopup(view, fileDoc, position)
                return true
            }

            //多选模式
            if (!activity.mDocumentAdapter.isSelected(position)) {
                activity.mDocumentAdapter.select(position)
            } else {
                activity.mDocumentAdapter.deselect(position)
            }
            activity.dragSelectTouchListener.startDragSelection(position)
            return true
        }

        /**
         * In multi-select a tap toggles the row and posts the count. Otherwise it records the
         * tapped item, then opens folders in a new screen, archives and .con files in their
         * dialogs, and other files in a viewer.
         */
        private fun onDocumentItemClick(
            activity: DocumentActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            if (activity.isMultipleChoice) {
                if (activity.mDocumentAdapter.isItemSelected(i)) {
                    activity.mDocumentAdapter.deselect(i)
                } else {
                    activity.mDocumentAdapter.select(i)
                }
                activity.postSelectCount()
            } else {
                val item = adapter.items[i] as FileDoc
                activity.mCurrentDirectoryPath = item.path.orEmpty()
                activity.mCurrentDirectoryName = item.name.orEmpty()
                activity.mCurrentDocumentFile = item.documentFile
                // The tapped item's document uri when it was listed through a folder grant.
                activity.mCurrentDirectoryUri = item.documentFile?.uri
                    ?: item.uri?.takeIf { it.startsWith("content://") }?.let { Uri.parse(it) }
                activity.isDirectory = item.isDir
                if (item.isDir) {
                    // Folders matching isPathMatching share one stored grant under
                    // "key_authorize_external_storage". While it is blank the tree picker opens at
                    // the folder's tree uri; otherwise the stored uri is passed on.
                    if (activity.mCurrentDirectoryPath.isPathMatching()) {
                        val authorizePath = MMKVUtil.getInstance().mmKv
                            .decodeString("key_authorize_external_storage", "") as String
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
                                putExtra(DocumentsContract.EXTRA_INITIAL_URI, authorizeDocumentFile?.uri)
                            })
                        } else {
                            // The granted tree uri opens the folder.
                            ARouter.getInstance().build(Uri.parse("/document/DocumentActivity"))
                                .withString("key_jump_select_path", activity.mCurrentDirectoryPath)
                                .withString("key_jump_select_uri", authorizePath)
                                .navigation(activity)
                        }
                    } else if (activity.mCurrentDirectoryPath.isPathMatchingObb()) {
                        //打开.../obb/文件夹
                        val obbUri = UriUtil.pathToUri(activity.mCurrentDirectoryPath)
                        // OBB folders use their own stored grant, and the picker starts at the uri
                        // built from the path.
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
                                    putExtra(DocumentsContract.EXTRA_INITIAL_URI, obbUri)
                                }
                            )
                        } else {
                            ARouter.getInstance().build(Uri.parse("/document/DocumentActivity"))
                                .withString("key_jump_select_path", activity.mCurrentDirectoryPath)
                                .withString("key_jump_select_uri", permissionUri)
                                .navigation(activity)
                        }

                    } else {
                        // Other folders pass the item's document uri only when it has one, so a
                        // plain-path folder opens in path mode.
                        ARouter.getInstance().build(Uri.parse("/document/DocumentActivity"))
                            .apply {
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
                            // Zip and 7z reset the password before their dialog opens; rar reads
                            // its password from the dialog.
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
                            activity.lifecycleScope.launch {
                                activity.openConnectionFile()
                            }
                            return
                        }
                    }
                    //普通文件，跳转预览界面
                    val currentDirectoryUri = activity.mCurrentDirectoryUri
                    // A uri marks a tree item. Plain text opens in the reader, images open in the
                    // preview with uri strings, and mediaMode 2 opens the player in uri mode 1.
                    // Any other mime type in mediaMode 0 opens nothing.
                    if (currentDirectoryUri != null) {
                        DocumentFile.fromTreeUri(activity, currentDirectoryUri)
                        val mimeType = File(activity.mCurrentDirectoryPath).mimeType()
                        val fileDoc = activity.mDocumentAdapter.items[i]
                        val imageUri = fileDoc.uri.toString()
                        when (fileDoc.mediaMode) {
                            0 -> {
                                when (mimeType) {
                                    "text/plain" -> {
                                        ARouter.getInstance().build(Uri.parse("/common/OpenTextActivity"))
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
                                // Mirrors openFile with uri strings: every row becomes source
                                // data, image rows become pages, and the page index is the tapped
                                // uri's position among images.
                                for ((index, it) in activity.mDocumentAdapter.items.withIndex()) {
                                    if (it.mediaMode == 1) {
                                        imageUriList.add(it.uri!!.toString())
                                        previewImageModelPreviewList.add(PreviewImageModel(it.uri.toString()))
                                    }
                                    previewImageModelOpenList.add(PreviewImageModel(it.uri.toString()))
                                }
                                activity.apply {
                                    if (isMultipleChoice) {
                                        //多选模式
                                        mDocumentAdapter.getSelectedItemList()?.forEachIndexed { index, selectedDoc ->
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
                        // Path items go through openFile with mode 0, so text opens directly in
                        // the reader.
                        activity.openFile(i, 0)
                    }
                }
            }
        }
    }
}
