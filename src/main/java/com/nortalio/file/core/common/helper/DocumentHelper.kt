/*
 * Gathers the file-manager actions behind one singleton: unpacking and packing archives, opening
 * the popups and bottom sheets, routing to other screens, asking for permissions, saving media to
 * the album, sharing, and image preview. Most methods branch on an integer mode. Modes 0–2 work on
 * local paths directly, while 3, 4 and 5 hand the work to download-based helpers on the IO
 * coroutine scope. Work then goes to PopupManager, DialogManager, ARouter or EventBus. Results
 * come back through caller-supplied lambdas, often after a sheet or permission prompt, so a method
 * returning does not mean its work is done. State shared across calls lives in a few mutable
 * fields, chiefly sourcePath, which unPackArchive writes.
 */
package com.nortalio.file.core.common.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.utils.SdkVersionUtils
import com.nortalio.file.core.base.ext.removeFileExtension
import com.nortalio.file.core.base.ext.saveLocalMediaToGallery
import com.nortalio.file.core.base.ext.toArrayList
import com.nortalio.file.core.base.ext.toArrayLists
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.base.utils.ShareUtils
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.constant.EventBus.RequestCode
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.dialog.manager.DialogManager
import com.nortalio.file.core.common.dialog.sheet.sub.ArchivePackBottomDialog
import com.nortalio.file.core.common.dialog.sheet.sub.InputTextDialogFragment
import com.nortalio.file.core.common.ext.fileNameGetExtension
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.imp.LayerFragmentCreateImpl
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.common.utils.compress.hlper.ArchiveHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.preview.PreviewImageModel
import com.nortalio.file.core.common.utils.saf.SAFUtils
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.FileInfoEntity
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.image.ImagePreview
import com.permissionx.guolindev.PermissionX
import unnamed.runOnUI
import com.nortalio.file.core.common.utils.FileUtils2
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * As a Kotlin object there is one instance per process, and its vars are shared by every caller.
 * They have no synchronization. sourcePath is written both on the calling thread and inside IO
 * coroutines.
 */
object DocumentHelper {

    //选择的路径列表
    var selectedPathList: MutableList<String>? = null

    //当前模式
    var currentStateMode = -1
    var isCurrentDir = false
    var isCreateFile = false
    /**
     * Written by unPackArchive with the archive's path before the unpack sheet or download starts.
     * The local branch writes it at once; remote branches write it only when their IO coroutine
     * runs.
     */
    var sourcePath: String? = ""

    fun setDefaultParams(isCrate: Boolean = false, filePath: String?, isDir: Boolean = false) {
    }


    /**
     * Prepares the temp area and then splits by mode. Local modes open the unpack sheet straight
     * away. Modes 3–5 start a coroutine that fetches the archive first. The callback receives
     * nullable targetFolderPath and fileName; it can still be passed where showUnpackDialog
     * expects non-null ones, because a lambda accepting String? also accepts String.
     */
    fun unPackArchive(
        currentFileManagerMode: Int,
        activity: FragmentActivity,
        dirPath: String,
        filePath: String,
        fileName: String,
        fileType: Int,
        currentFileList: List<FileDoc?>,
        onUnCompressStateCallBack: (isComplete: Boolean, currentMode: Int, targetFolderPath: String?, sourcePath: String, fileType: Int, fileName: String?) -> Unit
    ) {
        // This local shadows the object's field of the same name. That is why the branches below
        // write the field as this.sourcePath or DocumentHelper.sourcePath.
        val sourcePath = filePath

        //解压目标文件夹
        val unPackToFolderName = fileName.removeFileExtension()
        fileName.fileNameGetExtension()
        val prefix = unPackToFolderName
        println("prefix:$prefix")

        //压缩包在本地的临时路径
        var tempLocalUnpackPath = FilePathConstant.APP_ARCHIVE_TEMP_PATH + File.separator + fileName
        // Example: fileName "a.zip" gives APP_ARCHIVE_TEMP_PATH + separator + "a.zip". Any earlier
        // copy at that path is deleted first.
        FileUtils2.delete(tempLocalUnpackPath)
        println("prefix:$prefix;$tempLocalUnpackPath")
        // The whole temp folder is emptied synchronously on the calling thread. This happens for
        // every mode, including local ones that never use the temp folder. It also happens before
        // any download, so a download always lands in an empty folder.
        FileHelper.clearDestDir(FilePathConstant.APP_ARCHIVE_TEMP_PATH)
        // Starts as the temp folder. Remote branches pass this value, boxed, to their download
        // helper.
        var unPackFolderPath = FilePathConstant.APP_ARCHIVE_TEMP_PATH

        // 0, 1 and 2 are the local modes. 3 goes through unpackArchiveTask, 4 through
        // unPackArchiveFromWebDav and 5 through unPackArchiveFromSmb. Any other value does
        // nothing, so the callback never fires.
        when (currentFileManagerMode) {
            0, 1, 2 -> {
                this.sourcePath = sourcePath
                unPackFolderPath = dirPath
                // Arguments are positional. dirPath fills showUnpackDialog's tempLocalUnpackPath
                // parameter and the empty string fills its dirPath parameter. So for a local
                // archive, the folder holding the archive is what the unpack callback treats as
                // the working path.
                showUnpackDialog(
                    currentFileManagerMode,
                    activity,
                    dirPath,
                    sourcePath,
                    fileType,
                    "",
                    currentFileList,
                    onUnCompressStateCallBack
                )
            }

            3 -> {
                // The archive is downloaded into the temp folder first; the download callback opens
                // the unpack sheet for the temp copy.
                AppCoroutineScope.io.launch {
                    // The field is set inside the coroutine, so it changes only when the IO
                    // dispatcher runs this block, which may be after unPackArchive has returned.
                    DocumentHelper.sourcePath = filePath
                    // The two paths travel in Ref.ObjectRef boxes, so the callee gets holders
                    // whose element it can reassign rather than plain strings. filterNotNull drops
                    // null entries from the list.
                    unpackArchiveTask(
                        filePath,
                        Ref.ObjectRef<String>().apply { element = tempLocalUnpackPath },
                        currentFileManagerMode,
                        activity,
                        Ref.ObjectRef<String>().apply { element = unPackFolderPath },
                        fileType,
                        dirPath,
                        currentFileList.filterNotNull(),
                        onUnCompressStateCallBack
                    )
                }
            }

            4 -> {
                AppCoroutineScope.io.launch {
                    DocumentHelper.sourcePath = filePath
                    // Same shape as mode 3. The difference is that the file list is copied into a
                    // MutableList after nulls are removed.
                    unPackArchiveFromWebDav(
                        filePath,
                        Ref.ObjectRef<String>().apply { element = tempLocalUnpackPath },
                        currentFileManagerMode,
                        activity,
                        Ref.ObjectRef<String>().apply { element = unPackFolderPath },
                        fileType,
                        dirPath,
                        currentFileList.filterNotNull().toMutableList(),
                        onUnCompressStateCallBack
                    )
                }
            }

            5 -> {
                AppCoroutineScope.io.launch {
                    DocumentHelper.sourcePath = filePath
                    // Same as mode 4, with the SMB-named helper.
                    unPackArchiveFromSmb(
                        filePath,
                        Ref.ObjectRef<String>().apply { element = tempLocalUnpackPath },
                        currentFileManagerMode,
                        activity,
                        Ref.ObjectRef<String>().apply { element = unPackFolderPath },
                        fileType,
                        dirPath,
                        currentFileList.filterNotNull().toMutableList(),
                        onUnCompressStateCallBack
                    )
                }
            }
        }
    }


