package com.nortalio.file.feature.document.v.activity

import RouteNavigator.Router
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ktx.statusBarHeight
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.isPathMatching
import com.nortalio.file.core.base.ext.safUri
import com.nortalio.file.core.base.ext.saveAlbum
import com.nortalio.file.core.base.ext.toArrayList
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.base.utils.ShareUtils
import com.nortalio.file.core.common.ext.ANDROID_DATA_PATH
import com.nortalio.file.core.common.ext.ANDROID_OBB_PATH
import com.nortalio.file.core.common.imp.LayerFragmentCreateImpl
import com.nortalio.file.core.common.utils.ActivityStackManager
import com.nortalio.file.core.common.utils.preview.PreviewImageModel
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.vm.DocumentViewModel
import com.nortalio.file.core.common.widget.dialog.CommonDialog
import com.nortalio.file.core.common.widget.popupwindow.XPopWindow
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.image.ImagePreview
import com.nortalio.file.feature.document.databinding.ActivityDocumentBinding
import java.io.File
import kotlinx.coroutines.launch

@Route(path = "/document/DocumentActivity")
@RegisterEventBus
class DocumentActivity : AppActivity<ActivityDocumentBinding, DocumentViewModel>(), XPopWindow.IXPopupListener {

    var requestMode: Int = 0

    var isMultipleChoice: Boolean = false

    var documentFile: DocumentFile? = null

    private var currentFolderPath: String = ""

    @Autowired(name = "key_jump_select_path")
    @JvmField
    var currentPath: String? = null
    @Autowired(name = "key_jump_select_uri")
    @JvmField
    var currentUri: String? = null

    var mCurrentPosition: Int = 0

    private lateinit var mCurrentSelectedFileDoc: FileDoc

    private lateinit var mCurrentDirectoryPath: String

    private var previewSelectMap: HashMap<String, Int> = HashMap()

    private var isConnect = false

    private lateinit var backupContactName: String
    private lateinit var backupContactPath: String

    private var currentSelectBottomEditorView: View? = null

    private var layoutMode: Int = 0

    private var switchLayoutMode: Int = 0

    override val mViewModel: DocumentViewModel by viewModels()

