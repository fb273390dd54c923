/*
 * Builds the app's confirmation and notice dialogs, and for the delete dialogs sends the chosen
 * entries to a local, FTP, WebDAV, SMB or database deletion picked by an integer mode. Every
 * method follows the same chain: width from screen width minus dp margins, a Y offset of minus the
 * status bar height, texts, a listener, then show(). In each listener, `which == 0` takes one
 * branch and every other value takes the other. Deletion work runs on AppCoroutineScope.io. The
 * batch delete shows LoadingHelper's global indicator first, and each of its branches dismisses it
 * once the result is reported.
 */
package com.nortalio.file.core.common.dialog.manager

import android.content.Context
import com.gyf.immersionbar.ktx.statusBarHeight
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.common.helper.LoadingHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.popup.manager.PopupManager
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import com.nortalio.file.core.common.widget.dialog.CommonDialog
import com.nortalio.file.core.common.widget.dialog.HintDialog
import com.nortalio.file.core.common.widget.dialog.MessageDialog
import com.nortalio.file.core.entity.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * A stateless singleton, so every method can be called from anywhere with a Context and keeps
 * nothing between calls.
 */
object DialogManager {

    /**
     * 同意协议提示框
     */
    fun showAppInfoAgreeHintDialog(
        context: Context,

        onImportContractCallback: (Boolean, String) -> Unit
    ) {
        // The width leaves 15 dp on each side, so if dp2px(15) returns 45, a 1080 px screen gives
        // a 990 px dialog.
        val screenWidth = SCREEN_WIDTH()
        CommonDialog.Builder(context = context)
            .setWidth(screenWidth - dp2px(dp = 15) * 2)
            .setYOffset(-context.statusBarHeight)
            .setTitle(title = "温馨提示")

            .setDesc(desc = "本产品需要需要同意相关协议后才能使用哦")
            .setCancel(cancelStr = "退出应用")
            .setConfirm(confirmStr = "我知道了")
            .setListener { dialog, which ->
                if (which == 0) {
                    // `which == 0` reports false with "退出应用", and any other value reports true
                    // with "我知道了". The caller decides what each outcome does.
                    onImportContractCallback?.invoke(false, "退出应用")
                } else {
                    onImportContractCallback?.invoke(true, "我知道了")
                }

            }
            .show()
    }