    /**
     * 显示传输底部弹窗
     */
    fun transferFile(
        activity: FragmentActivity,
        isRemote: Boolean,
        currentFolderPath: String,
        onMultipleCallBack: (selectAll: Boolean, mul: Boolean, singleUnselect: Boolean, mulUnSelect: Boolean, mulState: String?) -> Unit,
        onPopShowOrDismissCallback: (show: Boolean) -> Unit,
        onFileOperateCallback: (clickSinglePath: Boolean?, operateMode: Int?, selectPathList: MutableList<String>, mulState: String?) -> Unit,
    ) {
        // The isRemote flag is passed as the popup's isDir argument, and the three callbacks are
        // forwarded unchanged.
        PopupManager.showTransferBottomPopup(
            activity,
            isDir = isRemote,
            folder = currentFolderPath,
            onMultipleCallBack,
            onPopShowOrDismissCallback,
            onFileOperateCallback
        )
    }

    /**
     * 底部弹窗
     */
    fun transferOrCutFile(
        activity: FragmentActivity,
        currentMode: Int,
        isRemote: Boolean,
        currentFolderPath: String,
        isCopyMode: Boolean = false,
        onMultipleCallBack: (selectAll: Boolean, mul: Boolean, singleUnselect: Boolean, mulUnSelect: Boolean, mulState: String?) -> Unit,
        onPopShowOrDismissCallback: (show: Boolean) -> Unit,
        onFileOperateCallback: (clickSinglePath: Boolean?, operateMode: Int?, selectPathList: MutableList<String>, mulState: String?) -> Unit,
    ) {
        // Modes 0, 2, 3 and 4 get the cut/copy sheet. Every other mode, for example 1 or 5, gets
        // the transfer sheet, where isCopyMode and currentMode are dropped.
        when (currentMode) {
            0, 2, 3, 4 -> {
                cutMode(
                    activity,
                    isCopyMode,
                    currentMode,
                    isRemote,
                    currentFolderPath,
                    onMultipleCallBack,
                    onPopShowOrDismissCallback,
                    onFileOperateCallback
                )
            }


            else -> {
                transferFile(
                    activity,
                    isRemote,
                    currentFolderPath,
                    onMultipleCallBack,
                    onPopShowOrDismissCallback,
                    onFileOperateCallback
                )
            }
        }
    }

    fun cutMode(
        activity: FragmentActivity,
        isCopyMode: Boolean = false,
        currentMode: Int,
        isRemote: Boolean,
        currentFolderPath: String,
        onMultipleCallBack: (selectAll: Boolean, mul: Boolean, singleUnselect: Boolean, mulUnSelect: Boolean, mulState: String?) -> Unit,
        onPopShowOrDismissCallback: (show: Boolean) -> Unit,
        onFileOperateCallback: (clickSinglePath: Boolean?, operateMode: Int?, selectPathList: MutableList<String>, mulState: String?) -> Unit,
    ) {
        // Pure delegation. isCopyMode defaults to false, so callers that omit it get the cut
        // variant of the sheet.
        PopupManager.showCutMode(
            activity,
            isCopyMode,
            currentMode,
            isRemote,
            currentFolderPath,
            onMultipleCallBack,
            onPopShowOrDismissCallback,
            onFileOperateCallback,
        )
    }

