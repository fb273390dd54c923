/*
 * Moves everything in the transfer receive temp folder into either the gallery or the external
 * download folder, reports the result and then empties that temp folder. Setup in onViewCreated
 * styles the status bar, records the external cache path, tints the two save buttons and wires the
 * clicks. Each save button copies on the shared IO scope and counts the successes. It then
 * switches to Main to call importPictureStateCallback, show a toast and dismiss. The temp folder
 * is cleared only after that Main block returns. Cancel clears the folder and dismisses at once.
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
import com.nortalio.file.core.base.ext.getExternalCacheDirPath
import com.nortalio.file.core.base.ext.saveLocalMediaToGallery
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.databinding.DialogImportPictureModeBinding
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.FileUtils2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bottom sheet with album, download and cancel buttons; the host learns the outcome only through
 * importPictureStateCallback.
 */
class ImportPictureToAlbumBottomDialog :
    BaseBottomDialog<DialogImportPictureModeBinding>() {

    // (全部成功, 已保存数量, 提示信息)
    var importPictureStateCallback: ((Boolean, Int, String) -> Unit)? = null
    var currentPath: String? = ""
    //文件夹路径 path
    val currentFolderPath: String = FilePathConstant.APP_ARCHIVE_TEMP_PATH

    //压缩文件所属文件夹路径
    var tempArchiveDirPath: String? = ""

    /**
     * initView runs before initClick so the buttons are styled before they can be tapped;
     * initRender currently does nothing.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar
            .with(this)
            .statusBarDarkFont(true)
            .statusBarColor(com.nortalio.file.core.common.R.color.white)
            .init()
        tempArchiveDirPath = requireContext().getExternalCacheDirPath()
        initView()
        initRender()
        initClick()
    }


    private fun initRender() {
    }

    private fun initView() {
        // The pressed color is this blue moved 10% toward black: R 40 to 36, G 130 to 117, B 220
        // to 198.
        val color = Color.parseColor("#2882DC")
        val blendARGB = ColorUtils.blendARGB(color, Color.BLACK, 0.1f)

        // Both save buttons get the same drawable: the app primary color at rest and the darkened
        // blue while pressed.
        mBinding.btnAlbum.shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(blendARGB)
            .intoBackground()
        mBinding.btnDownload.shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(blendARGB)
            .intoBackground()
    }

    private fun initClick() {
        // One lambda serves all three buttons and picks the branch by comparing the clicked view
        // with each binding view.
        setOnclickNoRepeat(
            views =
            arrayOf(
                mBinding.btnAlbum,
                mBinding.btnDownload,
                mBinding.btnCancel,
            ),
        ) {
            if (it == mBinding.btnAlbum) {
                // The activity is captured before launching, because requireActivity throws once
                // the fragment is detached, and the dialog dismisses itself before the coroutine
                // ends.
                val hostActivity = requireActivity()
                AppCoroutineScope.io.launch {
                    var totalImported = 0
                    val dir = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
                    val childFiles = FileHelper.getAllFilesInDirectory(dir)
                    // When the list is null or empty nothing happens at all: no callback, no
                    // toast, no dismiss and no clearing.
                    if (childFiles != null && childFiles.isNotEmpty()) {
                        val mediaCount = childFiles.size
                        // Every file is offered to the gallery; the second argument is true only
                        // when fileType() returns 4.
                        for (file in childFiles) {
                            // 获取文件名
                            val fileName = file.name
                            // 获取文件类型
                            val fileType = fileName.fileType()
                            // 保存到相册
                            val url = hostActivity.saveLocalMediaToGallery(
                                file,
                                fileType == 4,
                            )
                            // Only a non-null result from saveLocalMediaToGallery counts as saved,
                            // so a failed save simply leaves the count lower.
                            if (url != null) {
                                totalImported++
                            }
                        }
                        withContext(Dispatchers.Main) {
                        // allSuccess needs every listed file saved, so 0 of 0 cannot occur here
                        // because the empty case was skipped above.
                        val allSuccess = (totalImported .equals( mediaCount))
                            // Example: 5 files with 3 saved gives "部分图片已保存至相册:3 项目保存 2 未保存".
                            val msg = if (allSuccess) "已全部保存至相册" else "部分图片已保存至相册:$totalImported" + " 项目保存 " + (mediaCount - totalImported) + " 未保存"
                        // The callback gets false with the partial count when any file failed; the
                        // message is the same text used for the error toast.
                        if (allSuccess) importPictureStateCallback?.invoke(
                            true,
                            totalImported,msg
                        ) else importPictureStateCallback?.invoke(
                            false,
                            totalImported, msg
                        )
                            val res =if (allSuccess) "保存成功" else "保存失败"
                            if (allSuccess) {
                                // On full success the toast shows the short success text; on
                                // failure it shows the detailed count message instead.
                                ToastHelper.successToast(hostActivity, res)
                            } else {
                                ToastHelper.errorToast(hostActivity, msg)
                            }
                            totalImported = 0
                            dismiss()
                        }
                        // Runs back on IO after dismiss, and clears the folder even when some
                        // files failed to save.
                        FileHelper.clearDestDir(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
                    }
                }
            } else if (it == mBinding.btnDownload) {
                val hostActivity = requireActivity()
                AppCoroutineScope.io.launch {
                    var totalImported = 0
                    val dir = File(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
                    // listFiles gives only top-level entries, so a whole subfolder counts as one
                    // item; it returns null when the path is missing or unreadable.
                    val childFiles = dir.listFiles()
                    if (childFiles != null && childFiles.isNotEmpty()) {
                        val mediaCount = childFiles.size
                        for (item in childFiles) {
                            val srcName = item.name
                            //缓存目录子项 目标目录名
                            val destName = FileHelper.generateUniqueFolderName(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH, srcName)
                            // Each entry gets a name from generateUniqueFolderName in the download
                            // folder, files included. Folders go through copyDir and files through
                            // copyFile.
                            if (item.isDirectory()) {
                                val destDirPath = FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH + File.separator + destName
                                // The replace callback answers true to every query from the copy.
                                val success = FileUtils2.copyDir(item.absolutePath, destDirPath, object : FileUtils2.OnReplaceCallback {
                                    override fun onReplace(): Boolean = true
                                })
                                // A folder counts as imported only when copyDir reports success
                                // for it as a whole.
                                if (success) {
                                    totalImported++
                                }
                            } else {
                                val destFilePath = FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH + File.separator + destName
                                val success = FileUtils2.copyFile(item.absolutePath, destFilePath, object : FileUtils2.OnReplaceCallback {
                                    override fun onReplace(): Boolean = true
                                })
                                if (success) {
                                    totalImported++
                                }
                            }
                        }
                        // Same reporting as the album branch; only the message text names the
                        // download folder.
                        withContext(Dispatchers.Main) {
                            val allSuccess = (totalImported.equals( mediaCount))
                            val msg = if (allSuccess) "已全部保存下载目录" else "部分图片已保存下载目录:$totalImported" + " 项目保存 " + (mediaCount - totalImported) + " 未保存"
                            if (allSuccess) importPictureStateCallback?.invoke(
                                true,
                                totalImported, msg
                            ) else importPictureStateCallback?.invoke(
                                false,
                                totalImported, msg
                            )
                            val res = if (allSuccess) "保存成功" else "保存失败"
                            if (allSuccess) {
                                ToastHelper.successToast(hostActivity, res)
                            } else {
                                ToastHelper.errorToast(hostActivity, msg)
                            }
                            totalImported = 0
                            dismiss()
                        }
                        // Clears the receive folder after the copies, whatever their results.
                        FileHelper.clearDestDir(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
                    }
                }
            } else if (it == mBinding.btnCancel) {
                // Cancel clears on the main thread, so the received files are discarded without
                // being saved anywhere.
                FileHelper.clearDestDir(FilePathConstant.APP_TRANSFER_RECEIVE_TEMP_PATH)
                dismiss()
            }
        }
    }

    /**
     * The binding is inflated without attaching to the container; the container only supplies
     * layout params.
     */
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogImportPictureModeBinding {
        return DialogImportPictureModeBinding.inflate(inflater, container, false)
    }
}
