/*
 * Shows one folder's files with a breadcrumb path above them, and drives the transfer,
 * multi-select, copy, cut and save panels over that list. newInstance packs the start state into
 * arguments, and onCreate reads it into mutable fields. initView and onBindViewClick wire the
 * adapters, observe feeds the view model's LiveData into list and breadcrumb, and request is the
 * single reload path. On the base home page, opening a folder pushes a new instance into
 * file_list_container on the back stack; other pages reload in place. EventBus events are filtered
 * so only the visible page reacts.
 */
package com.nortalio.file.feature.home.v.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.base.ext.getExternalCacheDirPath
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.helper.DocumentHelper
import com.nortalio.file.core.common.popup.ListPopup
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.common.utils.compress.hlper.ArchiveHelper
import com.nortalio.file.core.common.utils.FileUtils2
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.scan.ScanManager
import com.nortalio.file.core.common.v.adapter.DocumentAdapter
import com.nortalio.file.core.common.v.adapter.RouterNavigationAdapter
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.core.common.vm.DocumentManagerViewModel
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.PopItem
import com.nortalio.file.core.entity.eventbus.BackPathEntity
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.feature.home.R
import com.nortalio.file.feature.home.databinding.FragmentDocumentManagerBinding
import com.nortalio.file.feature.home.v.activity.MainActivity
import com.nortalio.file.feature.home.v.dialog.SendMessageBottomDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.runOnUI
import java.io.File

/**
 * Keys shared by newInstance, which writes them, and onCreate, which reads them; a key missing
 * from the Bundle leaves its field at the default.
 */
private const val ARG_POSITION = "position"
private const val ARG_CURRENT_DIR_PATH = "current_dir_path"
private const val ARG_CURRENT_URI = "current_uri"
private const val ARG_LOCAL_PATH = "local_path"
private const val ARG_FILE_MANAGER_MODE = "file_manager_mode"
private const val ARG_FILE_CLIPPING_MODE = "file_clipping_mode"
private const val ARG_FILE_PATH_LIST = "file_path_list"

/**
 * 文档：当前文件夹的文件列表、路径导航与文件夹菜单（传输、多选、新建、视图、扫描）。
 * position 0 为首页文档页，1 为最近/收藏里打开的文件夹。
 * currentFileManagerMode：1 应用公共目录，2 设备存储根目录。
 * mGlobalMode：-1 无，1 传输，3 多选，4 相册存入，5 复制。
 */
@RegisterEventBus
@Route(path = "/home/DocumentManagerFragment")
class DocumentManagerFragment : AppFragment<FragmentDocumentManagerBinding, DocumentManagerViewModel>() {

    /**
     * viewModels() scopes the view model to this fragment, so each pushed folder page keeps its
     * own file and breadcrumb lists.
     */
    override val mViewModel: DocumentManagerViewModel by viewModels()

    /**
     * Internal so the item-menu and multi-select extension functions can read its items and
     * selection; the lazy is unsynchronized, so touch it only from the main thread.
     */
    internal val mDocumentAdapter by lazy(LazyThreadSafetyMode.NONE) { DocumentAdapter() }
    private val mRouterNavigationAdapter by lazy(LazyThreadSafetyMode.NONE) { RouterNavigationAdapter() }

    var position: Int = 0
    /**
     * Starting folder until arguments or toDirManager replace it; request always loads whatever
     * this holds.
     */
    var currentFolderPath: String = FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH
    var currentUri: String? = null
    var localPath: String = ""
    /**
     * request sends isSystemFile only when this is 2; the value also travels to pushed pages and
     * to every DocumentHelper action.
     */
    var currentFileManagerMode: Int = 1
    var mGlobalMode: Int = -1
    /**
     * Paths chosen for copy, cut or a multi-select bar action; null outside those flows. Pushed
     * pages receive a copy, so a copy started here keeps its files.
     */
    var mSelectPathList: List<String>? = null
    var sendMessageBottomDialog: SendMessageBottomDialog? = null

    /** 当前操作模式，-1 表示无 */
    val currentMode: Int get() = mGlobalMode