    /**
     * 批量删除提示框
     */
    fun showCommonHintDialog(
        context: Context,
        currentFileManagerMode: Int,
        title: String,
        desc: String,
        selectedList: List<String>?,
        onCancelDelete: (Boolean, String) -> Unit,
        onDeleteCallback: (Boolean, String) -> Unit
    ) {
        // Three public functions share this name and are told apart only by their parameter lists.
        // This one takes the mode, the selection and two callbacks.
        val screenWidth = SCREEN_WIDTH()
        CommonDialog.Builder(context = context)
            .setWidth(screenWidth - dp2px(dp = 15) * 2)
            .setYOffset(-context.statusBarHeight)
            .setTitle(title)

            .setDesc(desc)
            .setCancel(cancelStr = "删除")
            .setConfirm(confirmStr = "放弃")
            .setListener { dialog, which ->
                if (which == 0) {
                    // The indicator goes up before the mode switch, so every branch below must
                    // dismiss it, or it stays on screen.
                    LoadingHelper.show(context, "正在删除...")
                    // All branches start on the IO dispatcher. Modes 4 and 5 also launch a nested
                    // coroutine in the same scope.
                    AppCoroutineScope.io.launch {
                        // Modes 0, 1 and 2 share the local-file path, 3 is FTP, 4 is WebDAV, 5 is
                        // SMB, and 5054 and 5055 delete rows through RoomHelper. Any other mode
                        // matches no branch, so nothing is deleted.
                        when (currentFileManagerMode) {
                            0,
                            1,
                            2,
                            -> {
                                //操作文件
                                FileHelper.deleteFiles(
                                    selectedList = selectedList,
                                    onDeleteCallback = { isSuccess, successCount, failureCount, desc ->
                                        val hint = if (isSuccess) {
                                            "删除成功"
                                        } else {
                                            "删除失败:successCount:$successCount;failCount:$failureCount"
                                        }
                                        onDeleteCallback(isSuccess, hint)
                                        if (isSuccess) {
                                            // The callback runs first and the toasts come after
                                            // it. The null context is handed to ToastHelper as it
                                            // stands.
                                            ToastHelper.successToast(null, "删除成功")
                                        } else {
                                            ToastHelper.errorToast(null, "删除失败")
                                        }
                                        LoadingHelper.dismiss()
                                        PopupManager.exitMultiple()
                                    }
                                )
                            }

                            // This branch deletes the selected paths through
                            // RoomHelper.deleteBrowsePaths instead of touching files, and gets
                            // back a single Boolean.
                            5054 -> {
                                // A null selection becomes an empty mutable list, so RoomHelper
                                // always gets a non-null list.
                                val paths = selectedList?.toMutableList() ?: mutableListOf()
                                //数据库中删除数据
                                val isSuccess = RoomHelper.deleteBrowsePaths(paths = paths)
                                val hint = if (isSuccess) {
                                    "删除成功"
                                } else {
                                    "删除失败"
                                }
                                // The toast is raised while still on the IO dispatcher, before the
                                // switch to Main below.
                                if (isSuccess) {
                                    ToastHelper.successToast(context = context, descInfo = hint)
                                } else {
                                    ToastHelper.errorToast(context = context, descInfo = hint)
                                }
                                // The caller's callback and the dismissal run on the main thread,
                                // after the database call has returned.
                                withContext(Dispatchers.Main) {
                                    onDeleteCallback(isSuccess, hint)
                                    LoadingHelper.dismiss()
                                }
                            }

                            // Identical to the 5054 branch except that rows are removed through
                            // RoomHelper.deleteCollectPaths.
                            5055 -> {
                                val paths = selectedList?.toMutableList() ?: mutableListOf()
                                //数据库中删除数据
                                val isSuccess = RoomHelper.deleteCollectPaths(paths = paths)
                                val hint = if (isSuccess) {
                                    "删除成功"
                                } else {
                                    "删除失败"
                                }
                                if (isSuccess) {
                                    ToastHelper.successToast(context = context, descInfo = hint)
                                } else {
                                    ToastHelper.errorToast(context = context, descInfo = hint)
                                }
                                withContext(Dispatchers.Main) {
                                    onDeleteCallback(isSuccess, hint)
                                    LoadingHelper.dismiss()
                                }
                            }

                            3 -> {
                                // A null or empty selection reports failure and returns before any
                                // FTP call is made.
                                val paths = selectedList.orEmpty()
                                if (paths.isEmpty()) {
                                    withContext(Dispatchers.Main) {
                                        onDeleteCallback(false, "删除远程文件失败")
                                        LoadingHelper.dismiss()
                                    }
                                    return@launch
                                }
                                // The FTP paths are passed exactly as they were selected. The
                                // callback's hint carries the success and failure counts, while
                                // the toast shows only a short result.
                                FtpHelper.deleteFiles(paths) { isSuccess, successCount, failCount, s ->
                                    val hint = if (isSuccess) {
                                        "删除远程文件成功"
                                    } else {
                                        "删除远程文件失败:successCount:$successCount;failCount:$failCount"
                                    }
                                    onDeleteCallback(isSuccess,hint)
                                    if (isSuccess) {
                                        Logger.log("delete success")
                                        ToastHelper.successToast(context = context, descInfo = "删除成功")
                                    } else {
                                        Logger.log("successCount:$successCount,failCount:$failCount")
                                        ToastHelper.errorToast(context = context, descInfo = "删除失败")
                                    }
                                    LoadingHelper.dismiss()
                                }
                            }
                            // WebDAV batch deletion hands the caller's callback straight to
                            // WebDavHelper, so the result text comes from that helper, not from
                            // here.
                            4 -> {
                                // The dismissal waits until deleteResourcesBatch returns, then
                                // switches to Main to hide the indicator.
                                AppCoroutineScope.io.launch {
                                    WebDavHelper.deleteResourcesBatch(urls = selectedList ?: arrayListOf(), onBatchDeleteCallback = onDeleteCallback)
                                    withContext(Dispatchers.Main) {
                                        LoadingHelper.dismiss()
                                    }
                                }
                            }
                            // Works like the WebDAV branch but uses
                            // SmbHelper.deleteFilesOrFoldersBatch. A null selection becomes an
                            // empty list.
                            5 -> {
                                AppCoroutineScope.io.launch {
                                    SmbHelper.deleteFilesOrFoldersBatch(smbUrls = selectedList ?: arrayListOf(), onBatchDeleteCallback = onDeleteCallback)
                                    withContext(Dispatchers.Main) {
                                        LoadingHelper.dismiss()
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // Any value other than 0 only reports true with "取消删除". No deletion runs and
                    // no indicator is shown.
                    onCancelDelete?.invoke(true, "取消删除")
                }
            }
            .show()
    }

    /**
     * 文件删除提示框
     */
    fun showDeleteHintDialog(
        context: Context,
        currentFileManagerMode: Int,
        isDir: Boolean,
        name: String,
        path: String,
        onDeleteCallback: (Boolean, String) -> Unit
    ) {
        // The single-item delete shows no loading indicator itself. The callback passes straight
        // through to the helper for each mode.
        val screenWidth = SCREEN_WIDTH()
        val title = if (isDir) "删除文件夹" else "删除文件"
        // For example, with name "a.txt" the text reads "是否删除 a.txt 的文件," followed by a line break
        // and the warning.
        val desc = "是否删除 $name 的文件,\n删除后将不可恢复"
        CommonDialog.Builder(context)
            .setWidth(screenWidth - dp2px(15) * 2)
            .setYOffset(-context.statusBarHeight)
            .setTitle(title)
            .setDesc(desc)
            .setCancel("删除")
            .setConfirm("放弃")
            .setListener { dialog, which ->
                if (which == 0) {
                    // The mode numbers match the batch dialog above, except that there are no
                    // database modes here.
                    when (currentFileManagerMode) {
                        0,
                        1,
                        2,
                        -> {
                            //操作文件
                            FileHelper.deleteFileOrDir(
                                isDir = isDir,
                                path,
                                onDeleteCallback = onDeleteCallback
                            )
                        }

                        3 -> {
                            // The FTP URL is cut down to its path, and that path is encoded for
                            // FTP before the helper gets it.
                            val result = FileHelper.extractPathFromFtpUrl(path)
                            val decodePath = FileHelper.decodeUrlPath(result, "UTF-8")
                            val encodedPath = FileHelper.encodePathForFtp(result)
                            val logStr = "encodedPath:$result；$encodedPath"
                            // Prints both the extracted path and its encoded form to standard
                            // output.
                            println(logStr)
                            AppCoroutineScope.io.launch {
                                if (isDir) {
                                    // removeDir receives both the encoded path and the raw
                                    // extracted path. deleteFile below receives only the encoded
                                    // one.
                                    FtpHelper.removeDir(encodedPath, result, onDeleteCallback)
                                } else {
                                    FtpHelper.deleteFile(encodedPath, onDeleteCallback)
                                }
                            }
                        }
                        // The WebDAV single delete calls LoadingHelper.dismiss on Main after
                        // deleteResource returns, even though this method shows no indicator.
                        4 -> {
                            AppCoroutineScope.io.launch {
                                WebDavHelper.deleteResource(url = path, onDeleteCallback = onDeleteCallback)
                                withContext(Dispatchers.Main) {
                                    LoadingHelper.dismiss()
                                }
                            }
                        }
                        // The SMB single delete launches and returns. The result reaches the
                        // caller only through the callback.
                        5 -> {
                            AppCoroutineScope.io.launch {
                                SmbHelper.deleteSingleFileOrFolder(fileUrl = path, onDeleteCallback = onDeleteCallback)
                            }
                        }
                    }
                }
            }.show()
    }

    /**
     * 消息提示框
     */
    fun showHintMessage(
        title: String, desc: String
    ) {
        // The dialog is attached to ActivityManager2's current activity rather than to a passed
        // Context. That activity also supplies the status bar height.
        val currentAct = ActivityManager2.getInstance().currentActivity()
        val screenWidth = SCREEN_WIDTH()
        HintDialog.Builder(currentAct)
            .setWidth(screenWidth - dp2px(dp = 15) * 2)
            .setYOffset(-currentAct.statusBarHeight)
            .setTitle(title)
            .setDesc(desc)
            .setListener { _, _ -> }.show()
    }

    /**
     * 导入联系人弹框
     */
    fun showImportContractDialog(
        context: Context,
        //0:添加；其他：还原
        importMode: Int,

        importContractList: MutableList<Contact>,
        localContactList: MutableList<Contact>,
        onImportContractCallback: (Boolean, String) -> Unit
    ) {
        val screenWidth = SCREEN_WIDTH()
        // importMode 0 gives the title "添加通讯录", and any other value gives "还原通讯录".
        val title = if (importMode == 0) "添加通讯录" else "还原通讯录"
        val localContactCount = localContactList.size
        val importContactCount = importContractList.size
        // Both modes build the same description. Only the two list sizes change it, for example
        // 120 local and 30 imported contacts.
        val desc = if (importMode == 0) {
            "本机现有通讯录联系人有$localContactCount" + "个，即将导入的联系人有${importContactCount}个，是否继续？"
        } else {
            "本机现有通讯录联系人有$localContactCount" + "个，即将导入的联系人有${importContactCount}个，是否继续？"
        }
        // The side margins here are 20 dp, so if dp2px(20) returns 60, a 1080 px screen gives 960
        // px. Neither setCancel nor setConfirm is called, so the button labels are whatever
        // CommonDialog uses by default.
        CommonDialog.Builder(context = context)
            .setWidth(screenWidth - dp2px(dp = 20) * 2)
            .setYOffset(-context.statusBarHeight)
            .setTitle(title)

            .setDesc(desc)
            .setListener { dialog, which ->
                if (which == 0) {
                    // `which == 0` reports false with "取消", and any other value reports true with
                    // "准备导入". The import itself is left to the caller.
                    onImportContractCallback?.invoke(false, "取消")
                } else {
                    onImportContractCallback?.invoke(true, "准备导入")
                }
            }.show()
    }

    /**
     * 接收文字提示框
     */
    fun showReceivedMessage(
        context: Context, message: String
    ) {
        // The dialog can be dismissed with back or by touching outside it. Its listener does
        // nothing, so any copying that happens is inside MessageDialog.
        val width = SCREEN_WIDTH()
        MessageDialog.Builder(context).setWidth(width - dp2px(dp = 15) * 2)
            .setYOffset(-context.statusBarHeight).setTitle("接收到文字").setDesc(message).setBtnDesc("复制")
            .setCancelable(true).setCanceledOnTouchOutside(true)


            .setListener { _, _ -> }.show()
    }

    /**
     * 通用提示框
     */
    fun showCommonHintDialog(
        context: Context,
        title: String = "温馨提示",

        desc: String,
        btnCancelDesc: String,
        btnConfirmDesc: String,
        onImportContractCallback: (Boolean, String) -> Unit
    ) {
        // The button labels come from the caller, but the callback strings below are fixed: "退出应用"
        // for false and "我知道了" for true, whatever the labels say.
        val screenWidth = SCREEN_WIDTH()
        CommonDialog.Builder(context = context)
            .setWidth(screenWidth - dp2px(dp = 15) * 2)
            .setYOffset(-context.statusBarHeight)
            .setTitle(title = title)

            .setDesc(desc)
            .setCancel(cancelStr = btnCancelDesc)
            .setConfirm(confirmStr = btnConfirmDesc)
            .setListener { dialog, which ->
                if (which == 0) {
                    onImportContractCallback?.invoke(false, "退出应用")
                } else {
                    onImportContractCallback?.invoke(true, "我知道了")
                }

            }
            .show()
    }

    /**
     * 通用提示框(自定义回调提示)
     */
    fun showCommonHintDialog(
        context: Context,
        title: String = "温馨提示",

        desc: String,
        btnCancelDesc: String,
        btnConfirmDesc: String,
        successHint: String,
        failureHint: String,
        onImportContractCallback: (Boolean, String) -> Unit
    ) {
        // Same as the previous overload, except that the caller supplies the strings reported for
        // each outcome.
        val screenWidth = SCREEN_WIDTH()
        CommonDialog.Builder(context = context)
            .setWidth(screenWidth - dp2px(dp = 15) * 2)
            .setYOffset(-context.statusBarHeight)
            .setTitle(title = title)

            .setDesc(desc)
            .setCancel(cancelStr = btnCancelDesc)
            .setConfirm(confirmStr = btnConfirmDesc)
            .setListener { dialog, which ->
                if (which == 0) {
                    // which == 0 reports false with failureHint, and any other value reports true
                    // with successHint.
                    onImportContractCallback?.invoke(false, failureHint)
                } else {
                    onImportContractCallback?.invoke(true, successHint)
                }

            }
            .show()
    }
}