    fun dismissCutBottomPopup(onDismissCallback: (Boolean, String) -> Unit) {
        // Forwards the dismiss callback to PopupManager, which decides when it fires and with what
        // values.
        PopupManager.dismissCutBottomPopup(onDismissCallback)
    }


    fun hideTopOrBottom() {
        PopupManager.hideTopOrBottom()
    }


    /**
     * Fire-and-forget. The method returns before the folder is cleared and offers no callback, so
     * callers cannot wait for the clearing to finish.
     */
    fun clearDir(dirPath: String) {
        AppCoroutineScope.io.launch {
            FileHelper.clearDestDir(dirPath)
        }
    }


    /**
     * 新建文件夹或文件
     */
    fun createFolderOrFile(
        type: Int,
        currentMode: Int,
        dirPath: String,
        supportFragmentManager: FragmentManager,
        onCallback: (Boolean, String) -> Unit
    ) {
        // Only type 1 means folder. Any other value, such as 0 or 2, builds the file dialog.
        val titleDesc = if (type == 1) "新建文件夹" else "新建文件"
        val inputHint = if (type == 1) "请输入文件夹名" else "请输入文件名"
        // The folder dialog opens with its default name already filled in, and the file dialog
        // opens empty. Confirming hands the text to CreateFolderOrFileCallback, which receives
        // type, dirPath and currentMode in that order (not the order of this method's parameters)
        // plus onCallback.
        InputTextDialogFragment.Builder()
            .setTitleDesc(titleDesc)
            .setInputText(if (type != 1) "" else "新建文件夹")
            .setInputHint(inputHint)
            .setDefaultParams(true, false)
            .setConfirmCallback(CreateFolderOrFileCallback(type, dirPath, currentMode, onCallback))
            .showNow(supportFragmentManager)
    }


    //刷新列表
    fun refreshData() {
        // The payload is always true. Subscribers of REFRESH_FILE_LIST get the event from
        // EventBusUtils, and this method does no list work itself.
        val eventData = EventData(RequestCode.REFRESH_FILE_LIST, true)
        EventBusUtils.postEvent(eventData)
    }

    fun openGlobalBottomDialogMode(currentMode: Int) {
        // Carries the mode as payload and, unlike refreshData, goes through the sticky posting
        // method.
        val eventData = EventData(RequestCode.OPEN_GLOBAL_BOTTOM_DIALOG_MODE, currentMode)
        println("currentMode:$currentMode")
        EventBusUtils.postStickyEvent(eventData)
    }

    /**
     * 打包压缩多个文件
     */
    fun packListPackage(
        currentFileManagerMode: Int,
        activity: FragmentActivity,
        dirPath: String,
        dataList: List<String>?,
        onCompressStateCallBack: (isCompressing: Boolean,
                                  currentMode: Int,
                                  packType: Int,
                                  message: String) -> Unit,
    ) {
        // The options picked in the pack sheet start PackListCallback, which packs dataList into
        // dirPath.
        PopupManager.showArchivePack(
            activity,
            PackListCallback(activity, dataList.orEmpty(), dirPath, onCompressStateCallBack, currentFileManagerMode)
        )
    }


    /**
     * 打包压缩单个文件
     */
    fun packSinglePackage(
        activity: FragmentActivity,
        currentFileManagerMode: Int,
        fileList: List<FileDoc?>,
        dirPath: String,
        filePath: String,
        isDir: Boolean,
        fileName: String,
        onCompressStateCallBack: (isCompressing: Boolean,
                                  currentMode: Int,
                                  message: String, finishedFilename: String) -> Unit,
    ) {
        // PackSinglePackageAction runs when the user confirms the pack sheet. Its list is the
        // non-null copy of fileList. This callback's shape differs from packListPackage's: there
        // is no packType, and there is an extra finishedFilename.
        PopupManager.showArchivePack(
            activity,
            PackSinglePackageAction(
                fileName,
                activity,
                currentFileManagerMode,
                isDir,
                dirPath,
                filePath,
                fileList.filterNotNull(),
                onCompressStateCallBack
            )
        )
    }

    /**
     * Packs through ArchiveHelper, closes the given sheet, then reports. password and filePath
     * default to empty strings, and isClearSource is passed through as given.
     */
    fun packSynthesis(
        compressionMode: Int = 0,
        dirPath: String?,
        archiveName: String?,
        password: String? = "",
        filePath: String? = "",
        dialog: ArchivePackBottomDialog?,
        isClearSource: Boolean = false,
        onCompressStateCallBack: (isCompressing: Boolean,
                                  currentMode: Int,
                                  message: String, finishedFilename: String) -> Unit,
    ) {
        // The third argument is always null and the first lambda is an empty block. Only the final
        // lambda carries the outcome.
        ArchiveHelper.packSynthesis(
            compressionMode,
            dirPath,
            null,
            filePath,
            archiveName,
            password,
            isClearSource,
            {}
        ) { isSuccess, message, finishedFilename ->
            dialog?.dismiss()
            // The sheet is dismissed before the caller is told, so the callback sees it closed; a
            // null dialog is skipped. The first argument is ArchiveHelper's isSuccess, and the
            // mode slot gets compressionMode.
            onCompressStateCallBack(isSuccess, compressionMode, message, finishedFilename)
        }
    }


