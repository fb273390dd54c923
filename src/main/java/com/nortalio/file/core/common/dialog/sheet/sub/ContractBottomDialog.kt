/*
 * Bottom sheet that imports contacts from an archive whose path is set with setFilePath. Both
 * import buttons go through requestPermission, which asks for contact read and write access and
 * then unpacks the archive into the temporary archive folder with ArchiveHelper. On success it
 * takes the first JSON file under the unpacked path and the first entry of that folder as the
 * avatar directory, and hands both to ContractUtils.importContacts. The import result goes out
 * through importContractStateCallback, after which the sheet closes. The add button first clears
 * the folder and checks the path; the cover button skips those steps.
 */
package com.nortalio.file.core.common.dialog.sheet.sub

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.isFileExists
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.databinding.DialogImportContractsModeBinding
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.ContractUtils
import com.nortalio.file.core.common.utils.compress.hlper.ArchiveHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper

import java.io.File

import logging.Logger

import com.permissionx.guolindev.PermissionX

import com.nortalio.file.core.common.utils.FileUtils2

/**
 * 通讯录相关功能的弹框
 * 通讯录导入 - 通讯录导入替换
 *
 */
class ContractBottomDialog : BaseBottomDialog<DialogImportContractsModeBinding>() {

    /**
     * Receives the completion flag, the count and the description from
     * ContractUtils.importContacts, in that order.
     */
    var importContractStateCallback: ((Boolean, Int, String) -> Unit)? = null

    /**
     * Starts empty, so setFilePath must be called before a button is used, or the add button shows
     * an error toast.
     */
    var currentPath: String? = ""
    // 压缩包临时目录
    val currentFolderPath = FilePathConstant.APP_ARCHIVE_TEMP_PATH
    // 临时文件目录
    var tempArchiveDirPath: String? = ""

    fun setFilePath(filePath: String) {
        this.currentPath = filePath
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogImportContractsModeBinding {
        return DialogImportContractsModeBinding.inflate(inflater, container,  false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置底部对话框沉浸式效果
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(com.nortalio.file.core.common.R.color.white)
            .init()
        // Points at the same folder as currentFolderPath, so the unpack target and the temp folder
        // are one directory.
        tempArchiveDirPath =
            FilePathConstant.APP_ARCHIVE_TEMP_PATH
        // The add mode requires the folder, which each unpack deletes: created here, as the
        // app's start creates the other temporary folders.
        FileUtils2.createOrExistsDir(currentFolderPath)

        initView()
        initRender()
        initClick()
    }

    private fun initClick() {
        setOnclickNoRepeat(arrayOf(mBinding.btnAdd, mBinding.btnCover, mBinding.btnCancel)) {
            when (it) {
                mBinding.btnAdd -> {// 增量导入

                    //确认目录是否存在
                    if (FileUtils2.isDir(currentFolderPath)) {
                        //删除临时目录内的文件
                        FileHelper.clearDestDir(currentFolderPath)
                        // A null or empty path shows the error toast, and nothing is unpacked.
                        if (currentPath != null && currentPath?.isNotEmpty() == true) {
                            // If the temp path is empty, nothing happens and no message is shown.
                            if (tempArchiveDirPath?.isNotEmpty() == true) {
                                //删除上一次的临时备份文件
                                FileHelper.clearDestDir(tempArchiveDirPath ?: "")
                                //增量导入- 0 ; 全量导入后 - 1
                                requestPermission(0)
                            }
                        } else {
                            println("currentPath:$currentPath")
                            ToastHelper.errorToast(requireActivity(), "解压文件异常")
                        }
                    } else {
                        ToastHelper.errorToast(requireActivity(), "解压目录异常")
                    }
                }

                // Unlike the add button, this skips the folder check and the clearing, so it
                // unpacks over whatever the folder already holds.
                mBinding.btnCover -> {
                    //全量导入后
                    requestPermission(1)
                }

                mBinding.btnCancel -> {
                    dismiss()
                }
            }
        }
    }


    /**
     * 确认权限
     */
    fun requestPermission(importMode: Int) {

        // Both permissions must be granted. Otherwise the lambda does nothing and the sheet stays
        // open with no message.
        PermissionX.init(this).permissions(
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS"
        ).request { allGranted, _, deniedList ->
            if (allGranted) {
                // Null paths become empty strings before the call. The result lambda's archivePath
                // is the folder searched for the JSON file and avatars below.
                ArchiveHelper.unPackArchivedCommand(
                    currentFolderPath,
                    tempArchiveDirPath
                        ?: "",
                    currentPath
                        ?: "",
                    0, "mN6Ay7aWD6uUyNvFrwCkmrVXy9TXT6K9"
                ) { isSuccess: Boolean, type: Int, archivePath: String, temPath: String, currentThread: Int, desc: String ->

                    println("解压压缩包结果:$isSuccess;$type;$temPath;$currentThread;${desc}")
                    // A failed unpack, or an unpack with no JSON file in it, ends here silently.
                    if (isSuccess) {
                        //解压成功
                        val files =
                            FileHelper.getJsonFilesFromDirectoryRecursive(archivePath)
                        //取出json文件
                        if (files.size > 0) {
                            // Only the first JSON file returned by the recursive search is
                            // imported.
                            val contractsJsonFile = files[0]
                            //通讯录本地头像目录
                            val tempImgFile =
                                File(archivePath).listFiles()?.first()?.absolutePath
                                    ?: ""

                            if (contractsJsonFile.isFileExists()) {
                                //解析json文件内容
                                val contractsJson =
                                    FileHelper.parseJsonFileToString(contractsJsonFile.absolutePath)
                                        ?: ""

                                // Both the JSON text and the avatar folder path must be non-empty,
                                // or only an error is logged.
                                if (contractsJson.isNotEmpty() && tempImgFile.isNotEmpty()) {
                                    ContractUtils.importContacts(
                                        requireContext(),
                                        importMode,
                                        tempImgFile,
                                        contractsJson
                                    ) { isComplete: Boolean, addCount: Int, desc: String ->
                                        importContractStateCallback?.invoke(isComplete, addCount, desc)
                                        // Dismisses inside the import callback, after the result
                                        // has been reported.
                                        dismiss()
                                    }
                                } else {
                                    Logger.error("通讯录json文件或者通讯录目录不存在")
                                }
                            } else {
                                Logger.error("通讯录json 文件不存在")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only logs the size of tempDir; it deletes nothing itself.
     */
    fun clearTempFile(tempDir: File?) {
        Logger.debug("清空临时解压目录：${FileUtils2.getFileSize(tempDir)}")
    }

    /**
     * Only the add button gets the primary fill and the darker pressed colour; the cover button
     * keeps its layout styling.
     */
    private fun initView() {
        val color = Color.parseColor("#2882DC")
        val pressedColor = ColorUtils.blendARGB(color, Color.BLACK, 0.1f)

        mBinding.btnAdd.shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(pressedColor)
            .intoBackground()
    }

    private fun initRender() {


    }
}