    override fun onRequestData() {
        super.onRequestData()
        // The branches below read currentFolderPath, so this call has to come first.
        this.getCurrentFolderPath()
        // Paths accepted by isPathMatching are read through the DocumentFile tree for safUri. Mode
        // 1 means access goes through documentFile; mode 0 means plain file paths.
        if (this.currentFolderPath.isPathMatching()) {
            this.requestMode = 1
            DocumentFile.fromTreeUri(this@DocumentActivity, Uri.parse(safUri))?.let { this.documentFile = it }
        } else {
            if (this.currentFolderPath.startsWith(ANDROID_OBB_PATH)) {
                this.requestMode = 1
                // Under ANDROID_OBB_PATH, currentUri must be set by the caller, or the !! throws
                // before any listing starts.
                DocumentFile.fromTreeUri(this@DocumentActivity, Uri.parse(this.currentUri!!))?.let { this.documentFile = it }
            } else if (this.currentFolderPath.startsWith(ANDROID_DATA_PATH) && !this.currentFolderPath.contains("com.example.docviewer")) {
                this.requestMode = 1
                DocumentFile.fromTreeUri(this@DocumentActivity, Uri.parse(this.currentUri!!))?.let { this.documentFile = it }
            } else {
                this.requestMode = 0
            }
        }
        // The stack key pairs this instance with its folder, e.g. "document:" + "/sdcard/Download"
        // gives "document:/sdcard/Download".
        ActivityStackManager.addActivityToStack(this@DocumentActivity, "document:" + currentFolderPath)

        // The refresh spinner is turned on before loading starts.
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
        // The map is rebuilt on every preview. "start_index" shares it with URL keys, so the URL
        // lookup below reads the same map.
        previewSelectMap.clear()
        previewSelectMap["start_index"] = clickViewPosition
        // clickViewPosition must be a valid index into sourceDataList.
        val selectImageUrl = sourceDataList[clickViewPosition].url
        val bundle = Bundle().apply {
            putInt("class_hash_code", this@DocumentActivity.hashCode())
            putInt("image_current_index", clickDataPosition)
            putInt("image_current_total", previewOpenImageList.size)
            putString("image_select_image_url", selectImageUrl)
            // The selected list is only passed in multiple-choice mode.
            if (isMultipleChoice) {
                putStringArrayList("image_preview_selected_list", previewSelectList.toArrayList())
            }
        }
        // 初始化预览选项数据
        ImagePreview.with(this@DocumentActivity)
            .setClickRecyclerView(mBinding.rvDocumentDetail) { imageUrl, _ ->
                val selectUrl = (imageUrl as PreviewImageModel).url.orEmpty()
                val isContainsUrl = previewSelectMap.containsKey(selectUrl)
                // A URL that is not in the map returns -1.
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
                    // A tap only toggles selection while multiple choice is on.
                    this.getMDocumentAdapter().select(position)
                }
            }
            .setOnExitListener {}
            .show()
    }

    fun setDragPreviewPicture(previewSelectMap: HashMap<String, Int>, isDrag: Boolean) {
        this.getMDocumentAdapter().setDragViewDefault(previewSelectMap, isDrag)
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
        // Modes 0 and 2 pass the path under "key_video_path". Any other mode passes the uri under
        // "key_jump_select_uri". For example, mode 1 sends uri as "key_jump_select_uri".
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
        Router.getInstance().build(Uri.parse("/common/VideoPlayerActivity")).withInt(
            "key_video_mode",
            mode
        ).withString(videoKey, videoPath).navigation()
    }

    fun showCompressDialog() {
    }

    fun showImportContractModeDialog() {
    }

    /**
     * 获取PopWindow选项列表回调
     */
    override fun onPopupListClick(contextView: View?, label: String?, recycleIndex: Int) {
        when (label) {
            "压缩" -> {
                // The cache directory is emptied before the compress dialog opens. The !! throws
                // if externalCacheDir is null.
                FileUtils.clearDirectory(externalCacheDir!!)
                showCompressDialog()
            }
            "发送" -> {
                transFiles()
            }
            "打开为" -> {
                // mCurrentDirectoryPath is lateinit and is assigned in initView.
                if (mCurrentDirectoryPath.isEmpty()) {
                    Toaster.show("未知错误")
                } else {
                    openFile(recycleIndex, 1)
                }
            }
            "多选" -> {
                // The editor items are loaded and the top popup is shown before the mode flips.
                mViewModel.getEditorItemList()
                showTopPopup()
                switchMultipleChoiceMode()
            }
            "移动" -> {
                moveFile()
            }
            "存入相册" -> {
                val model = getMDocumentAdapter().items[recycleIndex] as FileDoc
                // Only items without a uri are handed to saveAlbum, using their path.
                if (model.uri == null) {
                    saveAlbum(this, File(model.path!!)) {}
                }
                Toaster.show("已保存至相册")
            }
            "共享" -> {
                // mCurrentSelectedFileDoc is lateinit and must be assigned before "共享" is chosen.
                val filePath = mCurrentSelectedFileDoc.path
                val shareFile = File(filePath)
                ShareUtils.getInstance().shareFile(this, shareFile)
            }
            "删除" -> {
                termDeleteDialog()
            }
            "重命名" -> {
                this.showRenameCreateDialog()
            }
        }
    }

    private fun showPopup(mAnchorView: View, model: FileDoc, recycleIndex: Int) {
    }

    fun switchMultipleChoiceMode() {
        this.isMultipleChoice = !this.isMultipleChoice
        getMDocumentAdapter().changeMultipleChoiceMode(this.isMultipleChoice)
        lifecycleScope.launch {
            // Once the mode changes, the item at mCurrentPosition is selected again.
            getMDocumentAdapter().select(this@DocumentActivity.mCurrentPosition)
        }
        // Listeners receive event code 20231123 together with the new multiple-choice flag.
        EventBusUtils.postEvent(EventData(20231123, isMultipleChoice))
    }

    fun termDeleteDialog() {
        // The width leaves a 20dp margin on each side. For example, a 1080px screen at 3x density
        // gives 1080 - 120 = 960px.
        CommonDialog.Builder(this)
            .setWidth(SCREEN_WIDTH() - 20.dp2px() * 2)
            .setYOffset(-statusBarHeight)
            .setTitle("温馨提示")
            .setDesc("删除后不可恢复，是否确认删除")
            .setListener { _, checkPosition ->  run {
                // Only choice 1 deletes. Any other choice does nothing here.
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
        // A null currentPath becomes the text "null" here, not an empty string.
        mCurrentDirectoryPath = currentPath.toString()
        mViewTitleLayoutBinding.toolbar.post {
        }
        getMDocumentAdapter().isHome(false)
        changeLayout(switchLayoutMode)
    }

    private fun create7zFile() {
    }

    fun createZip() {
    }

    fun isContainsImage(): Boolean {
        return true
    }

    fun startScan() {
    }

    fun switchTransferState(mode: Int) {
    }
}
