/*
 * Reacts to the result of an archive extraction attempt. Success only reloads the fragment's
 * listing through request(). Failure opens a password sheet, and a confirmed password runs the
 * extraction of filePath again, into a temp folder under the external cache dir, with a loading
 * spinner shown. The unpack result is handled on the main coroutine scope, where the spinner is
 * closed and the listing reloaded; a cancelled sheet is only logged.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.base.ext.getExternalCacheDirPath
import com.nortalio.file.core.base.utils.keyboard.KeyboardUtils
import com.nortalio.file.core.common.dialog.sheet.sub.ArchiveInputPasswordBottomDialog
import com.nortalio.file.core.common.helper.LoadingHelper
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.compress.hlper.ArchiveHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import com.nortalio.file.core.common.utils.FileUtils2

/**
 * filePath and fileType are fixed at construction, and they are what the password retry extracts.
 */
internal class ArchivePasswordCallback(
    private val fragment: DocumentManagerFragment,
    private val filePath: String,
    private val fileType: Int
) :
    (Boolean, Int, String, String, Int, String) -> Unit {
    override fun invoke(
        ok: Boolean,
        fileType: Int,
        zipPath: String,
        cachePath: String,
        unZipType: Int,
        tips: String
    ) {
        if (ok) {
            fragment.request()
        } else {
            val archiveInputPasswordBottomDialog = ArchiveInputPasswordBottomDialog()
            archiveInputPasswordBottomDialog.show(fragment.childFragmentManager, "password")
            // The keyboard is hidden first on both confirm and cancel.
            archiveInputPasswordBottomDialog.onUnzipCallback = { ok, password, desc ->
                KeyboardUtils.hideKeyboard(fragment.requireActivity())
                if (ok) {
                    archiveInputPasswordBottomDialog.dismiss()
                    //启动一下转圈圈
                    LoadingHelper.show(fragment.requireActivity(), "正在解压中...");
                    //临时目录
                    val tempDir = fragment.requireActivity().getExternalCacheDirPath() + "/temp"
                    // There are two checks: the folder must exist or be creatable, then it must
                    // pass checkDir. Each failure closes the spinner before showing its error
                    // toast.
                    if (FileUtils2.createOrExistsDir(tempDir)) {
                        if (FileUtils2.checkDir(tempDir)) {
                            // The qualified fileType is the constructor value; a bare fileType
                            // here would resolve to invoke's parameter of the same name.
                            ArchiveHelper.unPackArchivedCommand(
                                fragment.currentFolderPath,
                                tempDir,
                                filePath,
                                this@ArchivePasswordCallback.fileType,
                                password,
                                true
                            ) { ok, fileType, zipPath, cachePath, unZipType, tips ->
                                AppCoroutineScope.main.launch {
                                    if (ok) {
                                        LoadingHelper.updateMessage("解压成功");
                                    } else {
                                        LoadingHelper.updateMessage("解压失败");
                                    }
                                    // The spinner is dismissed and the listing reloaded whether
                                    // the unpack succeeded or failed.
                                    LoadingHelper.dismiss()
                                    System.out.println("currentFolder:解压~")
                                    fragment.request()
                                }
                            }
                        } else {
                            LoadingHelper.dismiss()
                            ToastHelper.errorToast(fragment.requireActivity(), "解压临时目录异常")
                        }
                    } else {
                        LoadingHelper.dismiss()
                        ToastHelper.errorToast(fragment.requireActivity(), "解压临时目录不存在")
                    }
                } else {
                    Logger.info("取消解压压缩包～")
                }
            }
        }
    }
}