    /** 存储器管理权限设置页返回后重新判断授权 */
    val requestDataLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // 未授权返回时留在文档页（否则会再次打开设置页）
            if (Environment.isExternalStorageManager()) requestExternalStoragePermission(true)
        }

    /**
     * DocumentMenuCallback receives each entry's index and label, so the order and text here must
     * stay in step with what it expects.
     */
    private val menuList = listOf("传输", "多选", "新建", "视图", "扫描")

    companion object {
        // Defaults mean no mode and no preselected paths; an empty list is stored as is and turned
        // into null by onCreate.
        @JvmStatic
        fun newInstance(
            position: Int,
            path: String,
            uri: String?,
            localPath: String?,
            fileManagerMode: Int,
            clippingMode: Int = -1,
            selectPathList: ArrayList<String> = arrayListOf()
        ) = DocumentManagerFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_POSITION, position)
                putString(ARG_CURRENT_DIR_PATH, path)
                putString(ARG_CURRENT_URI, uri)
                putString(ARG_LOCAL_PATH, localPath)
                putInt(ARG_FILE_MANAGER_MODE, fileManagerMode)
                putInt(ARG_FILE_CLIPPING_MODE, clippingMode)
                putStringArrayList(ARG_FILE_PATH_LIST, selectPathList)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its declared default, so the page opens the default
        // folder with no mode.
        arguments?.let {
            position = it.getInt(ARG_POSITION, 0)
            currentFolderPath = it.getString(ARG_CURRENT_DIR_PATH) ?: currentFolderPath
            currentUri = it.getString(ARG_CURRENT_URI)
            localPath = it.getString(ARG_LOCAL_PATH) ?: ""
            currentFileManagerMode = it.getInt(ARG_FILE_MANAGER_MODE, currentFileManagerMode)
            // 0 or -1: no mode
            mGlobalMode = it.getInt(ARG_FILE_CLIPPING_MODE, -1).takeIf { mode -> mode > 0 } ?: -1
            // An empty list becomes null, so callers only have to handle null; orEmpty restores an
            // empty list where one is needed.
            mSelectPathList = it.getStringArrayList(ARG_FILE_PATH_LIST)?.takeIf { list -> list.isNotEmpty() }
        }
    }

    override fun FragmentDocumentManagerBinding.initView() {
        includedDocumentToolBar.tvCentTitle.text = "文档"
        rvFilePathNav.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = mRouterNavigationAdapter
        }
        rvDocument.adapter = mDocumentAdapter
        // The stored grid flag maps to 0 for grid and 1 for list; changeLayout writes the same
        // flag back, so this call leaves it unchanged.
        changeLayout(if (AppConfig.isGridLayout()) 0 else 1)
        swipeRefresh.setOnRefreshListener {
            // The spinner is cleared at once rather than when data arrives; request only starts
            // the load.
            swipeRefresh.isRefreshing = false
            request()
        }
    }

    override fun onBindViewClick() {
        super.onBindViewClick()
        mBinding.includedDocumentToolBar.btnTitleAdd.setOnClickListener { showMenu(it) }
        mRouterNavigationAdapter.setOnItemClickListener { adapter, _, position ->
            val navPath = adapter.getItem(position) ?: return@setOnItemClickListener
            // Tapping the crumb of the folder already shown does nothing; any other crumb goes
            // through toDirManager, which on the base home page pushes a new page.
            if (navPath.path != currentFolderPath) toDirManager(navPath.path)
        }
        mDocumentAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            // In transfer (1) and multi-select (3) modes a tap only toggles the check; files and
            // folders open only when neither mode is on.
            if (mGlobalMode == 1 || mGlobalMode == 3) {
                // 传输或多选模式下点击为勾选
                if (mDocumentAdapter.isItemSelected(position)) mDocumentAdapter.deselect(position)
                else mDocumentAdapter.select(position)
                if (mGlobalMode == 1) updateTransferState() else updateMultiSelectPopState()
            } else {
                openItem(item, position)
            }
        }
        // 长按：条目菜单（首页三个入口没有路径，不弹出）
        mDocumentAdapter.setOnItemLongClickListener { adapter, view, position ->
            if (isRemote()) return@setOnItemLongClickListener showRemoteItemMenu(view, position)
            val item = adapter.getItem(position)
            // Returning false leaves the long press unconsumed: header entries with no path, and
            // rows during transfer or multi-select, get no menu.
            if (item == null || item.path.isNullOrEmpty() || mGlobalMode == 1 || mGlobalMode == 3) return@setOnItemLongClickListener false
            showPopup(view, item, position)
            true
        }
    }

    override fun observe() {
        super.observe()
        // The coroutine runs in the view's lifecycle scope, so a list still being shown is
        // cancelled if the view is destroyed.
        mViewModel.mFileList.observe(viewLifecycleOwner, DocumentManagerFragmentSamObserver { fileList ->
            viewLifecycleOwner.lifecycleScope.launch { showDocumentList(this@DocumentManagerFragment, fileList) }
        })
        mViewModel.mFileNavList.observe(viewLifecycleOwner, DocumentManagerFragmentSamObserver { navList ->
            mRouterNavigationAdapter.submitList(navList)
            // Scrolls to the last crumb so the deepest folder stays visible; the guard avoids
            // scrolling to -1 on an empty path.
            if (navList.isNotEmpty()) mBinding.rvFilePathNav.scrollToPosition(navList.size - 1)
        })
    }

    override fun onRequestData() {
        super.onRequestData()
        request()
    }

    /**
     * Nothing to render here; all drawing comes from the observers set up in observe.
     */
    override fun renderData() {}

    /**
     * 重新加载当前文件夹
     */
    fun request() {
        // Remote pages load through initRemoteData with the mode and path; local pages pass
        // isSystemFile only when currentFileManagerMode is 2.
        if (isRemote()) return mViewModel.initRemoteData(currentFileManagerMode, currentFolderPath)
        mViewModel.getDocumentList(
            currentFolderPath,
            isSystemFile = currentFileManagerMode == 2
        )
    }

    fun getCurrentPath(): String = currentFolderPath

    /**
     * 复制、剪切粘贴到的文档页：按下面板时屏幕上的那一页。首页文档页上压着文件夹页时为最上面的一页
     * （开始复制、剪切的那一页可能已在下面或已关闭），其余情况为本页
     */
    internal suspend fun shownPage(): DocumentManagerFragment = withContext(Dispatchers.Main) {
        // Runs on the main dispatcher because activity and fragment manager state is read here. A
        // page other than the home page, or one whose activity is not the current MainActivity,
        // answers itself.
        val main = ActivityManager2.getInstance().currentActivity() as? MainActivity
        if (position != 0 || main == null || (activity != null && activity !== main)) return@withContext this@DocumentManagerFragment
        // The top page in file_list_container wins, then the page tagged f0; a match of another
        // type falls back to this page.
        val pages = main.supportFragmentManager
        (pages.findFragmentById(R.id.file_list_container) ?: pages.findFragmentByTag("f0")) as? DocumentManagerFragment
            ?: this@DocumentManagerFragment
    }

    /**
     * 进入文件夹
     */
    fun toDirManager(path: String, local: String = "") {
        // 首页文档页打开的文件夹：作为新的一页放进 file_list_container，加入返回栈（返回键逐级退出）
        if (position == 0 && activity is MainActivity && id != R.id.file_list_container) {
            // Only the base page pushes: a page already added to file_list_container carries that
            // id and falls through to the in-place reload below.
            sendGlobalModelEvent(path)
            // 新的一页带上当前模式（系统文件为 2）；首页文档页本身仍是应用公共目录（1）
            val pageMode = currentFileManagerMode
            currentFileManagerMode = 1
            // Animations are enter, exit, pop-enter and pop-exit in that order. The new page
            // inherits mGlobalMode and a copy of the selected paths so an open copy or save panel
            // carries on there, and the back stack entry is named by the path.
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(
                    com.nortalio.file.core.common.R.anim.right_in,
                    com.nortalio.file.core.common.R.anim.left_out,
                    com.nortalio.file.core.common.R.anim.left_in,
                    com.nortalio.file.core.common.R.anim.right_out
                )
                .add(
                    R.id.file_list_container,
                    newInstance(0, path, null, local, pageMode, mGlobalMode, ArrayList(mSelectPathList.orEmpty()))
                )
                .addToBackStack(path)
                .commit()
            return
        }
        // On a reused page the path and local path change first, so the panel update and the
        // reload both see the new folder.
        currentFolderPath = path
        localPath = local
        sendGlobalModelEvent(path)
        request()
    }

    /**
     * 0 网格，1 列表
     */
    fun changeLayout(layoutMode: Int) {
        // Stored as a boolean that is true only for 0; grid uses four columns, and any other value
        // lays out a single-column list.
        MMKVUtil.getInstance().encode("key_grid_layout", layoutMode == 0)
        mBinding.rvDocument.layoutManager =
            if (layoutMode == 0) GridLayoutManager(requireContext(), 4)
            else LinearLayoutManager(requireContext())
        mDocumentAdapter.changeArrangement(layoutMode)
    }

    /**
     * 滚动到 path 对应的条目
     */
    fun scrollToIndex(type: Int, path: String) {
        // Matches the exact path string against the loaded items; with no match the list is left
        // where it is.
        val index = mDocumentAdapter.items.indexOfFirst { it.path == path }
        if (index >= 0) mBinding.rvDocument.scrollToPosition(index)
    }

    /**
     * 多选模式
     */
    fun multiSelectMode() {
        // Check mode goes on before the panel opens; the first callback below handles exit,
        // select-all and deselect-all.
        mDocumentAdapter.changeMultipleChoiceMode(true)
        DocumentHelper.multiSelectMode(
            requireActivity(),
            currentFolderPath,
            // 第二项为点击前是否已全选：已全选时为全不选
            { _, isSelectedAll, _, mulUnSelect, _ ->
                if (mulUnSelect) {
                    // Exiting clears the checks and resets mGlobalMode from 3 to -1 through
                    // clearSelectMultiState.
                    clearSelectMultiState()
                } else if (!isSelectedAll) {
                    mDocumentAdapter.selectAll()
                } else {
                    mDocumentAdapter.deselectAll()
                }
                // Counts are refreshed after each of the three branches, exit included.
                updateMultiSelectPopState()
            },
            MultiSelectPopShowListener(this),
            { index, view, _ -> onMultiSelectBarClick(index, view) }
        )
    }

    /**
     * 扫一扫
     */
    fun startScan() {
        ScanManager.startScan(
            requireActivity(),
            childFragmentManager,
            this,
            ScanStartNoOp,
            ScanDataCountNoOp,
            ScanResultNoOp
        )
    }

    /**
     * 复制模式：面板显示目标文件夹与所选文件
     */
    fun updateCopyState() {
        // Reads the paths chosen earlier, not the adapter's checks; with none chosen the panel
        // gets zero, an empty first name and no folder flag.
        val selected = mSelectPathList.orEmpty()
        DocumentHelper.updateCutOrSaveAndCopyDefaultParams(
            currentFolderPath,
            mGlobalMode,
            selected.any { File(it).isDirectory },
            selected.toMutableList()
        )
        PopupManager.updateCutOrTransferAndCopyState(1, selected.size, selected.firstOrNull() ?: "", currentFolderPath)
    }

    /**
     * 多选模式：顶部已选数量，底部可用的操作
     */
    fun updateMultiSelectPopState() {
        // Uses the adapter's live checks; the directory flag is true as soon as one checked path
        // is a folder on disk.
        val selected = mDocumentAdapter.getSelectedPathList().orEmpty()
        PopupManager.setSelectedCount(mDocumentAdapter.isSelectAll(), selected.size)
        DocumentHelper.updateBottomSelectCount(selected.any { File(it).isDirectory }, selected)
    }

    /**
     * 传输模式：顶部已选数量，底部发送按钮
     */
    fun updateTransferState(path: String = currentFolderPath) {
        // Same counting as updateMultiSelectPopState; path lets a caller show a folder other than
        // the current one.
        val selected = mDocumentAdapter.getSelectedPathList().orEmpty()
        PopupManager.setSelectedCount(mDocumentAdapter.isSelectAll(), selected.size)
        PopupManager.updateCutOrTransferAndCopyState(3, selected.size, selected.firstOrNull() ?: "", path)
    }

    /**
     * 申请存储器管理权限，授权后进入设备存储根目录
     */
    fun requestExternalStoragePermission(isKv: Boolean) {
        DocumentHelper.managerExternalStorageManager(
            requireActivity(),
            ExternalStorageManagerResultCallback(isKv, this)
        )
    }

    /**
     * 退出传输/多选的勾选状态（复制、相册存入等模式保留）
     */
    fun clearSelectMultiState() {
        // Checks are cleared in every mode, but mGlobalMode resets only from 1 or 3; copy (5) and
        // save (4) keep their mode and panel.
        mDocumentAdapter.changeMultipleChoiceMode(false)
        mDocumentAdapter.clearSelection()
        when (mGlobalMode) {
            1 -> {
                PopupManager.exitTransferFileMode()
                mGlobalMode = -1
            }

            3 -> {
                DocumentHelper.exitMultiSelectMode()
                mGlobalMode = -1
            }
        }
    }

    /**
     * 复制、存入等模式下目标文件夹变化时更新面板
     */
    fun sendGlobalModelEvent(path: String) {
        // Only save to album (4) and copy (5) have a destination that follows the browsed folder.
        if (mGlobalMode == 4 || mGlobalMode == 5) {
            DocumentHelper.updateBottomCurrentMode(mGlobalMode, path)
        }
    }

    private fun clearAllState() {
        // Must run while mGlobalMode is still set, or the transfer or multi-select panel would
        // stay open; the copy or save panel is closed next, then everything resets.
        clearSelectMultiState()
        if (mGlobalMode == 4 || mGlobalMode == 5) PopupManager.exitCutOrSaveAndCopyMode()
        mDocumentAdapter.setDisableEnableState(false)
        mGlobalMode = -1
        mSelectPathList = null
    }

    private fun showMenu(anchor: View) {
        ListPopup.Builder(requireContext())
            .setList(menuList.map { PopItem(it, null) })
            .setListener(object : ListPopup.OnListener<PopItem> {
                override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: PopItem) {
                    // A fresh callback gets this fragment, the tapped index and its label each
                    // time an entry is chosen.
                    DocumentMenuCallback(this@DocumentManagerFragment).invoke(position, data.name)
                }
            })
            .showAsDropDown(anchor)
    }

    /**
     * 打开文件夹或文件，并记入最近使用
     */
    private fun openItem(item: FileDoc, position: Int) {
        // Remote pages use their own opener; a null path opens nothing.
        if (isRemote()) return openRemoteItem(item, position)
        val path = item.path ?: return
        // 首页头部的系统相册、系统文件、远程文件：路径为空，按位置区分
        if (path.isEmpty()) {
            when (position) {
                // With album access granted the callback runs straight away with true, position 0
                // and an empty path; otherwise the explanation dialog comes first and gets the
                // same callback.
                0 -> if (AppConfig.isAuthorizeAlbum()) AlbumAuthorizeCallback(this).invoke(true, 0, "")
                else DocumentHelper.requestPermissionExplain(requireActivity(), 0, AlbumAuthorizeCallback(this))

                // With storage access already granted the permission flow runs with false;
                // otherwise StoragePermissionCallback follows the explanation dialog.
                1 -> if (AppConfig.isAuthorizeExternalStorage()) requestExternalStoragePermission(false)
                else DocumentHelper.requestPermissionExplain(requireActivity(), 1, StoragePermissionCallback(this))

                2 -> ARouter.getInstance()
                    .build(com.nortalio.file.core.common.manager.RoutePathManager.TO_REMOTE_FILE_MANAGER_ACTIVITY)
                    .navigation()
            }
            return
        }
        if (item.isDir) {
            // isDir comes from the item, but the folder is checked on disk; a deleted folder
            // reaches the callback as false together with the message.
            DirectoryOpenCallback(this, path).invoke(File(path).isDirectory, "目录不存在:$path")
            return
        }
        // Only files reach the recent list: header entries and folders have returned above.
        mViewModel.insertBrowse(item, currentFileManagerMode)
        // The type comes from the display name, falling back to the file name of the path.
        when ((item.name ?: File(path).name).fileType()) {
            // 文本
            3 -> LocalTextOpenCallback(this, path).invoke(true, path, "")
            // 图片
            4 -> DocumentHelper.previewPicture(
                requireContext(),
                mBinding.rvDocument,
                mDocumentAdapter.getCurrentLayoutMode(),
                false,
                mDocumentAdapter.getImagePathList(),
                mDocumentAdapter.getPathList(),
                null,
                path,
                position,
                onPreviewCallback = MultiSelectModePreviewImage
            )
            // 压缩包 zip / 7z / rar
            0, 1, 2 -> {
                val archiveType = (item.name ?: path).fileType()
                // Archives are unpacked into a temp folder in the external cache, created first if
                // absent; the password callback is built once per tap.
                val tempDir = requireActivity().getExternalCacheDirPath() + "/temp"
                FileUtils2.createOrExistsDir(tempDir)
                val onUnpack = ArchivePasswordCallback(this, path, archiveType)
                // Results come back through the trailing lambda and are passed on unchanged to
                // onUnpack through runOnUI.
                ArchiveHelper.unPackArchivedCommand(
                    currentFolderPath,
                    tempDir,
                    path,
                    archiveType,
                    null,
                    true
                ) { ok, fileType, zipPath, cachePath, unZipType, tips ->
                    runOnUI { onUnpack(ok, fileType, zipPath, cachePath, unZipType, tips) }
                }
            }
            // 视频
            5 -> ARouter.getInstance().build(Uri.parse("/common/VideoPlayerActivity"))
                .withInt("key_video_mode", 2)
                .withString("key_video_path", path)
                .navigation()
            // 通讯录文件
            6 -> DocumentHelper.requestPermissionExplain(requireActivity(), 3, ContractDialogCallback(this, path))
            else -> FileHelper.openLocalFile(path)
        }
    }

    /**
     * 只处理当前显示的文档页：首页文档页（position 0）或最近里打开的文件夹（position 1）
     */
    private fun isCurrentPage(): Boolean {
        // Outside MainActivity only resumption counts. Inside it the page must be resumed, its
        // position must match the visible tab and nothing may be pushed over it; e.g. the base
        // home page with a folder page on top answers false.
        val main = activity as? MainActivity ?: return isResumed
        return isResumed && main.currentPosition() == position && isTopOfPage()
    }

    /**
     * 首页文档页上压着文件夹页时，只有最上面的一页
     */
    private fun isTopOfPage(): Boolean =
        position != 0 || (parentFragmentManager.findFragmentById(R.id.file_list_container) ?: this) === this

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventData<Any>) {
        // Every live page receives each event, including pages under pushed ones, so most branches
        // check isResumed, isCurrentPage or isTopOfPage; REFRESH_LIST reloads every page.
        when (event.code) {
            // 刷新列表
            RequestCode.REFRESH_FILE_LIST -> if (isResumed) request()
            // 预览大图中删除了文件：刷新（预览页在上面时本页不在前台）
            RequestCode.REFRESH_LIST -> request()
            // 清除所有模式
            RequestCode.CLEAR_ALL_STATE -> if (isResumed) clearAllState()
            // 打开全局面板模式（复制、剪切等）
            RequestCode.OPEN_GLOBAL_BOTTOM_DIALOG_MODE -> if (isCurrentPage()) {
                (event.data as? Int)?.let { mGlobalMode = it }
                // A payload that is not an Int keeps the current mode, but the panel is still
                // refreshed.
                updateCopyState()
            }
            // 导航到路径：type 0 为首页文档页，其余为当前显示的文档页
            RequestCode.TO_MAIN_NAV_PATH -> {
                // A payload of any other type ends the handler.
                val entity = event.data as? BackPathEntity ?: return
                // Type 0 goes to the topmost home-page stack even when another tab is showing,
                // since only isTopOfPage is checked; other types need the visible page.
                val isTarget = if (entity.type == 0) position == 0 && isTopOfPage() else isCurrentPage()
                if (isTarget) toDirManager(entity.navPath, entity.path)
            }
            // 预览大图中勾选了图片：切换到多选，选中这些图片
            RequestCode.SWITCH_MULTIPLE_MODE, RequestCode.PREVIEW_PICTURE_IMAGES_SWITCH_MULTI_MODE -> if (isCurrentPage()) {
                @Suppress("UNCHECKED_CAST")
                (event.data as? List<String>)?.let { mDocumentAdapter.setSelectList(it) }
                // The paths are checked before the mode switch, so the counts shown right after
                // reflect the images picked in the preview.
                mGlobalMode = 3
                multiSelectMode()
                updateMultiSelectPopState()
            }
            // 退出预览：滚动到预览的文件
            RequestCode.EXIT_PREVIEW_MODE_PATH -> if (isCurrentPage()) {
                (event.data as? String)?.let { scrollToIndex(1, it) }
            }
        }
    }
}
