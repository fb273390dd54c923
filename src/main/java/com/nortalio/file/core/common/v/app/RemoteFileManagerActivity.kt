/*
 * Browses one directory of a remote FTP or WebDAV server. ARouter injects the connection fields,
 * and mProtocolMode picks the protocol: 1 for FTP, 2 for WebDAV. onRequestData registers the
 * activity in ActivityStackManager under "remote:" plus its path, lists the directory and builds
 * the breadcrumb row, while observe feeds view-model results into mFtpDocumentAdapter. Taps, long
 * presses and the title menu can open multi-select mode, which pairs a top popup with a bottom
 * popup and learns selection counts from EventBus events. Move, send, delete, rename, open and
 * compress act on remote entries, mostly after FTPClientHelper has downloaded a local copy. Each
 * directory level is a separate instance of this activity, and back or breadcrumb navigation pops
 * or finishes the "remote:" entries in ActivityStackManager.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.utils.scan.ScanManager
import org.greenrobot.eventbus.Subscribe
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Selection
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.permissionx.guolindev.PermissionX
import android.text.method.LinkMovementMethod
import com.arjinmc.recyclerviewdecoration.RecyclerViewLinearItemDecoration
import com.chad.library.adapter4.BaseQuickAdapter
import com.drake.spannable.replaceSpan
import com.gyf.immersionbar.ktx.statusBarHeight
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.getColors
import com.nortalio.file.core.base.ext.getFileExtension
import com.nortalio.file.core.base.ext.isImageAndVideo
import com.nortalio.file.core.base.ext.removeFileExtension
import com.nortalio.file.core.base.ext.saveAlbum
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.ext.toArrayList
import com.nortalio.file.core.base.ext.toArrayLists
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.NavigationBarUtils
import com.nortalio.file.core.base.utils.ShareUtils
import com.nortalio.file.core.base.widget.recyclerview.drag.DragSelectTouchListener
import com.nortalio.file.core.common.R.id
import com.nortalio.file.core.common.constant.DataConstants
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.databinding.ActivityRemoteFileManagerBinding
import com.nortalio.file.core.common.databinding.DialogBottomCompressModeBinding
import com.nortalio.file.core.common.databinding.DialogBottomCreateMethodBinding
import com.nortalio.file.core.common.databinding.DialogBottomEditorTextBinding
import com.nortalio.file.core.common.databinding.DialogBottomStoragePermissionDescBinding
import com.nortalio.file.core.common.databinding.DialogBottomTransferMethodBinding
import com.nortalio.file.core.common.databinding.DialogBottomUnzipBinding
import com.nortalio.file.core.common.databinding.DialogEditorBottomBinding
import com.nortalio.file.core.common.dialog.ProgressDialog
import com.nortalio.file.core.common.ext.getMimeType
import com.nortalio.file.core.common.ext.launchActivityIntent
import com.nortalio.file.core.common.ext.parseFilePath
import com.nortalio.file.core.common.imp.LayerFragmentCreateImpl
import com.nortalio.file.core.common.popup.BottomEditorPopup
import com.nortalio.file.core.common.popup.BottomTransferPopup
import com.nortalio.file.core.common.popup.ListPopup
import com.nortalio.file.core.common.popup.MoreToolsPopup
import com.nortalio.file.core.common.popup.TopPopup
import com.nortalio.file.core.common.utils.ActivityStackManager
import com.nortalio.file.core.common.utils.ftp.FTPClientHelper
import com.nortalio.file.core.common.utils.preview.PreviewImageModel
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import com.nortalio.file.core.common.v.adapter.FtpNavigationAdapter
import com.nortalio.file.core.common.v.adapter.RemoteDocumentAdapter
import com.nortalio.file.core.common.vm.RemoteFileManagerViewModel
import com.nortalio.file.core.common.widget.dialog.CommonDialog
import com.nortalio.file.core.common.widget.dialog.DialogSheet
import com.nortalio.file.core.common.widget.popupwindow.XPopWindow
import com.nortalio.file.core.entity.NavPath
import com.nortalio.file.core.entity.PopItem
import com.nortalio.file.core.entity.RemoteFileInfo
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.entity.image.FTPModel
import com.nortalio.file.core.image.ImagePreview
import com.nortalio.file.core.ui.R.mipmap
import com.nortalio.resource.widget.recycler.drag.CustomTouchListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.util.HashMap

/**
 * Registered for EventBus and reachable through ARouter. It also acts as the list-popup listener:
 * onPopupListClick receives the action labels chosen for a single item.
 */
