package com.nortalio.file.feature.document.v.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.google.gson.Gson
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.isDirExists
import com.nortalio.file.core.base.ext.saveToDirectory
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.base.ext.writeJsonToFile
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.base.utils.DateUtils2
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
import com.nortalio.file.core.common.ext.fetchContactIds
import com.nortalio.file.core.common.popup.BottomEditorPopup
import com.nortalio.file.core.common.popup.BottomTransferFilePopup
import com.nortalio.file.core.common.popup.TopPopup
import com.nortalio.file.core.common.utils.SafUtil
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.vm.DocumentViewModel
import com.nortalio.file.core.common.widget.decorator.GridDividerItemDecoration
import com.nortalio.file.core.common.widget.dialog.DialogSheet
import com.nortalio.file.core.common.widget.popupwindow.XPopWindow
import com.nortalio.file.core.entity.Contact
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.feature.document.databinding.ActivityDocumentBinding
import com.nortalio.file.feature.document.v.adapter.ArrangementAdapter
import com.nortalio.file.feature.document.v.adapter.DocumentAdapter
import com.nortalio.resource.widget.recycler.drag.CustomTouchListener
import java.io.File
import kotlin.LazyThreadSafetyMode

/**
 * Navigation to this screen must use this exact path string.
 */
@Route(path = "/document/DocumentActivity")
@RegisterEventBus
class DocumentActivity : AppActivity<ActivityDocumentBinding, DocumentViewModel>(), XPopWindow.IXPopupListener {

    @JvmField
    @Autowired(name = "key_jump_select_path")
    var currentPath: String? = null

    @JvmField
    @Autowired(name = "key_jump_select_uri")
    var currentUri: String? = null

    /** 请求模式 */
    internal var requestMode = 0

    private var authorizationMode = 0
    private var currentSelectBottomEditorView: View? = null

    /** 排序条件 */
    private var mSortCondition = 0

    /** 排序类型 */
    private var mSortType = 0

    /** 布局样式
     * 0 - grid
     * 1 - linear
     *  */
    private var layoutMode = 0

    /** 布局样式切换 */
    private var switchLayoutMode = 0

    private lateinit var mCurrentDirectoryPath: String
    private var destinationUri: String? = null
    private var mCurrentDirectoryUri: Uri? = null
    private var mCurrentDocumentFile: DocumentFile? = null
    internal var isMultipleChoice = false
    private var password: String? = null
    internal var archiveName: String? = null
    private var outputFileNam: String? = null
    internal var fileName: String? = null
    private var isEncrypted = false
    internal var compressionMode = 0
    internal var selectedFileUri: Uri? = null
    private var fileUri: Uri? = null
    internal var documentFile: DocumentFile? = null
    private var relativePath: String? = null

    private var cachedDirectoryName: String? = null
    internal var cachedDirectory: File? = null

    private lateinit var mBottomEditorPopup: BottomEditorPopup.Builder
    private lateinit var mBottomTransferFilePopup: BottomTransferFilePopup.Builder
    private lateinit var mTopPopup: TopPopup.Builder
    private var mTitleHeight: Int = 0
    internal var cacheFile: File? = null
    private var isDirectory = false
    private var isCreateFileName = false
    private lateinit var createFileName: String
    private lateinit var newFileName: String

    // 添加一个集合来存储被选择的文件信息
    internal val selectFileUriList = arrayListOf<Uri>()

    internal val selectFilePathList = arrayListOf<String>()
    private var selectPathUriList: MutableList<String> = arrayListOf()

    internal val selectDocumentFilePathList: ArrayList<DocumentFile> by lazy { arrayListOf() }

    // 用于存储需要处理的文件列表
    internal var remainingBatchList: List<DocumentFile> = arrayListOf()

    private lateinit var mCurrentSelectedFileDoc: FileDoc
    private var isSelectAll = false

    private var selectFileDocList: List<FileDoc> = arrayListOf()

    /**
     * The same count of 4 feeds both the GridLayoutManager and GridDividerItemDecoration, so
     * column layout and dividers stay in step.
     */
    private val spanCount by lazy { 4 }

    private val mDialogSheet by lazy { DialogSheet(this, false) }

    private val mDialogEditorBottomBinding by lazy { DialogEditorBottomBinding.inflate(layoutInflater) }

    private val mDialogBottomArrangementBinding by lazy { DialogBottomArrangementBinding.inflate(layoutInflater) }

    private val mDialogBottomCompressModeBinding by lazy { DialogBottomCompressModeBinding.inflate(layoutInflater) }

    private val mDialogBottomUnzipBinding by lazy { DialogBottomUnzipBinding.inflate(layoutInflater) }

    private val mDialogDialogImportContractsModeBinding by lazy { DialogImportContractsModeBinding.inflate(layoutInflater) }

    private lateinit var openFolderLauncher: ActivityResultLauncher<Intent>
    private lateinit var openOBBFolderLauncher: ActivityResultLauncher<Intent>

    private val mArrangementAdapter by lazy { ArrangementAdapter() }
    /**
     * NONE skips synchronization, so the adapter must only be reached from one thread.
     */
    internal val mDocumentAdapter by lazy(LazyThreadSafetyMode.NONE) { DocumentAdapter() }