    /**
     * 解压弹窗：
     */
    fun showUnpackDialog(
        currentFileManagerMode: Int,
        activity: FragmentActivity,
        tempLocalUnpackPath: String,
        sourcePath: String,
        fileType: Int,
        dirPath: String,
        currentFileList: List<FileDoc?>,
        onUnCompressStateCallBack: (isComplete: Boolean, currentMode: Int, targetFolderPath: String, sourcePath: String, fileType: Int, fileName: String) -> Unit,
    ) {
        // Remote modes reach here from a download callback, so the sheet is shown on the UI thread.
        runOnUI {
            // Every argument is captured in UnpackDialogCallback when the sheet is built. The list
            // handed over is a new list with the nulls removed, so later changes to
            // currentFileList do not reach it.
            PopupManager.showArchiveUnPack(
                currentFileManagerMode,
                activity,
                UnpackDialogCallback(
                    activity,
                    tempLocalUnpackPath,
                    sourcePath,
                    fileType,
                    currentFileManagerMode,
                    currentFileList.filterNotNull(),
                    dirPath,
                    onUnCompressStateCallBack
                )
            )
        }
    }

    /**
     * 打开跳转文件目录
     *
     * @param [fragmentActivity]
     * @param [dirPath]
     */
    fun toRightEnterDocumentManager(
        fragmentActivity: FragmentActivity?,
        dirPath: String? = null/*当前文件路径*/,
        currentFileMode: Int = 0,
        selectPathList: MutableList<String>?/*选择的文件路径*/,
        globalMode: Int
    ) {
        ARouter.getInstance().build(Uri.parse("/document/DocumentManagerActivity"))
            .withInt("key_clipping_mode", globalMode)
            .withString("key_jump_select_path", dirPath)
            .withInt("key_file_mode", currentFileMode)
            .withStringArrayList("key_selected_file_path_list", selectPathList?.toArrayList())
            .withTransition(R.anim.slide_in_from_left, 0)
            .navigation(fragmentActivity)
    }


    /**
     * 打开跳转文件目录
     *
     * @param [fragmentActivity]
     * @param [dirPath]
     */
    fun toDocumentManager(
        fragmentActivity: FragmentActivity?,
        dirPath: String? = null/*当前文件路径*/,
        currentFileMode: Int = 0,
        selectPathList: MutableList<String>?/*选择的文件路径*/,
        globalMode: Int
    ) {

        // The enter/exit pair left_activity_in and end_out_activity is applied through the given
        // activity. With a null activity, ARouter navigates without one.
        ARouter.getInstance().build(Uri.parse("/document/DocumentManagerActivity"))
            .withInt("key_clipping_mode", globalMode)
            .withString("key_jump_select_path", dirPath)
            .withInt("key_file_mode", currentFileMode)
            .withStringArrayList("key_selected_file_path_list", selectPathList?.toArrayList())
            .withTransition(R.anim.left_activity_in, R.anim.end_out_activity)
            .navigation(fragmentActivity)
    }


    /**
     * 移动到
     *
     * @param [selectPathList]
     * @param [dirPath]
     */
    fun toMoveFile(selectPathList: MutableList<String>?, /*选择的文件列表*/dirPath: String) {
        // All three mode extras are fixed at 0, and dirPath fills both the back-folder and
        // current-folder keys. navigation() gets no activity, so no transition is set here.
        ARouter.getInstance().build(Uri.parse("/document/PathSelectionActivity"))
            .withInt("key_move_folder_mode", 0)
            .withInt("key_select_mode", 0)
            .withInt("key_move_path_uri_mode", 0)
            .withString("key_back_folder", dirPath)
            .withString("key_select_current_folder", dirPath)
            .withStringArrayList("key_select_path_list", selectPathList?.toArrayList())
            .navigation()
    }

    fun toSendFile(
        currentFileManagerMode: Int,
        selectPathList: MutableList<String>?/*选择的文件路径*/,
        itemFileInfos: List<FileInfoEntity>?,
    ) {
        // withParcelableArrayList requires the FileInfoEntity list to be Parcelable. Both lists
        // may be null and are then sent as null extras.
        ARouter.getInstance().build(Uri.parse("/document/DeviceSearchActivity"))
            .withInt("key_file_mode", currentFileManagerMode)
            .withStringArrayList("key_transfer_select_path_list", selectPathList?.toArrayList())
            .withParcelableArrayList("key_transfer_select_file_info_list", itemFileInfos?.toArrayList())
            .navigation()
    }


    /**
     * 进入目录相关跳转
     *
     */
    fun toJumpCatalogDetails(fragmentActivity: FragmentActivity?, dirPath: String? = null/*当前文件路径*/) {
        // Always opens at the root returned by FileHelper.getExternalStorageDirectory, in file
        // mode 2, with no clipping mode or selection extras.
        val externalStorageDirectory = FileHelper.getExternalStorageDirectory()
        ARouter.getInstance().build(Uri.parse("/document/DocumentManagerActivity"))
            .withString("key_jump_select_path", externalStorageDirectory)
            .withInt("key_file_mode", 2)
            .navigation(fragmentActivity)

    }


    /**
     * 显示单个剪切模式弹窗
     *
     * @param [activity]
     * @param [filePath]
     */
    fun showSingleCutModeDialog(activity: FragmentActivity, isRemote: Boolean, filePath: String, onCallback: (Boolean, String?) -> Unit) {

        // Uses popup type 0 with creation off. The item and transfer callbacks are no-ops, and
        // isRemote becomes isDir. Only the show/dismiss listener is wired to onCallback.
        PopupManager.showBottomPopup(
            activity,
            currentType = 0,
            isDir = isRemote,
            filePath = filePath,
            isCrate = false,
            onCallBack = { _, _, _ -> },
            onTransfer = { _, _ -> },
            onPopShowOrDismissCallback = { state, msg ->
                when (state) {
                    // State 1 reports true with the popup's message, which carries the current
                    // file path. States other than 1 and -1 are ignored.
                    1 -> {
                        onCallback.invoke(true, msg/*当前的文件路径*/)
                    }


                    -1 -> {
                        // State -1 reports false, also with the path message.
                        onCallback.invoke(false, msg/*当前的文件路径*/)

                    }
                }
            }
        )
    }


