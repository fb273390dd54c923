/*
 * Lets the user pick a destination folder, one folder level per activity instance, and then either
 * moves (mode 0) or copies (any other mode) the paths in moveFileDocListJson into it. Tapping a
 * folder opens a new instance of this same route, which carries every mode flag, the source list
 * and the folder's URI. Each instance tags itself "move:<path>" in ActivityStackManager, so
 * confirm or cancel can finish the whole chain at once. Listing goes through DocumentViewModel,
 * either through a SAF DocumentFile (requestMode 0) or by plain path (requestMode 1), and its
 * LiveData feeds the grid adapter. Folders matched by isPathMatching or isPathMatchingObb need a
 * persisted tree URI, which comes from ACTION_OPEN_DOCUMENT_TREE launchers and is cached in MMKV.
 */
package com.nortalio.file.feature.document.v.activity

import com.nortalio.file.core.common.constant.EventBus.RequestCode
import org.greenrobot.eventbus.Subscribe
import android.app.Activity
import android.content.Intent
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
import android.net.Uri
import android.provider.DocumentsContract
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.getSdCardDirectoryPath
import com.nortalio.file.core.base.ext.isPathMatching
import com.nortalio.file.core.base.ext.isPathMatchingObb
import com.nortalio.file.core.base.ext.removeFileExtension
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.ANDROID_DATA_PATH
import com.nortalio.file.core.common.ext.ANDROID_OBB_PATH
import com.nortalio.file.core.common.ext.URI_DATA_DOCUMENT
import com.nortalio.file.core.common.ext.URI_OBB_DOCUMENT
import com.nortalio.file.core.common.ext.getDocumentFileFromFile
import com.nortalio.file.core.common.ext.isPathOnThRoot
import com.nortalio.file.core.common.ext.moveDirectory
import com.nortalio.file.core.common.ext.moveFile
import com.nortalio.file.core.common.utils.ActivityStackManager
import com.nortalio.file.core.common.utils.SafUtil
import com.nortalio.file.core.common.utils.UriUtil
import com.nortalio.file.core.common.v.adapter.DocumentAdapter
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.vm.DocumentViewModel
import com.nortalio.file.core.common.widget.decorator.GridDividerItemDecoration
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.feature.document.databinding.ActivityPathSelectionBinding
import kotlinx.coroutines.launch
import java.io.File
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 目录选择器操作
 * 文件夹操作
 *
 * @implements [EventBus]  默认已注册
 * @see [com.nortalio.file.core.base.annotation.RegisterEventBus]
 */
@RegisterEventBus
@Route(path = "/document/PathSelectionActivity")
class PathSelectionActivity : AppActivity<ActivityPathSelectionBinding, DocumentViewModel>() {
    //跳转区域 跳转list uri
    @Autowired(name = "key_jump_select_uri")
    @JvmField
    var currentUri: String ?=null
    /**
     * Target DocumentFile for the document-based move, set on confirm from the current folder. A
     * null value makes that move skip every item.
     */
    private var destinationDir: DocumentFile? =null

    private var mCurrentSelectNavPathUri: Uri? = null
    /**
     * URI string of the last tapped item, forwarded as key_jump_select_uri for ordinary folders;
     * it is null when the item has no uri.
     */
    private var mCurrentSelectPathUri: String? = null
    /**
     * Both launchers are lateinit and assigned in observe(), so the item click handler that
     * launches them depends on observe() having run first.
     */
    private lateinit var openFolderLauncher : ActivityResultLauncher<Intent>
    private lateinit var openOBBFolderLauncher : ActivityResultLauncher<Intent>
    /**
     * 0 lists through documentFile and 1 lists by plain path. onRequestData chooses the mode and
     * updateData reuses it, so an event-driven refresh lists the same way as the first load.
     */
    private var requestMode:Int = 0

    /**
     * 需要移动的文件信息
     *
     */
    @Autowired(name ="key_select_path_list" )
    @JvmField
    var moveFileDocListJson: ArrayList<String> = arrayListOf()

    /**
     * 选择的类型
     * 0 移动
     * 1 保存
     *
     */
    @Autowired(name ="key_select_mode" )
    @JvmField
    var mSelectMode :Int = -1