    private var mCurrentDirectoryName: String = "示例应用本地目录"
    internal var currentFolderPath = ""
    private val mSAFUtil by lazy { SafUtil(this) }
    private val itemDecoration by lazy { GridDividerItemDecoration(this, spanCount) }
    private val itemLinearDecoration by lazy {
        RecyclerViewLinearItemDecoration.Builder(this)
            .color(getColors(R.color.transparent))
            .firstLineVisible(false)
            .lastLineVisible(false)
            .thickness(dp2px(0.5f).toInt())
            .create()
    }
    private val mViewModel by viewModels<DocumentViewModel>()
    private val dragSelectTouchListener = DragSelectTouchListener()
        .withSelectListener { start, end, isSelected ->
            mDocumentAdapter.let { adapter ->
                // Adjust the range
                if (start > end) {
                    // Drag selection can run upward, so start is larger than end. The range is
                    // then counted from end, inclusive: start 7, end 3 refreshes 5 items starting
                    // at 3.
                    adapter.notifyItemRangeChanged(end, start - end + 1)
                } else {
                    // Inclusive count, so start 2 and end 5 refreshes items 2 through 5, which is
                    // 4 items.
                    adapter.notifyItemRangeChanged(start, end - start + 1)
                }
            }
        }

    /**
     * This points at the same path that the contact backup and clearContactCache use.
     */
    internal var tempStoreDir: File = File(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH)

    internal var mCurrentPosition = -1

    private var previewSelectMap = hashMapOf<String, Int>()

    private val mDialogBottomEditorTextBinding by lazy { DialogBottomEditorTextBinding.inflate(layoutInflater) }

    private var lastSelectedIndex: Int = -1 // 记录上一个选择中的索引

    internal var selectFileList: List<File> = arrayListOf()

    private var contractSaveMode = -1

    private var backupContactName: String = ""
    private var backupContactPath: String = ""

    private var localContractList: List<Contact> = arrayListOf()
    private var improtContractList: List<Contact> = arrayListOf()

    private var indexesToRemove: Set<Int> = mutableSetOf()

    private var isConnect = false

    private val mDialogBottomTransferMethodBinding by lazy { DialogBottomTransferMethodBinding.inflate(layoutInflater) }
    private val mDialogBottomCreateMethodBinding by lazy { DialogBottomCreateMethodBinding.inflate(layoutInflater) }

    internal var currentPermissions = arrayListOf<String>()

    private val mDialogBottomStoragePermissionDescBinding by lazy { DialogBottomStoragePermissionDescBinding.inflate(layoutInflater) }

    /**
     * With no local contacts this returns before touching the folder, and backupContactName and
     * backupContactPath keep their previous values.
     */
    private fun backupDeleteContact() {
        // 集合为空时无需备份
        if (localContractList.isEmpty()) return

        // 创建储存联系人的目录，已存在则清空
        val peopleSaveDir = File(FilePathConstant.APP_CONTACT_TEMP_PATH)
        // Any earlier export is emptied out, so the folder holds only the contacts from this run.
        if (peopleSaveDir.isDirExists()) {
            FileUtils.clearDirectory(peopleSaveDir)
        } else {
            FileUtils.createFolderIfNotExist(FilePathConstant.APP_CONTACT_TEMP_PATH)
        }

        // 保存联系人到文件
        Gson().toJson(localContractList)
            .also { contactsJson ->
                FileUtils.createFolderIfNotExist(peopleSaveDir, "contacts").apply {
                    writeJsonToFile(
                        this,
                        contactsJson,
                        "contacts.json"
                    )
                    // A photo is written only when the contact has both a non-empty headImageUrl
                    // and a decoded photo. It lands next to contacts.json and is named after the
                    // contact.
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
        // The date in the name only reaches day precision. The name is then run through
        // generateUniqueFileName against the same temp transfer directory, so a second backup on
        // the same day does not reuse the first name.
        backupContactName = "通讯录备份_${DateUtils2.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")}.con"
        backupContactName = generateUniqueFileName(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH, backupContactName)
        // The path is built from the same directory given to generateUniqueFileName, so it points
        // at the unique name chosen just above.
        backupContactPath =
            FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH + File.separator + backupContactName
    }

    /**
     * 文件夹里面文件各种样式管理
     */
    private fun changeLayout(layoutMode: Int) {
        this.layoutMode = layoutMode
        when (layoutMode) {
            0 -> {
                with(mBinding.rvDocumentDetail) {
                    // This is qualified to reach the activity's spanCount from inside the
                    // RecyclerView receiver block.
                    val spanCount = this@DocumentActivity.spanCount
                    layoutManager = GridLayoutManager(this@DocumentActivity, spanCount)
                    adapter = mDocumentAdapter
                    addItemDecoration(itemDecoration)
                    // Without an item animator, the range refreshes from drag selection redraw in
                    // place rather than animating each change.
                    itemAnimator = null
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
        mDocumentAdapter.setAnimationEnable(false)
        // Every changeLayout call adds these touch listeners to the RecyclerView.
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
        // deleteContacts runs inside the fetchContactIds callback, so onSuccess is passed along
        // and fires only after the ids have been fetched.
        fetchContactIds { contactIds ->
            // 删除联系人
            deleteContacts(contactIds, onSuccess)
        }
    }

    /**
     * 清理缓存
     */
    internal fun clearContactCache() {
        // This is the directory where the backup file named in backupDeleteContact is placed, so
        // clearing it removes that backup as well.
        FileUtils.clearDirectory(File(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH))
    }

    /**
     * 清除数据
     */
    private fun clearData() {
        // Only the four selection collections are reset here. selectFileDocList,
        // remainingBatchList and the current position are left unchanged.
        selectPathUriList.clear()
        selectFilePathList.clear()
        selectFileUriList.clear()
        selectDocumentFilePathList.clear()
    }

    private fun clearPassword() {
        // The field is set to an empty Editable so that no earlier password carries over into the
        // next compression.
        mDialogBottomCompressModeBinding.etPassword.text = "".toEditable()
    }
}