    /**
     * The cut-mode state is owned by PopupManager; this only reads it.
     */
    fun isCutMode(): Boolean {
        return PopupManager.isCutMode()
    }


    /**
     * 操作文件
     *
     * @param [activity]
     * @param [fileOperateMode]
     * @param [anchor]
     */
    @Throws(UnsupportedEncodingException::class)
    fun actionFile(
        activity: FragmentActivity,
        currentFileManagerMode: Int,
        fileOperateMode: Int,
        anchor: View,
        pathList: List<String>?,/*选择路径集合*/
        selectedFileInfoList: List<FileInfoEntity>?,
        currentFolderPath: String,/*当前路径*/
        isOnlyImage: Boolean,
        actionFileCallback: (Boolean, Int, Int, String) -> Unit,
    ) {
        // Operation codes: 0 send, 1 move, 2 rename, 3 delete. Any other code, such as 4, does
        // nothing here and never calls actionFileCallback.
        when (fileOperateMode) {
            0 -> {
                // Only the stored value 2 counts as already authorized. Any other value goes
                // through the explanation sheet with mode 6, which requestPermission maps to
                // READ_PHONE_STATE.
                val state = AppConfig.isAuthorizePhoneState() == 2
                if (state) {
                    // Order matters here. The device-search screen is opened first, then the
                    // caller is told with code 0 and the label, and only then is multi-select
                    // left.
                    toSendFile(currentFileManagerMode, pathList?.toMutableList(), selectedFileInfoList)
                    //直接通知关闭
                    actionFileCallback.invoke(true, currentFileManagerMode, fileOperateMode, "发送")
                    exitMultiSelectMode()
                } else {
                    // On denial nothing is sent and actionFileCallback is never invoked; on grant the
                    // phone-state grant is stored and the transfer services start before sending.
                    requestPermissionExplain(
                        activity,
                        6,
                        ActionFileSendLambda(
                            currentFileManagerMode,
                            pathList.orEmpty(),
                            selectedFileInfoList.orEmpty(),
                            actionFileCallback,
                            fileOperateMode
                        )
                    )
                }
            }

            1 -> {
                // Move does no work here. It only reports success with code 1 so the callback can
                // carry the move on.
                actionFileCallback.invoke(true, currentFileManagerMode, fileOperateMode, "移动")
            }

            3 -> {
                // The confirmation dialog gets the raw pathList. Its first lambda is a no-op, and
                // the second reports the dialog's success flag with the fixed code 3.
                DialogManager.showCommonHintDialog(
                    activity,
                    currentFileManagerMode,
                    "删除文件",
                    "确定删除勾选的${pathList?.size}项,",
                    pathList,
                    { _, _ -> },
                    { isSuccess, _ ->
                        actionFileCallback.invoke(isSuccess, currentFileManagerMode, 3, "删除")
                    }
                )
            }

            2 -> {
                // Rename uses only the first path. A null list gives an empty path, whose
                // File.isDirectory is false. A non-null list must hold at least one entry, or
                // get(0) throws.
                val currentPath = pathList?.get(0) ?: ""
                PopupManager.reNameBottomDialog(
                    activity,
                    currentFileManagerMode,
                    currentPath,
                    File(currentPath).isDirectory,
                    actionFileCallback
                )
            }
        }
    }

    /**
     * Runs actionFile with isRemote set from the mode; for example mode 4 gives true and mode 2
     * gives false. The reply is wrapped in EditFilesHandler, whose callback also carries a list of
     * paths and which can report a copy, move or save through onCopyOrMoveAndSaveFileCallback.
     */
    @Throws(UnsupportedEncodingException::class)
    fun editFiles(
        activity: FragmentActivity,
        currentFileManagerMode: Int,
        fileOperateMode: Int,
        anchor: View,
        pathList: List<String>,
        selectedFileInfoList: List<FileInfoEntity>,
        currentFolderPath: String,
        isOnlyImage: Boolean,
        actionFileCallback: (Boolean, Int, Int, List<String>, String) -> Unit,
        onCopyOrMoveAndSaveFileCallback: (Boolean, Int, String) -> Unit
    ) {
        //远端模式
        val isRemote = currentFileManagerMode >= 3
        // actionFile gets copies of the lists, while the handler keeps the original pathList
        // instance; moves (1) and copies (4) go on to the cut/copy bar, the rest to
        // actionFileCallback.
        actionFile(
            activity,
            currentFileManagerMode,
            fileOperateMode,
            anchor,
            pathList.toMutableList(),
            selectedFileInfoList.toMutableList(),
            currentFolderPath,
            isOnlyImage,
            EditFilesHandler(
                activity,
                isRemote,
                currentFolderPath,
                actionFileCallback,
                pathList,
                onCopyOrMoveAndSaveFileCallback
            )
        )
    }