@RegisterEventBus
@Route(path = "/common/RemoteFileManagerActivity")
class RemoteFileManagerActivity : AppActivity<ActivityRemoteFileManagerBinding, RemoteFileManagerViewModel>(),
    XPopWindow.IXPopupListener {

    //服务器路径
    @JvmField
    @Autowired(name = "key_remote_path")
    var mRemotePath: String = ""
    //服务器地址
    @JvmField
    @Autowired(name = "key_remote_host")
    var mRemoteHost: String = ""

    /**
     * Kept as text because it is forwarded as a string extra, but it is parsed with toInt()
     * whenever a RemoteFileInfo is built or an FTP connection is opened. It must therefore hold a
     * decimal integer, or those paths throw NumberFormatException.
     */
    @JvmField
    @Autowired(name = "key_remote_port")
    var mRemotePort: String = ""

    @JvmField
    @Autowired(name = "key_remote_account")
    var mRemoteAccount: String = ""

    @JvmField
    @Autowired(name = "key_remote_password")
    var mRemotePassword: String = ""

    /**
     * Every protocol-dependent branch switches on this value: onRequestData, deleteDirOrFile,
     * transFiles, the rename confirm handler and the editor mode passed to TextEditorActivity.
     */
    @JvmField
    @Autowired(name = "key_protocol_mode")
    var mProtocolMode: Int = 0
    //当前协议模式
    //1.ftp
    //2.webdav

    var isFirstEnter = false
    /**
     * Supplies mFilesLiveData for FTP listings and popupLists for the title-bar menu, and both are
     * observed in observe.
     */
    override val mViewModel: RemoteFileManagerViewModel by viewModels()
    private val spanCount by lazy { 4 }
    /**
     * Lazy without synchronization, so it must only be touched from the main thread. Background
     * callbacks reach it through runOnUiThread.
     */
    internal val mFtpDocumentAdapter by lazy(LazyThreadSafetyMode.NONE) {

        RemoteDocumentAdapter()

    }
    /**
     * Breadcrumb adapter for the horizontal route row. onRequestData fills it with one NavPath per
     * path segment, and it is attached only when the current path is not "/".
     */
    internal val mFtpNavigationAdapter by lazy(LazyThreadSafetyMode.NONE) {

        FtpNavigationAdapter()

    }
    /**
     * One bottom sheet is shared by every dialog in this activity. Each show method swaps in its
     * own binding's root with setView, so only one of these dialogs can be on screen at a time,
     * and showing one replaces the content of another.
     */
    internal val mDialogSheet by lazy {
        DialogSheet(this)
    }
    private val mDialogBottomCreateMethodBinding by lazy {

        DialogBottomCreateMethodBinding.inflate(layoutInflater)

    }
    /**
     * Selects which bottom popup goes with multi-select. exitMultiple dismisses
     * mBottomTransferPopup when the value is nonzero and mBottomEditorPopup otherwise, and the
     * selection-count event writes to the transfer popup only when the value is 1.
     */
    private var mMode = 0 //0-编辑模式;1-传输模式
    internal var isMultiple = false
    /**
     * Flipped by the top popup's select-all button and re-derived on every selection-count event,
     * so it follows the real count even after manual taps.
     */
    private var isSelectAll = false
    /**
     * The last item tapped in the document list. unArchive passes it to FTPClientHelper.uploadDir.
     */
    private var mSelectItem: FTPModel ?= null
    /**
     * Assigned only at the end of showTopPopup; showBottomPopup and showTransModePopup assign the
     * next two builders in the same way. exitMultiple uses them without an isInitialized check, so
     * it must only run after the matching show method.
     */
    private lateinit var mTopPopup: TopPopup.Builder
    private lateinit var mBottomEditorPopup: BottomEditorPopup.Builder
    private lateinit var mBottomTransferPopup: BottomTransferPopup.Builder
    private var mTitleHeight = 0
    private var cachedDirectoryName: String? = null
    lateinit var mProgressDialog: ProgressDialog.Builder<*>
    private val mDialogBottomUnzipBinding by lazy { DialogBottomUnzipBinding.inflate(layoutInflater) }
    private val mDialogBottomCompressModeBinding by lazy { DialogBottomCompressModeBinding.inflate(layoutInflater) }
    /**
     * Read by compressArchive to pick both the archive extension and the builder call: 0 yields
     * ".zip" with createZip, any other value ".7z" with create7z.
     */
    private var compressionMode: Int = 0 // 当前压缩模式（0：zip，1：7z）
    private var archiveName: String? = null
    private var selectedFileUri: Uri? = null
    /**
     * Set true only by the callback passed to FTPClientHelper.connectToFtpServer in onRequestData.
     */
    var isConnect = false


    private val mDialogEditorBottomBinding by lazy {
        DialogEditorBottomBinding.inflate(layoutInflater)
    }



    //拖动选中
    val dragSelectTouchListener: DragSelectTouchListener = DragSelectTouchListener()
        .withSelectListener { start, end, isSelected ->
            if(start>end)
                // A reversed range (start greater than end) is ignored entirely, so the listener
                // relies on ascending bounds.
                return@withSelectListener
            // Walks the dragged range inclusively. In a selecting drag it toggles each row, so
            // rows already selected become deselected; in a deselecting drag every row is
            // deselected. Example: dragging over 2..4 with only row 3 selected leaves rows 2 and 4
            // selected and row 3 cleared.
            for(it in start..end){
                if(isSelected)
                    if(!mFtpDocumentAdapter.isItemSelected(it))
                        mFtpDocumentAdapter.select(it)
                    else
                        mFtpDocumentAdapter.deselect(it)
                else
                    mFtpDocumentAdapter.deselect(it)

            }
        }

    private val mDialogBottomTransferMethodBinding by lazy {
        DialogBottomTransferMethodBinding.inflate(layoutInflater)
    }


    private val mDialogBottomStoragePermissionDescBinding by lazy {

        DialogBottomStoragePermissionDescBinding.inflate(layoutInflater)

    }
    private var mCurrentDirectoryPath = ""

    private var isEncrypted = false;
    internal var password: String? = null

    /**
     * Keys "start_index" and "current_index" map to adapter positions. previewPicture resets the
     * map and the select-media callback updates it, and it is handed to setDragViewDefault to mark
     * rows during image preview.
     */
    var previewSelectMap = hashMapOf<String,Int>()

    /**
     * Items queued for compression. onPopupListClick and showTransModePopup refill it, and
     * checkCompressArchivePath reads it to know how many downloads to wait for.
     */
    var selectItemDataList = mutableListOf<FTPModel>()
    /**
     * Rebuilt from scratch before every move or send. It carries the connection fields together
     * with each entry so the receiving screen can reach the server on its own.
     */
    var selectRemoteInfoList = mutableListOf<RemoteFileInfo>()
    /**
     * Local files collected by the download callbacks in checkCompressArchivePath. compressArchive
     * then reads it.
     */
    internal var selectFileList = mutableListOf<File>()
    private var destinationUri: String? = null
    private var fileName: String? =null
    private var outputFileName: String? =null
    private var relativePath: String? =null
    private var fileUri: Uri? =null
    private var tempCachedDirectory: File? = null
    private var tempCacheFile: File? = null
    private var authorizationMode: Int = 0
    private var archivePathList = mutableListOf<File>()

    private val mDialogBottomEditorTextBinding by lazy {
        DialogBottomEditorTextBinding.inflate(layoutInflater)
    }

    /**
     * notifyDataSetChanged after submitList forces a full rebind of every row, including when the
     * new list is equal to the old one.
     */
    override fun observe() {
        super.observe()

        mViewModel.mFilesLiveData.observe(this) {
            mFtpDocumentAdapter.submitList(it)
            mFtpDocumentAdapter.notifyDataSetChanged()
        }
        // Each popupLists emission, produced after the right toolbar button calls
        // getPopupItemList, opens a fresh dropdown menu.
        mViewModel.popupLists.observe(this){

            showTitleAddDialog(it)

        }

    }

    /**
     * Shows the title-bar dropdown. The actions are chosen by list position rather than by PopItem
     * content, so the order of the items the view model emits must stay 0 transfer, 1
     * multi-select, 2 create, 3 scan.
     */
    private fun showTitleAddDialog(
        itemList:List<PopItem>
    ) {
        ListPopup.Builder(this)
            .setYOffset(dp2px(-8))
            .setXOffset(dp2px(-96))
            .setAnimStyle(R.style.pop_add)
            .setList(itemList)
            .addOnShowListener(object : BasePopupWindow.OnShowListener {
                override fun onShow(popupWindow: BasePopupWindow?) {
                }
            })
            .addOnDismissListener(object : BasePopupWindow.OnDismissListener {
                override fun onDismiss(popupWindow: BasePopupWindow?) {
                }
            })
            .setListener(object : ListPopup.OnListener<PopItem> {

                override fun onSelected(
                    popupWindow: BasePopupWindow?,
                    position: Int,
                    data: PopItem
                ) {
                    when (position) {
                        0 -> {
                            showTransMethodDialog()
                        }
                        1 -> {
                            // 多选
                            mMode = 0;
                            isMultiple = true
                            mFtpDocumentAdapter.switchMode(mMode)
                            mFtpDocumentAdapter.switchMultipleSelectedMode(isMultiple)
                            showTopPopup()
                            showBottomPopup()

                        }
                        2 -> {

                            // 新建

                            showBottomCreateDialog()

                        }
                        3 -> {

                            // currentPermissions is a shared field, so it is cleared before CAMERA
                            // is added; otherwise entries from an earlier request would pile up.
                            currentPermissions.clear()
                            currentPermissions.add(android.Manifest.permission.CAMERA)
                            PermissionX.init(this@RemoteFileManagerActivity)
                                .permissions(currentPermissions)
                                .onExplainRequestReason { _, _ -> }
                                .request { allGranted, _, _ ->

                                    if(allGranted){

                                        // Runs only when every requested permission is granted. A
                                        // denial ends the flow without a message because the
                                        // callbacks do nothing in that case.
                                        doSweep()

                                    }

                                }

                        }

                    }

                }
            })
            .showAsDropDown(mViewTitleLayoutBinding.toolbar.getRightView())
    }
    /**
     * Shows an explanation dialog first until scan consent is recorded, and goes straight to the
     * scanner after that. The camera permission has already been granted by the caller at this
     * point.
     */
    private fun doSweep() {

        if(!AppConfig.isAuthorizeScan()){

            showPermissionDescDialog(

                "相机存储权限使用目的",
                "用于您在使用示例应用扫描二维码和图片二维码识别，文件传输连接 。",
                2

            )

        }else{

            toSweep();

        }

    }
    /**
     * The sheet cannot be dismissed by back or an outside tap, so the user has to pick one of its
     * two buttons. replaceSpan bolds every occurrence of the app name inside the description text.
     */
    private fun showPermissionDescDialog(

        titleDesc:String,
        permissionDesc:String?,
        mode:Int

    ) {
        mDialogSheet.setView(mDialogBottomStoragePermissionDescBinding.root);
        mDialogSheet.setCancelable(false);
        mDialogSheet.setCancelableOnTouchOutside(false);
        mDialogSheet.show();
        mDialogBottomStoragePermissionDescBinding.btnAppIntroDisagree.setText("取消");
        mDialogBottomStoragePermissionDescBinding.btnAppIntroAgree.setText("继续");
        mDialogBottomStoragePermissionDescBinding.tvAppIntroTitle.setText(titleDesc);
        mDialogBottomStoragePermissionDescBinding.tvAppIntro.setMovementMethod(LinkMovementMethod.getInstance());
        mDialogBottomStoragePermissionDescBinding.tvAppIntro.text = permissionDesc?.replaceSpan("示例应用") { StyleSpan(Typeface.BOLD) };
        setOnclickNoRepeat(mDialogBottomStoragePermissionDescBinding.btnAppIntroDisagree, mDialogBottomStoragePermissionDescBinding.btnAppIntroAgree) {
            when (it) {

                mDialogBottomStoragePermissionDescBinding.btnAppIntroDisagree -> {
                    mDialogSheet.dismiss();
                }
                mDialogBottomStoragePermissionDescBinding.btnAppIntroAgree -> {


                    mDialogSheet.dismiss()

                    // Agreeing asks for CAMERA again. Only after a full grant is
                    // key_is_authorize_scan stored as true in MMKV, and then the scanner starts,
                    // so a denial leaves consent unrecorded.
                    currentPermissions.clear()
                    currentPermissions.add(android.Manifest.permission.CAMERA)
                    PermissionX.init(this@RemoteFileManagerActivity)
                        .permissions(currentPermissions)
                        .onExplainRequestReason { _, _ -> }
                        .request { allGranted, _, _ ->

                            if(allGranted){

                                MMKVUtil.getInstance().encode("key_is_authorize_scan",true)
                                toSweep()

                            }

                        }

                }
            }
        }
    }

    /**
     * Offers the transfer choices. The Wi-Fi option only shows a toast, sending enters editor-mode
     * multi-select so files can be chosen, and receiving opens ConnectDeviceActivity.
     */
    private fun showTransMethodDialog() {


        mDialogSheet.setView(mDialogBottomTransferMethodBinding.root);
        mDialogSheet.setCancelable(true);
        mDialogSheet.setCancelableOnTouchOutside(true);
        mDialogSheet.show();
        setOnclickNoRepeat(mDialogBottomTransferMethodBinding.btnWiFi, mDialogBottomTransferMethodBinding.btnSendFile, mDialogBottomTransferMethodBinding.btnReceivedFile, mDialogBottomTransferMethodBinding.btnCancel) {

            when (it) {

                mDialogBottomTransferMethodBinding.btnWiFi -> {

                    mDialogSheet.dismiss()
                    Toaster.show("当前模式下无法使用")

                }
                mDialogBottomTransferMethodBinding.btnSendFile -> {

                    mDialogSheet.dismiss()

                    //多选
                    mMode = 0;
                    isMultiple = true
                    mFtpDocumentAdapter.switchMode(mMode)
                    mFtpDocumentAdapter.switchMultipleSelectedMode(isMultiple)
                    showTopPopup()
                    showBottomPopup()

                }
                mDialogBottomTransferMethodBinding.btnReceivedFile -> {

                    mDialogSheet.dismiss()
                    ARouter.getInstance().build(Uri.parse("/document/ConnectDeviceActivity"))
                        .navigation()

                }
                mDialogBottomTransferMethodBinding.btnCancel -> {

                    mDialogSheet.dismiss()

                }


            }

        }
    }

    /**
     * The listener is attached after showAtLocation, and the builder is stored in
     * mBottomEditorPopup only once setup finishes. Position 1 moves the selection, 3 asks to
     * delete it, and 4 opens the more-tools popup.
     */
    private fun showBottomPopup() {

        val builder = BottomEditorPopup.Builder(this)
        builder.setAnimStyle(R.style.BottomAnimStyle)
        builder.setWidth(SCREEN_WIDTH())
        builder.setHeight(dp2px(57))
        builder.setOutsideTouchable(false)
        builder.setTouchable(true)
        builder.setFocusable(false)
        builder.setList(DataConstants.itemBottomMenuList)
        builder.setGravity(Gravity.BOTTOM)

        builder.showAtLocation(window.decorView)
        builder.setListener(object : BottomEditorPopup.OnListener<PopItem> {
            override fun onSelected(popupWindow:BasePopupWindow?,position: Int, data: PopItem,v:  View) {
                when(position){
                    1->{
                        // Converts every selected FTPModel into a RemoteFileInfo carrying the full
                        // connection, then passes the list to MoveFilesActivity. filePath must be
                        // non-null for each selected item.
                        selectRemoteInfoList.clear()
                        mFtpDocumentAdapter.selectedItemList?.forEach {

                            selectRemoteInfoList.add(
                                RemoteFileInfo(
                                    it.isDir,
                                    it.fileName,
                                    it.filePath!!,
                                    it.size,
                                    mRemotePath,
                                    mRemoteHost,
                                    mRemotePort.toInt(),
                                    mRemoteAccount,
                                    mRemotePassword
                                )
                            )

                        }
                        ARouter.getInstance().build(Uri.parse("/common/MoveFilesActivity"))
                            .withString("key_remote_path",mRemotePath)
                            .withString("key_remote_host",mRemoteHost)
                            .withString("key_remote_port",mRemotePort)
                            .withString("key_remote_account",mRemoteAccount)
                            .withString("key_remote_password",mRemotePassword)
                            .withParcelableArrayList("key_transfer_select_remote_info_list",selectRemoteInfoList.toArrayLists())
                            .navigation()

                    }
                    3->{

                        termDeleteDialog(
                            null,
                            false
                        )

                    }
                    4-> {

                            // The popup is wider when the whole selection is images or videos:
                            // 200dp instead of 120dp. The x offset subtracts roughly half that
                            // width (105dp or 65dp) from the screen centre.
                            val moreToolsPopup = MoreToolsPopup.Builder(popupWindow!!.context)
                                .setWidth(dp2px(if (isContainsImage()) 200 else 120))
                                .setHeight(dp2px(57))
                                .setXOffset((SCREEN_WIDTH() / 2) - (dp2px(if (isContainsImage()) 105 else 65)))
                                .setYOffset(dp2px(57) + dp2px(20))
                                .addOnShowListener(object : BasePopupWindow.OnShowListener {
                                    override fun onShow(popupWindow: BasePopupWindow?) {
                                    }
                                })
                                .addOnDismissListener(object : BasePopupWindow.OnDismissListener {
                                    override fun onDismiss(popupWindow: BasePopupWindow?) {
                                    }
                                })
                            val measuredHeight = moreToolsPopup.contentView!!.measuredHeight
                            val measuredWidth = moreToolsPopup.contentView!!.measuredWidth


                            val location = IntArray(2)
                            // Reading mBottomEditorPopup here is valid because this listener only
                            // fires after the assignment at the end of showBottomPopup.
                            mBottomEditorPopup.contentView!!.getLocationOnScreen(location)

                            moreToolsPopup.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
                            moreToolsPopup.setListener(object : MoreToolsPopup.OnListener<String> {
                                override fun onSelected(popupWindow: BasePopupWindow?, position: Int, data: String, view: View) {
                                    popupWindow?.dismiss()
                                }
                            })

                    }


                }

            }
        })
        mBottomEditorPopup = builder
    }

    /**
     * Despite its name it returns true only when every selected file has an image or video
     * extension, and an empty selection also returns true. It needs a non-null selectedItemList
     * and non-null file names, because both are force-unwrapped.
     */
    fun isContainsImage(): Boolean {
        var isAllImage = true
        mFtpDocumentAdapter.selectedItemList!!.forEach {
            if (!isImageAndVideo("." + it.fileName!!.getFileExtension())) {
                isAllImage = false
            }
        }
        return isAllImage
    }

    internal fun showCompressDialog() {
    }

    private fun clearPassword() {
        mDialogBottomCompressModeBinding.etPassword.setText("".toEditable())
    }
    /**
     * Drops the current selection and both transfer lists but stays in multi-select mode with its
     * popups still showing, unlike exitMultiple.
     */
    private fun clearSelectedList() {
        mFtpDocumentAdapter.clearSelection()
        selectItemDataList.clear()
        selectRemoteInfoList.clear()
    }
    /**
     * Leaves multi-select: clears the adapter selection and the transfer lists, and dismisses the
     * top popup and whichever bottom popup mMode selects.
     */
    internal fun exitMultiple() {
        isMultiple = false
        mFtpDocumentAdapter.clearSelection()
        mTopPopup.dismiss()
        if(mMode != 0){

            mBottomTransferPopup.dismiss()

        }else{

            mBottomEditorPopup.dismiss()

        }
        selectItemDataList.clear()
        selectRemoteInfoList.clear()

    }

    private fun showTopPopup() {

        val builder = TopPopup.Builder(this)
        builder.setAnimStyle(R.style.TopAnimStyle)
        builder.setWidth(SCREEN_WIDTH())
        // Height is the title bar plus the status bar, so the popup covers the whole toolbar area
        // while selecting.
        builder.setHeight((titleHeight + (this@RemoteFileManagerActivity.statusBarHeight)))
        builder.setOutsideTouchable(false)
        builder.setTouchable(true)
        builder.setFocusable(false)
        builder.setGravity(Gravity.TOP)

        builder.showAtLocation(window.decorView)
        builder.setListener(object : TopPopup.OnListener<String> {
            override fun onSelected(popupWindow: BasePopupWindow?, isSelectedAll: Boolean, position: Int, data: String) {
                when(position){

                    0->{

                        // Position 0 toggles between selecting and deselecting everything. The
                        // resulting count event then updates the button label and isSelectAll to
                        // match.
                        isSelectAll = !isSelectAll
                        if(isSelectAll){

                            mFtpDocumentAdapter.selectAll()

                        }else{

                            mFtpDocumentAdapter.deselectAll()

                        }

                    }
                    1->{

                        exitMultiple()

                    }

                }
            }

        })
        mTopPopup = builder


    }

    /**
     * Transfer-mode bottom bar. Cancel leaves multi-select; confirm snapshots the selection into
     * both lists and opens device search in remote mode (1).
     */
    private fun showTransModePopup() {

        val builder = BottomTransferPopup.Builder(this)
        builder.setAnimStyle(R.style.BottomAnimStyle)
        builder.setWidth(SCREEN_WIDTH())
        builder.setHeight(dp2px(57))
        builder.setOutsideTouchable(false)
        builder.setTouchable(true)
        builder.setFocusable(false)
        builder.setGravity(Gravity.BOTTOM)

        builder.showAtLocation(window.decorView)
        builder.setListener(object : BottomTransferPopup.OnListener<String> {
            override fun onSelected(position: Int) {
                when(position){

                    0->{

                        exitMultiple()

                    }
                    1->{

                        selectItemDataList.clear()
                        selectRemoteInfoList.clear()
                        mFtpDocumentAdapter.selectedItemList!!.forEach {

                            selectItemDataList.add(it)
                            selectRemoteInfoList.add(
                                RemoteFileInfo(
                                    it.isDir,
                                    it.fileName,
                                    it.filePath!!,
                                    it.size,
                                    mRemotePath,
                                    mRemoteHost,
                                    mRemotePort.toInt(),
                                    mRemoteAccount,
                                    mRemotePassword
                                )
                            )

                        }
                        toDeviceSearch(1, "", selectRemoteInfoList)

                    }

                }
            }
        })
        mBottomTransferPopup = builder

    }

    fun switchTransferState(mode: Int = 0) {
    }

    /**
     * Does nothing until the editor popup exists. Transfer is disabled when the selection contains
     * a directory, and rename is enabled only for exactly one selected item: with two files
     * chosen, rename is disabled.
     */
    private fun updateEditorBottomStatus(){

        if(::mBottomEditorPopup.isInitialized){

            mFtpDocumentAdapter.selectedItemList?.let {

                mBottomEditorPopup.setDisabledTransfer(with(AppConfig) { it.isContainDir() })

            }

            val selectedItemList = mFtpDocumentAdapter.selectedItemList
            mBottomEditorPopup.setDisabledRename(!(selectedItemList != null && selectedItemList.size == 1))

        }

    }
    private fun showPopup(mAnchorView: View, recycleIndex: Int, model: FTPModel) {
    }
    /**
     * Dispatches on the label text shown in the item popup, so these strings must match the popup
     * entries exactly. bindRecycleIndex must be a valid adapter position.
     */
    override fun onPopupListClick(
        contextView: View?,
        label: String?,
        bindRecycleIndex: Int
    ) {
        val itemData = mFtpDocumentAdapter.items[bindRecycleIndex]
        when(label){

            "保存到相册"->{

                // A local copy counts as complete only when its byte length equals the remote
                // size. File.length() returns 0 for a missing file, so a missing copy is
                // downloaded again unless the remote size is also 0. Example: a 0-byte stub
                // against a 2048-byte remote file is deleted, recreated and downloaded before the
                // album save.
                if(File(itemData.filePath!!).length() != itemData.size){

                    // 下载文件
                    if (File(itemData.filePath!!).exists()) {
                        File(itemData.filePath!!).delete()
                        FileUtils.createFileWithReplace(itemData.filePath!!)
                    }

                    // The save runs only on the callback that reports progress 100. Earlier
                    // progress calls are ignored.
                    FTPClientHelper.downloadFile(itemData,true) { localPath, progress ->

                        if(progress==100){

                            saveAlbum(this@RemoteFileManagerActivity, File(localPath)) { }

                        }

                    }

                }else{

                    saveAlbum(this, File(itemData.filePath!!)) { }

                }

            }
            "共享"->{

                // Sharing always downloads again, whatever is already cached, and hands the
                // finished file to ShareUtils once progress reaches 100.
                FTPClientHelper.downloadFile(itemData,true) { localPath: String, progress: Int ->

                    if(progress==100){

                        val shareUtils = ShareUtils.getInstance()
                        shareUtils.shareFile(this@RemoteFileManagerActivity, File(localPath))

                    }

                }

            }
            "删除"->{

                termDeleteDialog(
                    itemData,
                    true
                )

            }
            "压缩"->{

                // Reuses the multi-item compression path with a one-element list.
                selectItemDataList.clear()
                selectItemDataList.add(itemData)
                showCompressDialog()

            }
            "发送"->{

                transFiles(itemData)

            }
            "多选"->{

                //多选
                mMode = 0;
                isMultiple = true
                mFtpDocumentAdapter.switchMode(mMode)
                mFtpDocumentAdapter.switchMultipleSelectedMode(isMultiple)
                showTopPopup()
                showBottomPopup()

            }
            "移动"->{
                // Same hand-off to MoveFilesActivity as the bottom bar's move action, but with
                // just this item.
                selectRemoteInfoList.clear()
                selectRemoteInfoList.add(
                    RemoteFileInfo(
                        itemData.isDir,
                        itemData.fileName,
                        itemData.filePath!!,
                        itemData.size,
                        mRemotePath,
                        mRemoteHost,
                        mRemotePort.toInt(),
                        mRemoteAccount,
                        mRemotePassword
                    )
                )
                ARouter.getInstance().build(Uri.parse("/common/MoveFilesActivity"))
                    .withString("key_remote_path",mRemotePath)
                    .withString("key_remote_host",mRemoteHost)
                    .withString("key_remote_port",mRemotePort)
                    .withString("key_remote_account",mRemoteAccount)
                    .withString("key_remote_password",mRemotePassword)
                    .withParcelableArrayList("key_transfer_select_remote_info_list",selectRemoteInfoList.toArrayLists())
                    .navigation()

            }
            "打开为"->{

                FTPClientHelper.downloadFile(itemData,true) { localPath: String, progress: Int ->

                    if(progress==100){

                        // Switches back to the main thread because openText shows a dialog, and
                        // the download callback is not assumed to run on it.
                        runOnUiThread { openText(localPath) }

                    }

                }

            }
            "重命名"->{

                showRenameCreateDialog(
                    itemData.fileName,
                    itemData.isDir
                )

            }

        }

    }
    /**
     * Builds the absolute path for breadcrumb number index. Element 0 stands for the root "/", and
     * later segments are joined with single slashes. Example: ["root","a","b"] with index 2 yields
     * "/a/b", index 0 yields "/", and a negative index yields "".
     */
    private fun getNavPath(navPathList:List<String>,index:Int):String{
        var navPath = ""
        if(index<0)
            return navPath
        for (it in 0..index){

            if(it==0){

                navPath = "/"

            }else{

                if(navPath.endsWith("/"))
                    navPath = "$navPath${navPathList[it]}"
                else
                    navPath = "$navPath/${navPathList[it]}"

            }

        }
        return navPath
    }
    @Throws(URISyntaxException::class)
    private fun getParentDirectoryUrl(fileUrl: String): String {
        val uri = URI(fileUrl)
        val parentPath = uri.path.substringBeforeLast('/')
        return uri.scheme + "://" + uri.host + ":" + uri.port + parentPath
    }
    /**
     * Outside multi-select a long press routes to showPopup. Inside it, the press toggles the row
     * and starts a drag selection from it. Returning true consumes the long press so no click
     * follows.
     */
    private fun onBindViewClickLongItem(
        adapter: BaseQuickAdapter<*, *>,
        v: View,
        position: Int
    ): Boolean {

        val itemData = adapter.items[position] as FTPModel

        if(!isMultiple){

            showPopup(v,position,itemData)

        }else{

            if(!mFtpDocumentAdapter.isItemSelected(position))
                mFtpDocumentAdapter.select(position)
            else
                mFtpDocumentAdapter.deselect(position)
            dragSelectTouchListener.startDragSelection(position)

        }

        return true

    }

    /**
     * The base handler runs first. On the root screen every "remote:" activity is then finished,
     * closing the whole remote browser in one step; the check depends on the title text set in
     * initView.
     */
    override fun onBackEvent() {
        super.onBackEvent()

        if(mViewTitleLayoutBinding.toolbar.getTitle() == "根目录"){

            this@RemoteFileManagerActivity.lifecycleScope.launch {

                ActivityStackManager.finishActivitiesWithPrefix("remote:")

            }

        }

    }

    /**
     * Mirrors onBackEvent for the system back button, with the same root-title check.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        if(mViewTitleLayoutBinding.toolbar.getTitle() == "根目录"){

            this@RemoteFileManagerActivity.lifecycleScope.launch {

                ActivityStackManager.finishActivitiesWithPrefix("remote:")

            }

        }

    }
    /**
     * The left button closes the whole remote browser at the root and only this level elsewhere.
     * The right button asks the view model for menu items, which come back through popupLists.
     */
    override fun onBindViewClick() {
        super.onBindViewClick()

        setOnclickNoRepeat(mViewTitleLayoutBinding.toolbar.getRightView(),mViewTitleLayoutBinding.toolbar.getLeftView()) {
            when (it) {
                mViewTitleLayoutBinding.toolbar.getLeftView() -> {

                    if (mViewTitleLayoutBinding.toolbar.getTitle() == "根目录") {
                        this@RemoteFileManagerActivity.lifecycleScope.launch {
                            ActivityStackManager.finishActivitiesWithPrefix("remote:")
                        }
                    } else {
                        finish()
                    }

                }
                mViewTitleLayoutBinding.toolbar.getRightView() -> {

                    mViewModel.getPopupItemList()

                }

            }
        }

        val mActivity = this;

        mFtpDocumentAdapter.setOnItemLongClickListener { adapter, view, position ->

            onBindViewClickLongItem(adapter,view,position)

        }
        mFtpDocumentAdapter.setOnItemClickListener { adapter, _, position ->


            val itemData: FTPModel = adapter.items[position]

            // Remembered for unArchive, and set even when the tap happens in multi-select mode.
            mActivity.mSelectItem = itemData

            // In multi-select a tap only adds the row to the selection and never removes it;
            // deselection goes through long press, drag or the top popup.
            if(isMultiple){

                mFtpDocumentAdapter.select(position)

            }else{

                val fileExtension = Ref.ObjectRef<String?>().apply {
                    element = itemData.fileName?.getFileExtension()
                }
                val fullPath = Ref.ObjectRef<String?>().apply {
                    element = itemData.filePath
                }
                val remotePath = if(mActivity.mRemotePath.endsWith("/")){
                    "${mActivity.mRemotePath}${itemData.fileName}"
                }else{
                    "${mActivity.mRemotePath}/${itemData.fileName}"
                }
                mActivity.lifecycleScope.launch {

                    // Outside multi-select, only files whose extension matches "txt" (ignoring
                    // case) react to a tap, by downloading and showing the text options. Other
                    // files and directories do nothing here.
                    if(fileExtension.element.equals("txt", true)){

                        openFtpFile(0, itemData)

                    }

                }

            }

        }
        mFtpNavigationAdapter.setOnItemClickListener { adapter, _, position ->

            val itemData:NavPath = adapter.items[position]

            val path = itemData.path

            // With a single breadcrumb there is no parent level to return to, so every remote
            // screen is finished. The root crumb pops back to the "remote:/" entry, and any other
            // crumb pops only if that path is registered in the stack.
            if(mFtpNavigationAdapter.itemCount == 1){

                ActivityStackManager.finishActivitiesWithPrefix("remote:")

            }else{

                if(path == "/"){

                    ActivityStackManager.popActivityToStack("remote:$path")

                }else{

                    if(ActivityStackManager.isContainNavPath("remote:$path"))
                        ActivityStackManager.popActivityToStack("remote:$path")

                }

            }

        }

    }

    /**
     * Registers this level before loading so breadcrumb and back navigation can find it by
     * "remote:" plus the path.
     */
    override fun onRequestData() {

        ActivityStackManager.addActivityToStack(this,"remote:${mRemotePath}")

        when(mProtocolMode){
            1->{

                // ftp
                this@RemoteFileManagerActivity.lifecycleScope.launch {

                    // 客户端是否连接
                    if(FTPClientHelper.getInstance() != null){

                        // When an FTP client instance already exists, the listing goes through the
                        // view model and lands in the adapter through mFilesLiveData.
                        mViewModel.getFtpFileList(
                            remotePath = mRemotePath,
                            host = mRemoteHost,
                            port = mRemotePort,
                            account = mRemoteAccount,
                            password = mRemotePassword
                        )

                    }else{

                        // Without a client this branch opens the connection; its callback only
                        // records isConnect.
                        FTPClientHelper.connectToFtpServer(
                            mRemoteHost,
                            mRemotePort.toInt(),
                            mRemoteAccount,
                            mRemotePassword
                        ) {
                            isConnect = true
                        }

                    }

                    // Breadcrumbs are rebuilt from mRemotePath in the FTP branch only.
                    // parseFilePath splits on "/", each crumb gets its cumulative path from
                    // getNavPath, and only the first is flagged as the root.
                    val navPath = mRemotePath
                    val navPathArray = parseFilePath("/", navPath)

                    val activity = this@RemoteFileManagerActivity
                    mFtpNavigationAdapter.submitList(mutableListOf<NavPath>().apply {
                        navPathArray.forEachIndexed { index, s ->
                            add(NavPath(activity.getNavPath(navPathArray,index),s,null,index ==0))
                        }
                    })

                }

            }
            // WebDAV listing: a failure only prints its stack trace and leaves the list as it was.
            // On success the entries are converted to FTPModel and submitted on the main thread.
            2->{

                // webdav
                WebDavHelper.listWebDavFiles(webDavUrl(mRemotePath)){list,exception->

                    if(exception!=null){
                        exception.printStackTrace()
                    }else{
                        runOnUiThread {
                            mFtpDocumentAdapter.submitList(list.map { it.toFTPModel(mRemotePath) })
                        }
                    }
                }

            }

        }

    }
    /**
     * The first resume is skipped because onRequestData already loads the list. isFirstEnter is
     * set afterwards, so every later resume, such as returning from a move or an editor screen,
     * calls refreshData.
     */
    override fun onResume() {
        super.onResume()

        if(isFirstEnter){
            refreshData()
        }
        isFirstEnter = true

    }
    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * These three overrides each return the negation of the base class result for the same
     * argument.
     */
    override fun isSwipeBack(isSwipe: Boolean):Boolean {
        return !super.isSwipeBack(isSwipe)
    }
    override fun disableLeftViewClick(isDisable: Boolean)= !super.disableLeftViewClick(isDisable)
    override fun showNavBar(isNavBar:Boolean) = !super.showNavBar(isNavBar)

    /**
     * For any path other than "/", the title is the text after the last slash ("/docs/work" gives
     * "work") and the breadcrumb row is shown. A path ending in "/" therefore gives an empty
     * title. The root gets the title "根目录" that back handling checks for.
     */
    override fun ActivityRemoteFileManagerBinding.initView() {

        val mRvRouteNavigation = mBinding.rvRouteNavigation
        mRvRouteNavigation.visibility = if ("/" != mRemotePath) {

            val index = mRemotePath.lastIndexOf("/")
            val title = mRemotePath.substring(index + 1,mRemotePath.length)

            setTitle(title, rightIcon = mipmap.ic_title_add)
            mRvRouteNavigation.layoutManager = LinearLayoutManager(this@RemoteFileManagerActivity,LinearLayoutManager.HORIZONTAL,false)
            mRvRouteNavigation.adapter = mFtpNavigationAdapter
            View.VISIBLE

        }else{

            setTitle("根目录", rightIcon = mipmap.ic_title_add)
            View.GONE

        }
        val mRvDocumentDetail = mBinding.rvDocumentDetail
        mRvDocumentDetail.layoutManager =  LinearLayoutManager(this@RemoteFileManagerActivity)
        mRvDocumentDetail.adapter = mFtpDocumentAdapter
        mRvDocumentDetail.addItemDecoration(
            RecyclerViewLinearItemDecoration.Builder(this@RemoteFileManagerActivity)
                .color(getColors(R.color.transparent))
                .firstLineVisible(false)
                .lastLineVisible(false)
                .thickness(dp2px(0.5f))
                .create()
        )
        // Turns off row animations for this list.
        mFtpDocumentAdapter.animationEnable = false

        // The drag-select listener is added before CustomTouchListener. RecyclerView offers each
        // touch to its item touch listeners in the order they were added, and the first one to
        // intercept keeps the gesture.
        mBinding.rvDocumentDetail.addOnItemTouchListener(dragSelectTouchListener)
        mBinding.rvDocumentDetail.addOnItemTouchListener(
            CustomTouchListener(
                mBinding.rvDocumentDetail,
                { position ->
                    val itemData = mFtpDocumentAdapter.getItem(position)
                }
            ) { position ->

                val itemData = mFtpDocumentAdapter.getItem(position)

            }
        )

    }

    /**
     * Downloads or reuses a local copy of every queued item and counts down one callback per item.
     * When the count reaches zero, compressArchive runs. Example: three items start the counter at
     * 3, and the archive is built on the third callback. An empty queue never reaches zero, so
     * nothing is compressed.
     */
    internal fun checkCompressArchivePath(mode: Int = 0) {
        this@RemoteFileManagerActivity.lifecycleScope.launch {

            selectFileList.clear()
            val callBackCount = Ref.IntRef().apply {
                element = selectItemDataList.size
            }
            val activity = this@RemoteFileManagerActivity
            for(it in selectItemDataList){
                val localPath = Ref.ObjectRef<String?>().apply {
                    element = it.filePath
                }
                val fileCallback: (String) -> Unit = { path ->
                    activity.selectFileList.add(File(path))
                    callBackCount.element--
                    if (callBackCount.element == 0) {
                        activity.compressArchive()
                    }
                }

                // A directory is mirrored into a folder of the same name under the FTP temp path.
                // The recursive download runs on Dispatchers.IO and is expected to invoke
                // fileCallback, which decrements the counter.
                if(it.isDir){

                    // 文件夹- 在压缩路径创建文件夹 递归-获取文件
                    val remoteFilePath: String = if(mRemotePath.endsWith("/")){
                        "${mRemotePath}${it.fileName}"
                    }else {
                        "${mRemotePath}/${it.fileName}"
                    }
                    // 创建文件夹
                    val localFolderPath = FilePathConstant.APP_SERVER_FTP_TEMP_PATH + "/" + it.fileName
                    FileUtils.createFolderIfNotExist(localFolderPath)
                    withContext(Dispatchers.IO) {
                        downloadDirectoryAndCallback(it, remoteFilePath, localFolderPath, fileCallback)
                    }

                }else{

                    // A complete local copy is used at once. A partial one is deleted, recreated
                    // and downloaded again, and a missing one is downloaded; all three outcomes
                    // report through the same fileCallback.
                    if(File(localPath.element!!).exists()){

                        if(File(localPath.element!!).length()!=it.size){

                            // 重新下载
                            if (File(localPath.element!!).exists()) {
                                File(localPath.element!!).delete()
                                FileUtils.createFileWithReplace(localPath.element!!)
                            }
                            FTPClientHelper.downloadFile(it,true) { path, progress ->
                                if (progress == 100) {
                                    fileCallback(path)
                                }
                            }

                        }else{

                            fileCallback.invoke(localPath.element!!)

                        }

                    }else{

                        FTPClientHelper.downloadFile(it) { path, progress ->
                            if (progress == 100) {
                                fileCallback(path)
                            }
                        }

                    }

                }

            }

        }
    }
    /**
     * Requires a non-empty selectFileList, because the single-file branch indexes element 0. With
     * several files each one is copied into the temp archive folder and its original deleted, so
     * that folder becomes the one thing compressed.
     */
    internal fun compressArchive() {
        println("selectFileList:${selectFileList.size}")
        if (selectFileList.size > 1) {

            // 多个文件先复制到归档目录
            val archiveDirPath = FilePathConstant.APP_SERVER_FTP_TEMP_PATH + "/归档"
            val archiveDir = FileUtils.createFolderIfNotExist(archiveDirPath)
            for (file in selectFileList) {
                FileUtils.copy(file, File(archiveDir, file.name))
                file.delete()
            }
            // Several files get the base name "归档" with the extension chosen by compressionMode,
            // passed to generateUniqueFileName in the same temp folder.
            archiveName = generateUniqueFileName(
                FilePathConstant.APP_SERVER_FTP_TEMP_PATH,
                if (compressionMode == 0) "归档.zip" else "归档.7z"
            )
            tempCachedDirectory = File(archiveDirPath)
            if (compressionMode == 0) createZip() else create7z()

        } else {

            // A single directory keeps its name and a single file loses its extension before the
            // archive extension is added: "report.txt" becomes "report.zip" in zip mode or
            // "report.7z" otherwise.
            val file = selectFileList[0]
            fileName = file.name
            if (file.isDirectory) {
                tempCachedDirectory = file
            } else {
                tempCacheFile = file
            }
            archiveName = fileName?.let {
                generateUniqueFileName(
                    FilePathConstant.APP_SERVER_FTP_TEMP_PATH,
                    (if (!file.isDirectory) it.removeFileExtension() else it) + (if (compressionMode == 0) ".zip" else ".7z")
                )
            }
            if (compressionMode == 0) createZip() else create7z()

        }
    }
    private fun create7z() {
        create7zFile()
    }
    private fun create7zFile() {
    }
    private fun createZip() {
    }


    /**
     * Create menu in the shared sheet. Each button dismisses the sheet first; the folder option
     * then branches on mProtocolMode.
     */
    private fun showBottomCreateDialog() {



        mDialogSheet.setView(mDialogBottomCreateMethodBinding.root);
        mDialogSheet.setCancelable(true);
        mDialogSheet.setCancelableOnTouchOutside(true);
        mDialogSheet.show();
        setOnclickNoRepeat(mDialogBottomCreateMethodBinding.btnCreateFolder, mDialogBottomCreateMethodBinding.btnCreateFile, mDialogBottomCreateMethodBinding.btnCancel) {
            when (it) {
                mDialogBottomCreateMethodBinding.btnCreateFolder -> { // 创建文件夹

                    mDialogSheet.dismiss()

                   when(mProtocolMode){

                       0->{

                           val activity = this@RemoteFileManagerActivity
                           activity.lifecycleScope.launch {



                           }

                       }
                       1->{

                           mFtpDocumentAdapter.items.forEach {



                           }



                       }

                   }

                }
                mDialogBottomCreateMethodBinding.btnCreateFile -> { // 创建文件

                    mDialogSheet.dismiss()
                    lifecycleScope.launch {
                    }

                }
                mDialogBottomCreateMethodBinding.btnCancel -> { //取消

                    mDialogSheet.dismiss()

                }

            }

        }

    }

    /**
     * Delivered on the main thread, so the adapter and popups can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventData<Any?>){

        when(event.code){

            // Opens the home screen and finishes this level.
            RequestCode.SWITCH_BOTTOM_NAV_INDEX ->{

                ARouter.getInstance().build(Uri.parse("/home/MainActivity")).navigation()
                finish()

            }
            RequestCode.SWITCH_HIDE_SHOW_BOTTOM_NAV->{

                switchBottomNavHideOrShow(event.data as Boolean)

            }
            RequestCode.SELECTED_REMOTE_FILE_COUNT->{

                // event.data is the selected count. In transfer mode it is shown on the transfer
                // bar, otherwise on the top popup. A count of 0 shows the prompt text instead of a
                // number.
                if(mMode == 1){

                    if(::mBottomTransferPopup.isInitialized){

                        mBottomTransferPopup.setTextSelectCount("${if(event.data == 0) "勾选传输文件" else "已勾选${event.data}个"}")

                    }

                }else{

                    if(::mTopPopup.isInitialized){

                        mTopPopup.setTextSelectCount("${if(event.data == 0) "请选择文件" else "已选择${event.data}个"}")

                    }

                }

                //设置全选状态
                if(::mTopPopup.isInitialized){

                    // The select-all state follows the counts: 5 of 5 selected sets isSelectAll
                    // and relabels the button "全不选", and any other count restores "全选".
                    if(event.data == mFtpDocumentAdapter.itemCounts){

                        isSelectAll = true
                        mTopPopup.setTextLeftStatus("全不选")

                    }else{

                        isSelectAll = false
                        mTopPopup.setTextLeftStatus("全选")

                    }

                }
                updateEditorBottomStatus()

            }
            RequestCode.SWITCH_MULTIPLE_MODE->{


                if(!isMultiple){

                    mMode = 0
                    isMultiple = true
                    mFtpDocumentAdapter.switchMode(mMode)
                    mFtpDocumentAdapter.switchMultipleSelectedMode(isMultiple)
                    showTopPopup()
                    showBottomPopup()

                }

                // event.data must be a list of file paths. The selection is rebuilt so only rows
                // whose filePath matches an entry are selected. A row still flagged as dragged has
                // the flag cleared and is redrawn.
                val list = event.data as MutableList<*>
                mFtpDocumentAdapter.clearSelection()
                mFtpDocumentAdapter.items.forEachIndexed { index, itemData ->

                    for (selectedPath in list) {

                        if(selectedPath == itemData.filePath){
                            mFtpDocumentAdapter.select(index)
                            continue
                        }

                        if(itemData.isDrag){

                            mFtpDocumentAdapter.items[index].isDrag = false
                            mFtpDocumentAdapter.notifyItemChanged(index)

                        }

                    }

                }

            }
            // Events whose code equals this instance's hashCode are handled here. previewPicture
            // puts the same value into the preview bundle as class_hash_code, so these events
            // drive the drag highlight for this screen.
            hashCode()->{


                setDragPreviewPicture(previewSelectMap,true)

            }
            RequestCode.CLOSE_DRAG->{

                setDragPreviewPicture(previewSelectMap,false)

            }

        }




    }



    /**
     * Passes the preview position map and the on/off flag to the adapter, which marks the matching
     * rows.
     */
    fun setDragPreviewPicture(previewSelectMap:HashMap<String,Int>,isDrag:Boolean){

        mFtpDocumentAdapter.setDragViewDefault(previewSelectMap, isDrag)

    }


    /**
     * Resets previewSelectMap to hold just the start index, and reads the clicked URL from
     * sourceDataList at clickViewPosition, which must be in range. The selected-path list goes
     * into the bundle only in multi-select mode.
     */
    fun previewPicture(

        previewOpenImageList:MutableList<PreviewImageModel>,
        previewSelectList:MutableList<String>,
        sourceDataList:MutableList<PreviewImageModel>,
        clickDataPosition:Int,
        clickViewPosition:Int

    ){
        previewSelectMap.clear()

        previewSelectMap["start_index"] = clickViewPosition
        val url = sourceDataList[clickViewPosition].url
        val bundle = Bundle()
        bundle.putInt("class_hash_code", hashCode());
        bundle.putInt("image_current_index", clickDataPosition)
        bundle.putInt("image_current_total", previewOpenImageList.size)
        bundle.putString("image_select_image_url", url)
        if(isMultiple) bundle.putStringArrayList("image_preview_selected_list", previewSelectList.toArrayList())

        println("previewPicture")
        ImagePreview.with(this)

            .setClickRecyclerView(mBinding.rvDocumentDetail) { _, _ ->
                id.ivLinearFileType
            }
            .setSrcImageViewScaleType(ImageView.ScaleType.CENTER_INSIDE, true)
            .setImageUrlList(previewOpenImageList)
            .setClickPosition(clickDataPosition, clickViewPosition)
            .setSourceDataList(sourceDataList)
            .setLayerFragmentCreate(LayerFragmentCreateImpl(),bundle,false,false)
            .setAutoScrollEnabled(true)
            .setOperateEnabled(true)
            .setOnSelectMediaListener { model, _ ->

                mFtpDocumentAdapter.items.forEachIndexed { index, item ->

                    val localPath = item.filePath!!

                    // A row is matched when its local file path equals the shown image's URL and
                    // its index is not already a value in previewSelectMap. The list then scrolls
                    // to it and records it as current_index.
                    if(model.imageUrl == File(localPath).path && !previewSelectMap.containsValue(index)){

                        mBinding.rvDocumentDetail.smoothScrollToPosition(index)
                        previewSelectMap["current_index"] = index
                        setDragPreviewPicture(previewSelectMap,true)

                    }

                }

            }
            .setOnExitListener {

            }
            .show()

    }
    /**
     * A confirmed delete removes just itemData when isSingle is true, and otherwise every item
     * selected when Confirm is pressed. Deletion cannot be undone, as the dialog text says.
     */
    private fun termDeleteDialog(
        itemData: FTPModel?,
        isSingle: Boolean = false//是否单选
    ) {
        CommonDialog.Builder(this)
            .setWidth(SCREEN_WIDTH() - dp2px(20) * 2)
            .setYOffset(-this@RemoteFileManagerActivity.statusBarHeight)
            .setTitle("温馨提示")
            .setDesc("删除后不可恢复，是否确认删除")
            .setListener(object : CommonDialog.OnListener {
                override fun onConfirm() {
                    if (isSingle) {
                        deleteDirOrFile(itemData)
                    } else {
                        mFtpDocumentAdapter.selectedItemList?.forEach { deleteDirOrFile(it) }
                    }
                }
            })
            .show()
    }

    /**
     * Mode 0 sends one local path and needs a non-null path. Any other mode sends remote entries
     * with transfer file mode 4 and the current protocol, and needs a non-null list. The selection
     * is cleared afterwards either way, but multi-select mode stays on.
     */
    private fun toDeviceSearch(transMode: Int, path: String?, remoteInfoList: List<RemoteFileInfo>?) {

        if (transMode == 0) {

            val pathList = mutableListOf<String>()
            pathList.add(path!!)
            ARouter.getInstance().build(Uri.parse("/document/DeviceSearchActivity"))
                .withStringArrayList("key_transfer_select_path_list", pathList.toArrayLists())
                .navigation()

        } else {

            ARouter.getInstance().build(Uri.parse("/document/DeviceSearchActivity"))
                .withInt("key_transfer_file_mode", 4)
                .withInt("key_protocol_mode", mProtocolMode)
                .withParcelableArrayList("key_transfer_select_remote_info_list", remoteInfoList!!.toArrayLists())
                .navigation()

        }
        clearSelectedList()

    }

    private fun transFiles(itemData: FTPModel?) {

        selectItemDataList.clear()
        selectRemoteInfoList.clear()
        // The host field carries mRemoteHost in mode 1 and the item's remoteUrl otherwise, in
        // which case remoteUrl must be non-null.
        selectRemoteInfoList.add(
            RemoteFileInfo(
                itemData!!.isDir,
                itemData.fileName,
                itemData.filePath!!,
                itemData.size,
                mRemotePath,
                if (mProtocolMode == 1) mRemoteHost else itemData.remoteUrl!!,
                mRemotePort.toInt(),
                mRemoteAccount,
                mRemotePassword
            )
        )
        val localPath = itemData.filePath
        when (mProtocolMode) {

            // For FTP a complete local copy is sent as a local file. A partial copy is deleted and
            // the item is sent as a remote entry, as is an item with no local copy.
            1 -> {

                if (File(localPath!!).exists()) {

                    if (File(localPath).length() != itemData.size) {

                        // 本地缓存不完整，删除后按远程文件发送
                        if (File(localPath).exists()) {
                            File(localPath).delete()
                            FileUtils.createFileWithReplace(localPath)
                        }
                        toDeviceSearch(1, localPath, selectRemoteInfoList)

                    } else {

                        toDeviceSearch(0, localPath, null)

                    }

                } else {

                    toDeviceSearch(1, localPath, selectRemoteInfoList)

                }

            }
            // WebDAV items are always sent as remote entries, whatever is cached locally.
            2 -> {

                toDeviceSearch(1, localPath!!, selectRemoteInfoList)

            }

        }

    }

    internal fun refreshData(){
    }

    private var currentPermissions = arrayListOf<String>()
    /**
     * Starts the scanner with callbacks that do nothing, so scan results are not handled on this
     * screen.
     */
    private fun toSweep(){
        ScanManager.startScan(this, supportFragmentManager, this, {}, {}, { _, _ -> })
    }

    /**
     * For FTP the full remote path is parentPath plus fileName, joined with one slash; itemData
     * and its parentPath must be non-null. For WebDAV, filePath is the resource to delete, and on
     * success the item is removed from the adapter on the main thread; failures are only printed.
     */
    internal fun deleteDirOrFile(itemData: FTPModel?){

        when(mProtocolMode){

            1->{

                val path = itemData!!.parentPath!!
                val filePath = if(path.endsWith("/"))
                    "${itemData.parentPath}${itemData.fileName}"
                else
                    "${itemData.parentPath}/${itemData.fileName}"

                lifecycleScope.launch {
                    deleteRemoteEntry(filePath)
                }

            }
            2->{

                lifecycleScope.launch {
                    WebDavHelper.deleteResource(itemData?.filePath?:""){isSuccess,e->

                        if(isSuccess){
                            runOnUiThread {
                                mFtpDocumentAdapter.remove(itemData!!)
                            }
                        }else{
                            println(e)
                        }

                    }
                }

            }

        }

    }
    /**
     * Uploads the extraction temp folder into the current remote directory, then calls refreshData
     * on the main thread.
     */
    private fun unArchive(){

        // 解压后的目录上传到服务器
        lifecycleScope.launch {

            FTPClientHelper.uploadDir(mSelectItem,FilePathConstant.APP_SERVER_REMOTE_ARCHIVE_TEMP_PATH,
                mRemotePath) {
                runOnUiThread { refreshData() }
            }

        }

    }
    /**
     * Clears the extraction temp folder first. unArchive uploads that whole folder, so leftovers
     * from an earlier extraction would otherwise be uploaded too. Modes 1 and 2 open the same
     * dialog, and neither asks for a password.
     */
    internal fun extractZip(archivePath: String, mode:Int){

        // 先清空缓存
        FileUtils.clearDirectory(File(FilePathConstant.APP_SERVER_REMOTE_ARCHIVE_TEMP_PATH))
        when(mode){

            1->{

                showExtractArchive(
                    mode,
                    archivePath,
                    false
                )

            }
            2->{

                showExtractArchive(
                    mode,
                    archivePath,
                    false
                )

            }

        }

    }
    /**
     * The password field is always visible in mode 2 and otherwise only when isNeedPassword is
     * true, and it is cleared each time the dialog opens. A password is required only when
     * isNeedPassword is true; the button then closes the sheet and shows the loading indicator.
     */
    private fun showExtractArchive(
        mode:Int,
        localArchivePath:String,
        isNeedPassword:Boolean
    ){

        mDialogSheet.setView(mDialogBottomUnzipBinding.root);
        mDialogSheet.setCancelable(true);
        mDialogSheet.setCancelableOnTouchOutside(true);

        if(mode == 2){

            mDialogBottomUnzipBinding.etPassword.visibility = View.VISIBLE

        }else{

            mDialogBottomUnzipBinding.etPassword.visibility = if(isNeedPassword) View.VISIBLE else View.GONE

        }
        mDialogBottomUnzipBinding.etPassword.setText("".toEditable())
        mDialogSheet.show()
        setOnclickNoRepeat(mDialogBottomUnzipBinding.btnCancel, mDialogBottomUnzipBinding.btnUnzip) {
            when (it) {
                mDialogBottomUnzipBinding.btnCancel -> {
                    mDialogSheet.dismiss()
                }
                mDialogBottomUnzipBinding.btnUnzip -> {

                    if(isNeedPassword){

                        password = textStringTrim(mDialogBottomUnzipBinding.etPassword)
                        if (password.isNullOrEmpty()) {
                            Toaster.show("请输入密码");
                            return@setOnclickNoRepeat
                        }

                    }
                    mDialogSheet.dismiss()
                    showLoading("解压中...")

                }

            }

        }

    }

    /**
     * Downloads the item and, once progress reaches 100, shows the text options on the main
     * thread.
     */
    internal fun openFtpFile(fileType:Int,itemData: FTPModel){

        FTPClientHelper.downloadFile(itemData,true) { localPath: String, progress: Int ->

            if(progress==100){

                runOnUiThread { openText(localPath) }

            }

        }

    }
    /**
     * The click handlers are bound before the sheet is shown, so every button works as soon as it
     * appears.
     */
    internal fun openText(localPath: String) {

        mDialogSheet.setView(mDialogBottomEditorTextBinding.root);
        mDialogSheet.setCancelable(true);
        mDialogSheet.setCancelableOnTouchOutside(true);

        setOnclickNoRepeat(
            mDialogBottomEditorTextBinding.btnEditor, mDialogBottomEditorTextBinding.btnRead, mDialogBottomEditorTextBinding.btnThird, mDialogBottomEditorTextBinding.btnCancel
        ) {
            when (it) {

                mDialogBottomEditorTextBinding.btnEditor -> { // 编辑

                    // The editor saves back to the opened file: the folder path plus the local copy's name
                    val fileName = File(localPath).name
                    val remoteFilePath = if (mRemotePath.endsWith("/")) "$mRemotePath$fileName" else "$mRemotePath/$fileName"
                    // Key_file_mode is 4 for WebDAV and 3 for FTP. For WebDAV the editor gets the
                    // path converted by webDavUrl, for FTP the plain remote path, plus the
                    // connection fields and the local copy to edit.
                    ARouter.getInstance().build(Uri.parse("/common/TextEditorActivity"))
                        .withInt("key_file_mode", if (mProtocolMode == 2) 4 else 3)
                        .withString("key_remote_path", if (mProtocolMode == 2) webDavUrl(remoteFilePath) else remoteFilePath)
                        .withString("key_remote_host",mRemoteHost)
                        .withString("key_remote_port",mRemotePort)
                        .withString("key_remote_account",mRemoteAccount)
                        .withString("key_remote_password",mRemotePassword)
                        .withString("key_open_txt_path",localPath)
                        .navigation()
                    mDialogSheet.dismiss()

                }
                mDialogBottomEditorTextBinding.btnRead -> { // 阅读

                    mDialogSheet.dismiss()
                    ARouter.getInstance().build(Uri.parse("/common/OpenTextActivity"))
                        .withString("key_open_txt_path",localPath)
                        .navigation()

                }
                mDialogBottomEditorTextBinding.btnThird -> { // 第三方应用打开

                    mDialogSheet.dismiss()
                    // A content uri from the app's FileProvider, which the read grant lets the
                    // other app open.
                    val uri = FileProvider.getUriForFile(this@RemoteFileManagerActivity, "$packageName.TTFileProvider", File(localPath));
                    val intent = Intent();
                    intent.action = Intent.ACTION_VIEW;
                    // The MIME type comes from the content uri so the system can offer apps able
                    // to view this file type.
                    intent.setDataAndType(uri, uri.getMimeType(this@RemoteFileManagerActivity));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权

                    this@RemoteFileManagerActivity.launchActivityIntent(intent)


                }
                mDialogBottomEditorTextBinding.btnCancel -> { //取消

                    mDialogSheet.dismiss()

                }

            }

        }

        mDialogSheet.show();


    }

    /**
     * currentName must be non-null because it is force-unwrapped. The bottom placeholder takes the
     * navigation bar's height when that bar is showing, so the input sits above it.
     */
    private fun showRenameCreateDialog(currentName: String?,isDir:Boolean) {

        mDialogEditorBottomBinding.vPlaceholder.layoutParams.height = if (NavigationBarUtils.isNavigationBarShown(this)) NavigationBarUtils.getNavigationBarHeight() else 0
        mDialogSheet.setView(mDialogEditorBottomBinding.root)
        mDialogSheet.setCancelable(true)
        mDialogSheet.setCancelableOnTouchOutside(true)
        mDialogEditorBottomBinding.etInputEditorContent.requestFocus()
        mDialogEditorBottomBinding.etInputEditorContent.isFocusable = true
        mDialogSheet.show()
        mDialogEditorBottomBinding.etInputEditorContent.text = currentName!!.toEditable()
        mDialogEditorBottomBinding.etInputEditorContent.setSelection(currentName.length)
        // 文件只选中扩展名之前的部分，没有扩展名时全选
        Selection.setSelection(mDialogEditorBottomBinding.etInputEditorContent.text, 0, if (isDir || currentName.indexOf(".") < 0) currentName.length else currentName.indexOf("."))
        setOnclickNoRepeat(mDialogEditorBottomBinding.btnConfirm, mDialogEditorBottomBinding.btnCancel) {
            when (it) {
                mDialogEditorBottomBinding.btnConfirm -> {

                    val name: String = textStringTrim(mDialogEditorBottomBinding.etInputEditorContent)
                    // Old and new paths are the current folder joined with one slash: with
                    // mRemotePath "/docs", "a.txt" becomes "/docs/a.txt", and at "/" it becomes
                    // "/a.txt".
                    val currentPath = if(mRemotePath.endsWith("/")) "${mRemotePath}${currentName}" else "${mRemotePath}/${currentName}"
                    val newPath = if(mRemotePath.endsWith("/")) "${mRemotePath}${name}" else "${mRemotePath}/${name}"

                    // Mode 1 renames through FTPClientHelper and mode 2 through WebDavHelper. Only
                    // the FTP branch rejects an empty name.
                    when(mProtocolMode){

                        1->{

                            val newFilePath = textStringTrim(mDialogEditorBottomBinding.etInputEditorContent)
                            if(newFilePath.isNotEmpty()){

                                val newFilePath = textStringTrim(mDialogEditorBottomBinding.etInputEditorContent)
                                val newPath = if(mRemotePath.endsWith("/"))
                                    "${mRemotePath}${newFilePath}"
                                else
                                    "$mRemotePath/${newFilePath}"

                                // FTP rename gets full old and new paths. Once the callback fires,
                                // the sheet closes and the list reloads on the main thread.
                                FTPClientHelper.renameRemoteFileOrDir(currentPath, newPath) {
                                    runOnUiThread {
                                        mDialogSheet.dismiss()
                                        refreshData()
                                    }
                                }

                            }else{

                                Toaster.show("请输入新的名称")

                            }

                        }
                        2->{

                            lifecycleScope.launch {
                                // WebDAV rename gets the old resource URL and just the new name.
                                // The callback's arguments are ignored, so the sheet closes and
                                // refreshData runs whether or not the rename succeeded.
                                WebDavHelper.renameResource(webDavUrl(currentPath), name) { _, _ ->
                                    runOnUiThread {
                                        mDialogSheet.dismiss()
                                        refreshData()
                                    }
                                }
                            }

                        }

                    }

                }
                mDialogEditorBottomBinding.btnCancel -> {
                    mDialogSheet.dismiss()
                }
            }
        }
    }
}