    /**
     * 当前文件夹
     *
     */
    @Autowired(name ="key_select_current_folder" )
    @JvmField
    var mSelectCurrentFolder :String = ""

    /**
     * 移动目录模式
     *
     */
    @Autowired(name ="key_move_folder_mode" )
    @JvmField
    var mMoveFolderMode :Int = -1

    /**
     * 跳转回重复目录
     *
     */
    @Autowired(name ="key_back_folder" )
    @JvmField
    var mBackFolder :String = ""

    /**
     * 移动数据模式
     *
     */
    @Autowired(name ="key_move_path_uri_mode" )
    @JvmField
    var mMovePathUriMode :Int = -1

    /**
     * 网格列
     */
    private val spanCount : Int by lazy {
        // Three columns; the same value drives both the GridLayoutManager and the divider
        // decoration, so the two stay aligned.
        3
    }

    /**
     * 分割线
     */
    private val itemDecoration by lazy {
        GridDividerItemDecoration(this, spanCount)
    }

    /**
     * 文档适配器
     *
     */
    private val mDocumentAdapter by lazy(LazyThreadSafetyMode.NONE) {
        DocumentAdapter()
    }

    private val mSAFUtil by lazy {
        SafUtil(this)
    }

    override val mViewModel: DocumentViewModel by viewModels()
    /**
     * Folder shown by this instance. It is the listing root, the copy target, the MMKV key for a
     * stored tree URI and part of the stack tag.
     */
    private var mCurrentDirectoryPath: String = ""
    private var mCurrentDirectoryName: String = "移动到"
    /**
     * Path of the last tapped grid item. It becomes key_select_current_folder of the next picker
     * instance, including when the next instance is opened from a tree-picker result.
     */
    private var mClickedDirectoryPath: String = ""
    /**
     * Mode 0 lists children through the granted documentFile. Any other mode lists by path and
     * passes a flag that is true only when the folder equals APP_EXTERNAL_USER_PUBLIC_PATH. In
     * both modes the navigation path list is rebuilt, and the SD card directory path is passed
     * when isPathOnThRoot rejects the folder.
     */
    private fun refresh(mode: Int) {
        if (mode == 0) {
            mViewModel.listDirs(mCurrentDirectoryPath,documentFile)
        } else {
            mViewModel.listDirs(mCurrentDirectoryPath,null, mCurrentDirectoryPath==FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH.toString())
        }
        if (isPathOnThRoot(mCurrentDirectoryPath)) {
            mViewModel.getNavPathList(mCurrentDirectoryPath)
        } else {
            val sdCardDirectoryPath = getSdCardDirectoryPath()
            mViewModel.getNavPathList(mCurrentDirectoryPath, sdCardDirectoryPath)
        }
    }
    /**
     * Tree document for the current folder when it is reached through SAF; it stays null in path
     * mode, where refresh passes null anyway.
     */
    private var documentFile: DocumentFile? = null

    /**
     * Re-lists with the mode last chosen by onRequestData; before that runs, requestMode is 0 and
     * documentFile is null.
     */
    private fun updateData() {
        refresh(requestMode)
    }

    fun getDocumentFile(): DocumentFile? = documentFile

    fun setDocumentFile(documentFile: DocumentFile?) {
        this.documentFile = documentFile
    }
    /**
     * Returns the opposite of the base class's decision for the same argument.
     */
    override fun showNavBar(isNavBar: Boolean) = !super.showNavBar(isNavBar)
    override fun ActivityPathSelectionBinding.initView() {
        // The folder passed in by the router becomes the folder this instance lists and acts on.
        mCurrentDirectoryPath = mSelectCurrentFolder
        rvPathSelection.layoutManager = GridLayoutManager(this@PathSelectionActivity, spanCount)
        rvPathSelection.adapter = mDocumentAdapter
        rvPathSelection.addItemDecoration(itemDecoration);
        btnRightOperate.isSelected = true;
        // Example: three entries with mSelectMode 0 give the label 移动(3); any other mode with
        // three entries gives 保存(3).
        val size = moveFileDocListJson?.size
        btnRightOperate.text = if (mSelectMode == 0) {"移动($size)"} else {"保存($size)"}
    }