    fun getSortFileList(
        sortType: Int,
        dirPath: String,
        onCallback: (String, FileHelper.FileProperty, Boolean) -> Unit
    ) {
        // Even codes pass true and odd codes pass false, within pairs sharing a property; for
        // example 5 gives SIZE with false and 6 gives EXTENSION with true. Codes outside 0–7
        // invoke nothing.
        when (sortType) {
            0 -> onCallback.invoke(dirPath, FileHelper.FileProperty.NAME, true)
            1 -> onCallback.invoke(dirPath, FileHelper.FileProperty.NAME, false)
            2 -> onCallback.invoke(dirPath, FileHelper.FileProperty.LAST_MODIFIED, true)
            3 -> onCallback.invoke(dirPath, FileHelper.FileProperty.LAST_MODIFIED, false)
            4 -> onCallback.invoke(dirPath, FileHelper.FileProperty.SIZE, true)
            5 -> onCallback.invoke(dirPath, FileHelper.FileProperty.SIZE, false)
            6 -> onCallback.invoke(dirPath, FileHelper.FileProperty.EXTENSION, true)
            7 -> onCallback.invoke(dirPath, FileHelper.FileProperty.EXTENSION, false)
        }
    }

    /**
     * 申请存储器管理权限
     */
    fun managerExternalStorageManager(
        activity: FragmentActivity,
        onRequestExternalStorageManagerCallback: (Boolean, Boolean, Intent?, String) -> Unit
    ) {
        // Callback arguments are (granted, isAndroid11OrLater, settingsIntent, message). From
        // Android 11 on, all-files access is checked instead of runtime permissions.
        if (SdkVersionUtils.isR()) {
            if (Environment.isExternalStorageManager()) {
                // Already granted. No intent is needed, though the message text is still the
                // request prompt.
                onRequestExternalStorageManagerCallback.invoke(true, true, null, "需要获取存储器管理权限")
            } else {
                // Builds, but does not start, the all-files access settings screen for this
                // package. The caller must launch the returned intent and re-check afterwards.
                val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                intent.addCategory("android.intent.category.DEFAULT")
                intent.data = Uri.parse("package:" + activity.packageName)
                onRequestExternalStorageManagerCallback.invoke(false, true, intent, "需要获取存储器管理权限")
            }
        } else {
            // Below Android 11, the legacy read/write storage pair is requested at runtime. Both
            // must be granted for success, and the second flag is always false on this path.
            PermissionX.init(activity)
                .permissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        onRequestExternalStorageManagerCallback.invoke(true, false, null, "当前版本低于Android 11")
                    } else {
                        onRequestExternalStorageManagerCallback.invoke(false, false, null, "您拒绝了对应的权限:当前版本低于Android 11")
                    }
                }
        }
    }

    fun requestPermission(
        activity: FragmentActivity,
        permissionExplainMode: Int,
        onRequestPermissionCallback: (Boolean, Int, String) -> Unit
    ) {
        // Filled per mode: 1 is storage read/write, 2 camera, 3 contacts read/write and 6 phone
        // state.
        val permissions = ArrayList<String>()
        when (permissionExplainMode) {
            1 -> {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
                permissions.add("android.permission.READ_EXTERNAL_STORAGE")
            }

            2 -> permissions.add("android.permission.CAMERA")

            3 -> {
                permissions.add("android.permission.READ_CONTACTS")
                permissions.add("android.permission.WRITE_CONTACTS")
            }

            // Mode 5 reports success at once and returns without making a request. Modes with
            // no case here request an empty list.
            5 -> return onRequestPermissionCallback.invoke(true, permissionExplainMode, "授权成功")

            6 -> permissions.add("android.permission.READ_PHONE_STATE")
        }
        // Every result echoes the requested mode back, so one callback can serve several modes.
        // Success needs all listed permissions granted.
        PermissionX.init(activity).permissions(permissions)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    onRequestPermissionCallback.invoke(true, permissionExplainMode, "授权成功")
                } else {
                    onRequestPermissionCallback.invoke(false, permissionExplainMode, "授权失败")
                }
            }
    }

    fun requestPermissionExplain(
        activity: FragmentActivity,
        permissionExplainMode: Int,
        onRequestPermissionCallback: (Boolean, Int, String) -> Unit
    ) {
        // The explanation popup comes first. PermissionExplainCallback holds the mode, the
        // caller's callback and the activity for whatever follows the user's choice there.
        PopupManager.showPermissionExplain(
            activity,
            permissionExplainMode,
            PermissionExplainCallback(permissionExplainMode, onRequestPermissionCallback, activity)
        )
    }

    /**
     * 保存到相册
     */
    fun saveAlbum(
        context: Context,
        currentFileManagerMode: Int,
        isSingle: Boolean,
        selectPath: List<String>?,
        path: String? = "",
        onSuccess: (Boolean, Int, String) -> Unit
    ) {
        // Local modes save the files themselves (SAF for Android/data); remote modes download them
        // into the temp folder first.
        AppCoroutineScope.io.launch {
            // Arguments are reordered for saveAlbumCoroutine. The work runs on the IO scope, and
            // saveAlbum returns before anything is saved.
            saveAlbumCoroutine(isSingle, path, currentFileManagerMode, selectPath, onSuccess, context)
        }
    }

    fun saveDocumentFileToAlbum(path: String, onCallback: ((Boolean) -> Unit)? = null) {
        // Takes the text after the last "/"; for example ".../Android/data/x/a.jpg" gives "a.jpg",
        // and a path without "/" is used whole.
        val fileName = path.substringAfterLast("/")
        val fileType = fileName.fileType()
        var isSaved = false
        val documentFile = SAFUtils.uriToDocumentFile(SAFUtils.pathToUri(path))
        // Type 4 goes to the image saver and type 5 to the video saver. Any other type, or a
        // DocumentFile that could not be resolved, leaves isSaved false.
        when (fileType) {
            4 -> if (documentFile != null) {
                isSaved = SAFUtils.saveImageToGallery(documentFile, fileName)
            }

            5 -> if (documentFile != null) {
                isSaved = SAFUtils.saveVideoToGallery(documentFile, fileName)
            }
        }
        // Invoked on the calling thread, unlike saveLocalMediaToGallery, which posts its result to
        // the UI thread.
        onCallback?.invoke(isSaved)
    }

    fun saveLocalMediaToGallery(path: String, onCallback: ((Boolean) -> Unit)? = null) {
        // Saving goes through whichever activity ActivityManager2 reports as current at call time,
        // not through a passed-in context.
        val currentAct = ActivityManager2.getInstance().currentActivity()
        val file = File(path)
        val fileName = file.name
        val fileType = fileName.fileType()
        // A non-null result from the extension counts as saved. The second argument is true only
        // for file type 4.
        val isSaved = currentAct.saveLocalMediaToGallery(file, fileType == 4) != null
        runOnUI {
            onCallback?.invoke(isSaved)
        }
    }

    /**
     * 分享文件
     */
    fun shareFiles(context: Context, currentFileManagerMode: Int, filePath: String) {
        // Local modes share synchronously from the given path. Remote modes hand a fresh
        // Ref.ObjectRef whose element starts as null.
        var file: File? = null
        when (currentFileManagerMode) {
            0, 1, 2 -> {
                file = File(filePath)
                ShareUtils.getInstance().shareFile(context, file)
            }

            // Modes 3–5 download on IO first, so shareFiles returns before the share sheet opens.
            // Other modes share nothing.
            3 -> {
                // The FTP temp folder is emptied synchronously on the calling thread before the
                // download is scheduled, so only the file about to be shared remains there.
                val tempPath = FilePathConstant.APP_SERVER_FTP_TEMP_PATH
                FileHelper.clearDestDir(tempPath)
                // The last path segment names the local copy, and its FTP-encoded form is what the
                // download helper receives.
                val lastPathSegment = FileHelper.getLastPathRegexToSegment(filePath)
                val encodePathForFtp = FileHelper.encodePathForFtp(lastPathSegment ?: "")
                val localPath = tempPath + File.separator + lastPathSegment
                val localFile = File(localPath)
                // The file is downloaded into the temp folder and shared from there.
                AppCoroutineScope.io.launch {
                    shareFileWithFtp(encodePathForFtp, localPath, localFile, Ref.ObjectRef<File?>(), context)
                }
            }

            4 -> {
                AppCoroutineScope.io.launch {
                    // WebDAV and SMB get the raw filePath and do no temp-folder clearing here.
                    shareFileWithWebdav(filePath, context, Ref.ObjectRef<File?>())
                }
            }

            5 -> {
                AppCoroutineScope.io.launch {
                    shareFileWithSmb(filePath, context, Ref.ObjectRef<File?>())
                }
            }
        }

    }

    fun showPopup(
        activity: AppCompatActivity,
        currentMode: Int,
        anchor: View?,
        isRemote: Boolean,
        currentFolderPath: String,
        isCopyMode: Boolean = false,
        onMultipleCallBack: (selectAll: Boolean, mul: Boolean, singleUnselect: Boolean, mulUnSelect: Boolean, mulState: String?) -> Unit,
        onPopShowOrDismissCallback: (show: Boolean) -> Unit,
        onTransferModeCallBack: (Int, String) -> Unit,
        onCrateCallBack: (Int, Boolean, String) -> Unit,
        onStyleLayoutBack: (Int, String) -> Unit,
        onStyleSortCallBack: (Int, String) -> Unit,
        onSweepCallback: (Boolean, String) -> Unit,
        onFileOperateCallback: (Int, View, String?) -> Unit,
        onPopupOperateCallback: (clickSinglePath: Boolean?, operateMode: Int?, selectPathList: MutableList<String>, mulState: String?) -> Unit,
    ) {
        // Modes 5–8 open the top menu, and only that branch uses anchor and the menu callbacks.
        // Other modes fall through to transferOrCutFile, where onPopupOperateCallback becomes its
        // file-operate callback. For example, mode 1 ends in transferFile and mode 3 in cutMode.
        when (currentMode) {
            5, 6, 7, 8 -> {
                PopupManager.showRTop(
                    activity,
                    currentMode,
                    anchor,
                    isRemote,
                    currentFolderPath,
                    onMultipleCallBack,
                    onPopShowOrDismissCallback,
                    onTransferModeCallBack,
                    onCrateCallBack,
                    onStyleLayoutBack,
                    onStyleSortCallBack,
                    onSweepCallback,
                    onFileOperateCallback
                )
            }

            else -> {
                transferOrCutFile(
                    activity,
                    currentMode,
                    isRemote,
                    currentFolderPath,
                    isCopyMode,
                    onMultipleCallBack,
                    onPopShowOrDismissCallback,
                    onPopupOperateCallback
                )
            }
        }
    }

    /**
     * 进入多选模式
     */
    fun multiSelectMode(
        activity: FragmentActivity,
        dirPath: String,
        onMultipleCallBack: (selectAll: Boolean, mul: Boolean, singleUnselect: Boolean, mulUnSelect: Boolean, mulState: String?) -> Unit,
        onPopShowOrDismissCallback: (show: Boolean) -> Unit,
        onFileOperateCallback: (Int, View, String?) -> Unit,//选择文件操作模式
    ) {

        // Only the activity and the three callbacks reach PopupManager.showPop.
        PopupManager.showPop(activity, onMultipleCallBack, onPopShowOrDismissCallback, onFileOperateCallback)
    }


    fun exitMultiSelectMode() {
        // Also called by actionFile right after a send is started, so the multi-select bar closes
        // without the caller doing it.
        PopupManager.exitMultiple()
    }

    /**
     * 面板状态
     *
     * @param [currentMode]
     * @param [targetFolderPath]
     */
    fun updateBottomCurrentMode(currentMode: Int/*当前操作模式*/, targetFolderPath: String?) {
        // Forwards the panel mode and target folder, which may be null, to PopupManager.
        PopupManager.updateBottomCurrentMode(currentMode, targetFolderPath)
    }

    /**
     * 面板状态
     */
    @Deprecated(message = "废弃")
    fun updateBottomSelectCount(isContainDir: Boolean, selectedList: List<String>?) {
        PopupManager.updateBottomSelectCount(isContainDir, selectedList)
    }

    /**
     * 将主标题回调出去（目标路径),常见于移动，复制，或者剪切中使用
     *
     * @param [currentFolderPath]
     */
    fun updateCutOrSaveAndCopyDefaultParams(
        currentFolderPath: String/*目标文件夹路径*/,
        currentMode: Int,
        isContainDir: Boolean,
        selectPathList: MutableList<String>?  /*文件数据*/
    ) {
        // Forwards the target folder, mode, directory flag and selection as given. A null
        // selection is passed through unchanged.
        PopupManager.updateCutOrSaveAndCopyDefaultParams(currentFolderPath, currentMode, isContainDir, selectPathList)

    }


    /**
     * 查看大图
     */
    fun previewPicture(
        context: Context? = null,
        recyclerView: RecyclerView,
        layoutMode: Int,
        isMultiple: Boolean,
        imagePathList: List<String>?,
        pathList: List<String>?,
        selectPathList: List<String>?,
        currentPath: String,
        currentPosition: Int,
        type: Int = 0,
        resid: Int = -1,
        onPreviewCallback: (Int, String) -> Unit,
    ) {

        // indexOf gives -1 when currentPath is not in the list, and a null list gives 0. For
        // example [a, b, c] with b gives 1, while x gives -1.
        val currentImageIndex = imagePathList?.indexOf(currentPath) ?: 0

        // Wraps each image path in a PreviewImageModel. A null input stays null rather than
        // becoming an empty list.
        val mImagePathList = if (imagePathList != null) {
            imagePathList.map { PreviewImageModel(it) }
        } else {
            null
        }

        val mPathList = if (pathList != null) {
            pathList.map { PreviewImageModel(it) }
        } else {
            null
        }


        // The current activity's hashCode goes into the bundle under class_hash_code, so the layer
        // fragment receives an identifier of the screen that opened the preview.
        val activity = ActivityManager2.getInstance().currentActivity()
        val bundle = Bundle().apply {
            // Normalized to two values: 0 stays 0 and any other type becomes 1.
            putInt("type", if (type == 0) {
                0
            } else {
                1
            })
            putInt("class_hash_code", activity.hashCode())
            putInt("image_current_index", currentImageIndex)
            // Zero when there is no image list.
            putInt("image_current_total", mImagePathList?.size ?: 0)

            putString(
                "image_select_image_url", currentPath
            )

            // rv_list uses toArrayLists, while the selected list below uses toArrayList.
            putStringArrayList(
                "rv_list", imagePathList?.toArrayLists()

            )

            // The selected list is put in only in multi-select mode, so the key is absent
            // otherwise.
            if (isMultiple) {
                putStringArrayList(
                    "image_preview_selected_list", selectPathList?.toArrayList()
                )
            }
        }


        // The click lambda returns the ID of the ImageView to animate from. For type 0 that is the
        // grid icon when layoutMode is 0 and the linear icon otherwise; any other type uses resid,
        // which defaults to -1.
        ImagePreview
            .with(context)
            .setClickRecyclerView(recyclerView) { _, _ ->

                when (type) {
                    0 -> {
                        //手动传递跳转的ImageView的ID
                        if (layoutMode == 0) {
                            R.id.ivGirdFileType
                        } else {
                            R.id.ivLinearFileType
                        }
                    }
                    else -> {
                        resid

                    }
                }


            }
            .setSrcImageViewScaleType(ImageView.ScaleType.CENTER_INSIDE, true)

            .setImageUrlList(mImagePathList)
            .setClickPosition(currentImageIndex, currentPosition)
            .setSourceDataList(mPathList)
            .setLayerFragmentCreate(LayerFragmentCreateImpl(), bundle, false, false)
            .setAutoScrollEnabled(true)
            .setOperateEnabled(true)
            .setOnSelectMediaListener { model, _ ->
                println("setOnSelectMediaListener")
                // Matches the selected model's imageUrl against pathList and reports each match's
                // index. A null or empty list reports nothing.
                if (pathList != null && pathList.isNotEmpty()) {
                    pathList.forEachIndexed { index, path ->

                        //判断是否相等
                        if (model.imageUrl == path) {
                            onPreviewCallback.invoke(index, path)
                            // return@forEachIndexed ends only the current lambda call, so the loop
                            // keeps going. Example: [a, b, a] with imageUrl a reports (0, a) and
                            // then (2, a).
                            return@forEachIndexed
                        }

                    }

                }


            }
            .setOnExitListener {
            }
            .show()
    }


}