    override fun observe() {
        super.observe()
        val fileLists = mViewModel.fileLists
        fileLists.observe(this) { list ->
            mDocumentAdapter.submitList(list)
            mDocumentAdapter.notifyDataSetChanged()
        }
        val navPathLists = mViewModel.navPathLists
        navPathLists.observe(this) {

        }

        /**
         * 外置目录选择器
         */
        openFolderLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val uri = data?.data

                // A result with no data URI stores nothing and opens no new instance.
                if (uri != null) {
                    grantUriPermission(packageName, uri, FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_WRITE_URI_PERMISSION)
                    // The persistable grant keeps access to the tree after restarts. The URI is
                    // then cached under key_authorize_external_storage, so later taps on matching
                    // folders skip the system picker.
                    contentResolver.takePersistableUriPermission(uri, (FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_WRITE_URI_PERMISSION))
                    // Opens a new picker for the tapped folder, carrying over all mode flags and
                    // the source list. The granted tree URI is passed as key_jump_select_uri, and
                    // onRequestData turns it into the DocumentFile to list.
                    val ret = ARouter.getInstance().build(Uri.parse("/document/PathSelectionActivity"))
                    ret.withInt("key_move_folder_mode",mMoveFolderMode)
                    ret.withInt("key_select_mode",mSelectMode)
                    ret.withInt("key_move_path_uri_mode",mMovePathUriMode)
                    ret.withString("key_back_folder",mBackFolder)
                    ret.withString("key_select_current_folder",mClickedDirectoryPath)
                    ret.withStringArrayList("key_select_path_list",moveFileDocListJson)
                    ret.withString("key_jump_select_uri", uri.toString())
                    ret.navigation(this)
                    MMKVUtil.getInstance().encode("key_authorize_external_storage",uri.toString())
                }
            }
        }
        /**
         * 外置目录OBB选择器
         */
        openOBBFolderLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val uri = data?.data

                if (uri != null) {
                    grantUriPermission(packageName, uri,  FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_WRITE_URI_PERMISSION)
                    contentResolver.takePersistableUriPermission(uri, (FLAG_GRANT_READ_URI_PERMISSION or FLAG_GRANT_WRITE_URI_PERMISSION))
                    val ret = ARouter.getInstance().build(Uri.parse("/document/PathSelectionActivity"))
                    ret.withInt("key_move_folder_mode",mMoveFolderMode)
                    ret.withInt("key_select_mode",mSelectMode)
                    ret.withInt("key_move_path_uri_mode",mMovePathUriMode)
                    ret.withString("key_back_folder",mBackFolder)
                    ret.withString("key_select_current_folder",mClickedDirectoryPath)
                    ret.withStringArrayList("key_select_path_list",moveFileDocListJson)
                    ret.withString("key_jump_select_uri", uri.toString())
                    ret.navigation(this)
                    // The OBB grant is cached under its own key, so data and obb folders are
                    // authorized separately and each prompts once.
                    MMKVUtil.getInstance().encode("key_authorize_external_storage_obb",uri.toString())
                }
            }
        }
    }

    override fun  onBindViewClick() {
        super.onBindViewClick()
        // One handler serves both buttons, and the branch is chosen by reference identity of the
        // clicked view.
        setOnclickNoRepeat(arrayOf(mBinding.btnRightOperate,mBinding.btnLeftOperate)) {
            when {
                it === mBinding.btnRightOperate -> {

                    // Mode 0 moves the selected entries; any other mode copies them into the
                    // current folder.
                    if (mSelectMode == 0) {
                        val mMmkv = MMKVUtil.getInstance()
                        // A non-empty value is a tree URI stored with the folder path as its key.
                        // onRequestData uses the same lookup to decide on SAF listing.
                        val select_mode: String? = mMmkv.mmKv.decodeString(mCurrentDirectoryPath, "") as String

                        // A plain file move is used only when mMovePathUriMode is 0 and no tree
                        // URI is stored for the directory. The target is mSelectCurrentFolder, the
                        // folder this picker was opened with.
                        if (mMovePathUriMode == 0&&select_mode.isNullOrEmpty()) {
                            // Every entry is treated as a filesystem path; the success and failure
                            // counts from the callback are not used.
                            ArrayList(moveFileDocListJson?.map { path -> File(path) })?.let { files ->
                                val mFile = File(mSelectCurrentFolder)
                                FileUtils.moveFiles(files, false, false,  mFile){
                                        successCount, failCount ->
                                }
                            }

                        } else {
                            // Builds a tree URI for the target folder. A path equal to the prefix
                            // maps to the bare root document URI; a deeper path appends the part
                            // after the prefix, escaped with Uri.encode. Example: the prefix
                            // followed by "a/b" gives URI_DATA_DOCUMENT followed by "a%2Fb",
                            // because Uri.encode escapes slashes. Paths under neither prefix give
                            // null.
                            val currentDirectoryPath = mCurrentDirectoryPath
                            var mDirFilePath = if (currentDirectoryPath.startsWith(ANDROID_DATA_PATH)) {
                                if (mCurrentDirectoryPath == ANDROID_DATA_PATH) {
                                    URI_DATA_DOCUMENT.toString()
                                } else {
                                    val encodedPath =
                                        Uri.encode(mCurrentDirectoryPath.substring(ANDROID_DATA_PATH.length))
                                    "$URI_DATA_DOCUMENT$encodedPath"
                                }
                            } else if (mCurrentDirectoryPath.startsWith(
                                    ANDROID_OBB_PATH
                                )
                            ) {
                                if (mCurrentDirectoryPath == ANDROID_OBB_PATH) {
                                    URI_OBB_DOCUMENT.toString()
                                } else {
                                    val encodedPath =
                                        Uri.encode(mCurrentDirectoryPath.substring(ANDROID_OBB_PATH.length))
                                    "$URI_OBB_DOCUMENT$encodedPath"
                                }
                            } else {
                                null
                            }
                            // With no prefix match, the destination is resolved from the plain
                            // File instead.
                            destinationDir = if (mDirFilePath != null) {
                                DocumentFile.fromTreeUri(this, Uri.parse(mDirFilePath))
                            } else {
                                getDocumentFileFromFile(this@PathSelectionActivity, File(mCurrentDirectoryPath))
                            }

                            moveFileDocListJson!!.forEachIndexed { index, s ->
                                when {
                                    s.startsWith("content://") -> {
                                        val documentFromTree =
                                            DocumentFile.fromTreeUri(this, Uri.parse(s))
                                        documentFromTree?.let {
                                            selectDocumentFilePathList.add(it)
                                        }
                                    }
                                    s.startsWith(ANDROID_DATA_PATH) -> {
                                        val encodedPath =
                                            Uri.encode(s.substring(ANDROID_DATA_PATH.length))
                                        val mDocFilePath = "$URI_DATA_DOCUMENT$encodedPath"
                                        mDocFilePath.let { docFilePath ->
                                            val documentFromTree: DocumentFile? =
                                                DocumentFile.fromTreeUri(
                                                    this@PathSelectionActivity,
                                                    Uri.parse(mDocFilePath)
                                                )
                                            documentFromTree?.let {
                                                selectDocumentFilePathList.add(
                                                    documentFromTree
                                                )
                                            }
                                        }
                                    }
                                    s.startsWith(ANDROID_OBB_PATH) -> {
                                        val encodedPath =
                                            Uri.encode(s.substring(ANDROID_OBB_PATH.length))
                                        val mDocFilePath = "$URI_OBB_DOCUMENT$encodedPath"
                                        mDocFilePath.let { docFilePath ->
                                            val documentFromTree: DocumentFile? =
                                                DocumentFile.fromTreeUri(
                                                    this@PathSelectionActivity,
                                                    Uri.parse(mDocFilePath)
                                                )
                                            documentFromTree?.let {
                                                selectDocumentFilePathList.add(
                                                    documentFromTree
                                                )
                                            }
                                        }
                                    }
                                    else -> {
                                        val fromFile =
                                            getDocumentFileFromFile(this@PathSelectionActivity, File(s))
                                        fromFile?.let {
                                            selectDocumentFilePathList.add(it)
                                        }
                                    }
                                }
                            }

                            // Each resolved document is moved into destinationDir under a name
                            // built by generateUniqueFileName on the current folder path. An item
                            // with no name, or a null destinationDir, is skipped.
                            selectDocumentFilePathList.forEachIndexed { index, documentFile ->
                                val documentName = documentFile.name
                                val mFinalName = documentName?.let {
                                    mCurrentDirectoryPath.generateUniqueFileName(it)
                                }
                                // Folders keep the generated name as is; for files the extension
                                // is removed from that name before moveFile receives it.
                                if (documentFile.isDirectory) {
                                    destinationDir?.let { dir ->
                                        mFinalName?.let { folderName ->
                                            moveDirectory(
                                                this@PathSelectionActivity,
                                                documentFile,
                                                dir,
                                                folderName
                                            )
                                        }
                                    }
                                } else {
                                    destinationDir?.let { dir ->
                                        mFinalName?.removeFileExtension()?.let { fileName ->
                                            moveFile(
                                                this@PathSelectionActivity,
                                                documentFile,
                                                dir,
                                                fileName
                                            )
                                        }
                                    }
                                }
                            }

                        }

                    }else{
                        // Save mode copies every entry, taken as a plain path, into the current
                        // folder; the counts are only printed.
                        ArrayList(moveFileDocListJson?.map { path -> File(path) })?.let { files ->
                            val mFile = File(mCurrentDirectoryPath)
                            FileUtils.copyFiles(files, false, false,  mFile){
                                    successCount, failCount ->
                                println("successCount:$successCount;failCount:$failCount")
                            }
                        }
                    }
                    // After either branch, a sticky REFRESH_LIST event is posted so subscribers
                    // such as onMessageEvent re-list. Then every picker tagged with "move:" is
                    // finished, which closes the whole folder chain.
                    val refreshPathEntity = EventData(RequestCode.REFRESH_LIST, "refresh")
                    EventBusUtils.postStickyEvent(refreshPathEntity)
                    ActivityStackManager.finishActivitiesWithPrefix("move:")
                }
                it === mBinding.btnLeftOperate -> {
                    // Cancel closes the whole chain without touching files or posting the refresh
                    // event.
                    ActivityStackManager.finishActivitiesWithPrefix("move:")
                }
            }
        }

        // A tap never changes this instance's folder; it opens a new picker instance one level
        // deeper, or first asks for a tree grant.
        mDocumentAdapter.setOnItemClickListener { _, _, i ->
            mClickedDirectoryPath = mDocumentAdapter.getItem(i)?.path?:""
             mCurrentDirectoryName = mDocumentAdapter.getItem(i)?.name?:""
            mCurrentSelectPathUri = mDocumentAdapter.items[i].uri?.toString()
            println("mClickedDirectoryPath:$mClickedDirectoryPath")
            when {
                // Folders matched here need the data tree grant. With no cached URI, the system
                // tree picker opens at uriPath. With a cached URI, the next instance opens
                // directly with uriPath as key_jump_select_uri.
                mClickedDirectoryPath.isPathMatching() -> {
                    val uriPath = UriUtil.pathToUri(mClickedDirectoryPath)
                    val authorizeExternalStorage = MMKVUtil.getInstance().mmKv.decodeString("key_authorize_external_storage", "") as String
                    println("authorizeExternalStorage:$authorizeExternalStorage")
                    // isBlank also treats a stored value made only of whitespace as missing,
                    // whereas the obb branch below uses isEmpty.
                    if(authorizeExternalStorage.isBlank()){
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uriPath)
                        openFolderLauncher.launch(intent)
                    }else{
                        val ret = ARouter.getInstance().build(Uri.parse("/document/PathSelectionActivity"))
                        ret.withInt("key_move_folder_mode",mMoveFolderMode)
                        ret.withInt("key_select_mode",mSelectMode)
                        ret.withInt("key_move_path_uri_mode",mMovePathUriMode)
                        ret.withString("key_back_folder",mBackFolder)
                        ret.withString("key_select_current_folder",mClickedDirectoryPath)
                        ret.withStringArrayList("key_select_path_list",moveFileDocListJson)
                        ret.withString("key_jump_select_uri", uriPath.toString())
                        ret.navigation()
                    }

                }
                // Same flow for OBB folders, using the separate obb MMKV key and the obb launcher.
                mClickedDirectoryPath.isPathMatchingObb() -> {
                    val uriPath = UriUtil.pathToUri(mClickedDirectoryPath)
                    val authorizeExternalStorageObb = MMKVUtil.getInstance().mmKv.decodeString("key_authorize_external_storage_obb", "") as String
                    if(authorizeExternalStorageObb.isEmpty()){
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                                or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uriPath)
                        openOBBFolderLauncher.launch(intent)
                    }else{
                        val ret = ARouter.getInstance().build(Uri.parse("/document/PathSelectionActivity"))
                        ret.withInt("key_move_folder_mode",mMoveFolderMode)
                        ret.withInt("key_select_mode",mSelectMode)
                        ret.withInt("key_move_path_uri_mode",mMovePathUriMode)
                        ret.withString("key_back_folder",mBackFolder)
                        ret.withString("key_select_current_folder",mClickedDirectoryPath)
                        ret.withStringArrayList("key_select_path_list",moveFileDocListJson)
                        ret.withString("key_jump_select_uri", uriPath.toString())
                        ret.navigation()
                    }


                }
                else -> {
                    //是文件夹 就获取子文件进行绘制
                    val ret = ARouter.getInstance().build(Uri.parse("/document/PathSelectionActivity"))
                    // Ordinary folders forward the item's own uri, which may be null.
                    // onRequestData does not read key_jump_select_uri for folders outside the data
                    // and obb matches.
                    ret.withInt("key_move_folder_mode",mMoveFolderMode)
                    ret.withInt("key_select_mode",mSelectMode)
                    ret.withInt("key_move_path_uri_mode",mMovePathUriMode)
                    ret.withString("key_back_folder",mBackFolder)
                    ret.withString("key_select_current_folder",mClickedDirectoryPath)
                    ret.withStringArrayList("key_select_path_list",moveFileDocListJson)
                    ret.withString("key_jump_select_uri", mCurrentSelectPathUri)
                    ret.navigation()
                }
            }
        }
    }

    /**
     * Delivered on the main thread; only REFRESH_LIST triggers a re-list, and all other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventData<Any>) {
        if (event.code == RequestCode.REFRESH_LIST) {
            updateData()
        }
    }
    override fun onRequestData() {
        super.onRequestData()
        // The "move:<path>" tag lets finishActivitiesWithPrefix("move:") close every picker in the
        // chain at once.
        ActivityStackManager.addActivityToStack(this,"move:${mCurrentDirectoryPath}");
        lifecycleScope.launch {

            when {
                // Data and obb folders expect key_jump_select_uri to be set, and the tree document
                // built from it lists the folder. If fromTreeUri returns null, nothing is listed
                // and requestMode is not changed.
                mCurrentDirectoryPath.isPathMatching() -> {
                    val uri = currentUri
                    DocumentFile.fromTreeUri(this@PathSelectionActivity, Uri.parse(uri!!))?.let { it ->
                            setDocumentFile(it)
                            requestMode = 0
                            refresh(requestMode)
                    }
                }
                mCurrentDirectoryPath.isPathMatchingObb() -> {
                    val uri = currentUri
                    DocumentFile.fromTreeUri(this@PathSelectionActivity, Uri.parse(uri!!))?.let { it ->
                        setDocumentFile(it)
                        requestMode = 0
                        refresh(requestMode)

                    }
                }
                else -> {
                    // Other folders use a tree URI stored in MMKV under the folder path when one
                    // exists (mode 0); otherwise they list by path (mode 1).
                    val mMmkv = MMKVUtil.getInstance()
                    val select_mode: String? = mMmkv.mmKv.decodeString(mCurrentDirectoryPath, "") as String
                    if(select_mode?.isNotEmpty() == true){
                        DocumentFile.fromTreeUri(this@PathSelectionActivity, Uri.parse(select_mode))?.let { it ->
                            setDocumentFile(it)
                            requestMode = 0
                            refresh(requestMode)
                        }
                    }else{
                        requestMode = 1
                        refresh(requestMode)
                    }

                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // The title follows mSelectMode and is set in onResume, so it is applied again each time
        // this instance returns to the foreground.
        setTitle( if(mSelectMode==0) "移动到" else "保存到",false);
        println("mCurrentDirectoryPath:$mCurrentDirectoryPath;$this")
    }
    /**
     * 待移动的文档列表
     *
     */
    private val selectDocumentFilePathList: ArrayList<DocumentFile> by lazy {
        ArrayList<DocumentFile>()
    }
}
