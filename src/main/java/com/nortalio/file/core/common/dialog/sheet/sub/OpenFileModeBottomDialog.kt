/*
 * A bottom sheet that offers three ways to open one file: the app's text editor, its read-only
 * text viewer, or FileHelper.openLocalFile. setFilePath must run before the view is created,
 * because initView reads currentPath once to decide whether the editor and reader buttons are
 * shown. On a click, currentFileManagerMode picks the route. Modes 0–2 act on currentPath
 * directly. Modes 3 (FTP), 4 (WebDAV) and 5 (SMB) first download the file into the shared temp
 * directory on AppCoroutineScope.io, then open the local copy from the helper's callback and
 * dismiss the sheet there.
 */
package com.nortalio.file.core.common.dialog.sheet.sub

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.databinding.DialogBottomEditorTextBinding
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.common.utils.remote.smb.SmbHelper
import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Holds the chosen mode and path as mutable fields; each click handler reads them when it runs,
 * not when the sheet opens.
 */
class OpenFileModeBottomDialog : BaseBottomDialog<DialogBottomEditorTextBinding>() {
    private val TAG = "OpenFileModeBottomDialog"

    /**
     * -1 matches no branch in initClick, so if setFilePath was never called, the editor, reader
     * and open buttons do nothing and the sheet stays open; only Cancel closes it.
     */
    var currentFileManagerMode = -1

    /**
     * The path is used in three ways: as a local path in modes 0–2, as the remote path for the SMB
     * and WebDAV helpers, and as the source of the local temp file name in every remote mode.
     */
    var currentPath: String? = ""
    /**
     * Runs once from onViewCreated, so changing currentPath after the sheet is shown does not
     * update which buttons are visible.
     */
    private fun initView() {
        val fileType = currentPath?.fileType()
        // Only a fileType() result of exactly 3 counts; a null path or any other type hides both
        // text-specific buttons, and btnThird stays visible either way.
        val fileTypeIsEditor = fileType != null && (fileType == 3)
        println("Current file type:$fileTypeIsEditor;$currentPath")
        mBinding.btnEditor.visibility = if (fileTypeIsEditor) View.VISIBLE else View.GONE
        mBinding.btnRead.visibility = if (fileTypeIsEditor) View.VISIBLE else View.GONE
        val pressFactor = 0.1f
        // blendARGB mixes 10% black into the colour, so each channel drops to roughly 90%: 0x28,
        // 0x82 and 0xDC (40, 130, 220) become about 36, 117 and 198, giving a slightly darker
        // pressed shade.
        val blendedColor = ColorUtils.blendARGB(Color.parseColor("#2882DC"), Color.BLACK, pressFactor)

        // All three action buttons get the same background: the app primary colour at rest and the
        // blended colour while pressed; Cancel keeps its layout styling.
        mBinding.btnEditor.shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(blendedColor)
            .intoBackground()

        mBinding.btnRead.shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(blendedColor)
            .intoBackground()

        mBinding.btnThird.shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(blendedColor)
            .intoBackground()
    }

    /**
     * Registers one handler for all four buttons and branches on the clicked view, then on
     * currentFileManagerMode; a mode outside 0–5 falls through every inner when without an action.
     */
    private fun initClick() {
        setOnclickNoRepeat(
            arrayOf(
                mBinding.btnEditor,
                mBinding.btnRead,
                mBinding.btnThird,
                mBinding.btnCancel,
            )
        ) {
            when (it) {
                mBinding.btnEditor -> {
                    // Modes 0, 1 and 2 share one path that treats currentPath as already local;
                    // only 3, 4 and 5 download first.
                    when (currentFileManagerMode) {
                        0, 1, 2 -> {
                            // The editor gets only the local path here, with no key_file_mode or
                            // key_remote_path, unlike the remote branches below.
                            ARouter.getInstance().build(Uri.parse("/common/TextEditorActivity"))
                                .withString("key_open_txt_path", currentPath)
                                .navigation()
                            dismiss()
                        }

                        // FTP
                        3 -> {
                            // Clearing the temp directory before the new file is created means
                            // only the file from this click is left there; SMB and WebDAV
                            // downloads use the same directory, so a remote open removes earlier
                            // copies of any protocol.
                            FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                            // For the FTP route, the name FtpHelper receives is the encoded value
                            // returned for currentPath, not the full remote path; the local copy
                            // uses the unencoded value under the temp directory.
                            val tempFilePath =
                                FileHelper.getLastPathRegexToSegment(currentPath.orEmpty())
                            val encodeFileName = FileHelper.encodePathForFtp(tempFilePath.orEmpty())
                            val destLocalFilePath: String =
                                FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + tempFilePath
                            val destFile = File(destLocalFilePath)
                            // The output stream is opened inside the IO coroutine and handed to
                            // FtpHelper together with the destination path, so creating the file
                            // does not run on the click thread.
                            AppCoroutineScope.io.launch {
                                val fileStream = FileOutputStream(destFile)
                                FtpHelper.downloadFile(
                                    encodeFileName,
                                    destLocalFilePath,
                                    fileStream,
                                    3
                                ) { downloadSuccessFlag, txtPath, errorMsg ->
                                    if (downloadSuccessFlag) {
                                        // The editor also receives the mode and the original
                                        // remote path along with the downloaded local path, so it
                                        // can tell that the file came from a server; the reader
                                        // routes below pass only the local path.
                                        ARouter.getInstance().build(Uri.parse("/common/TextEditorActivity"))
                                            .withInt("key_file_mode", currentFileManagerMode)
                                            .withString("key_open_txt_path", txtPath)
                                            .withString("key_remote_path", currentPath)
                                            .navigation()
                                    } else if (isAdded) {
                                        // requireActivity throws when the fragment is detached,
                                        // which is why this toast is only reached under the
                                        // isAdded check; a failed download after the sheet is gone
                                        // shows nothing.
                                        ToastHelper.errorToast(
                                            requireActivity(),
                                            "未知原因"
                                        )
                                    }
                                    // The sheet is dismissed only when the download callback
                                    // fires, on success or failure, so it stays open while the
                                    // transfer runs. The callback skips the toast and the dismiss
                                    // if the fragment is no longer attached by then.
                                    if (isAdded) dismiss()
                                }
                            }
                        }

                        // SMB
                        5 -> {
                            // Unlike FTP, the SMB route clears the temp directory and builds the
                            // destination inside the coroutine, and hands the helper the full
                            // currentPath plus a destination path instead of an open stream.
                            AppCoroutineScope.io.launch {
                                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                                val tempFilePath =
                                    FileHelper.getLastPathRegexToSegment(currentPath.orEmpty())
                                val destLocalFilePath: String =
                                    FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + tempFilePath
                                SmbHelper.downloadSingleFile(
                                    currentPath.orEmpty(),
                                    destLocalFilePath
                                ) { downloadSuccessFlag, txtPath, errorMsg ->
                                    if (downloadSuccessFlag) {
                                        ARouter.getInstance().build(Uri.parse("/common/TextEditorActivity"))
                                            .withInt("key_file_mode", currentFileManagerMode)
                                            .withString("key_open_txt_path", txtPath)
                                            .withString("key_remote_path", currentPath)
                                            .navigation()
                                    } else if (isAdded) {
                                        ToastHelper.errorToast(
                                            requireActivity(),
                                            "未知原因"
                                        )
                                    }
                                    if (isAdded) dismiss()
                                }
                            }
                        }

                        // WebDAV
                        4 -> {
                            // The WebDAV route has the same shape as SMB: the full remote path and
                            // a local destination in the shared temp directory, with the result
                            // reported through the callback.
                            AppCoroutineScope.io.launch {
                                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                                val tempFilePath =
                                    FileHelper.getLastPathRegexToSegment(currentPath.orEmpty())
                                val destLocalFilePath: String =
                                    FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + tempFilePath

                                WebDavHelper.downloadFile(
                                    currentPath.orEmpty(),
                                    destLocalFilePath
                                ) { downloadSuccessFlag, txtPath, errorMsg ->
                                    if (downloadSuccessFlag) {
                                        ARouter.getInstance().build(Uri.parse("/common/TextEditorActivity"))
                                            .withInt("key_file_mode", currentFileManagerMode)
                                            .withString("key_open_txt_path", txtPath)
                                            .withString("key_remote_path", currentPath)
                                            .navigation()
                                    } else if (isAdded) {
                                        ToastHelper.errorToast(
                                            requireActivity(),
                                            "未知原因"
                                        )
                                    }
                                    if (isAdded) dismiss()
                                }
                            }
                        }
                    }
                }

                // Mirrors the editor branch step for step, differing only in the target route and
                // in passing just the local path.
                mBinding.btnRead -> {
                    when (currentFileManagerMode) {
                        0, 1, 2 -> {
                            // The sheet closes right after navigation is requested, because no
                            // download has to finish first.
                            ARouter.getInstance().build(Uri.parse("/common/OpenTextActivity"))
                                .withString("key_open_txt_path", currentPath)
                                .navigation()
                            dismiss()
                        }

                        // FTP
                        3 -> {
                            FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                            val tempFilePath =
                                FileHelper.getLastPathRegexToSegment(currentPath.orEmpty())
                            val encodeFileName = FileHelper.encodePathForFtp(tempFilePath.orEmpty())
                            val destLocalFilePath: String =
                                FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + tempFilePath
                            val destFile = File(destLocalFilePath)
                            AppCoroutineScope.io.launch {
                                val fileStream = FileOutputStream(destFile)
                                FtpHelper.downloadFile(
                                    encodeFileName,
                                    destLocalFilePath,
                                    fileStream,
                                    3
                                ) { downloadSuccessFlag, txtPath, errorMsg ->
                                    if (downloadSuccessFlag) {
                                        // The viewer gets only the downloaded local path, so it
                                        // has no record of which server or mode the file came
                                        // from.
                                        ARouter.getInstance().build(Uri.parse("/common/OpenTextActivity"))
                                            .withString("key_open_txt_path", txtPath)
                                            .navigation()
                                    } else if (isAdded) {
                                        ToastHelper.errorToast(
                                            requireActivity(),
                                            "未知原因"
                                        )
                                    }
                                    if (isAdded) dismiss()
                                }
                            }
                        }

                        // SMB
                        5 -> {
                            AppCoroutineScope.io.launch {
                                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                                val tempFilePath =
                                    FileHelper.getLastPathRegexToSegment(currentPath.orEmpty())
                                val destLocalFilePath: String =
                                    FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + tempFilePath
                                SmbHelper.downloadSingleFile(
                                    currentPath.orEmpty(),
                                    destLocalFilePath
                                ) { downloadSuccessFlag, txtPath, errorMsg ->
                                    if (downloadSuccessFlag) {
                                        ARouter.getInstance().build(Uri.parse("/common/OpenTextActivity"))
                                            .withString("key_open_txt_path", txtPath)
                                            .navigation()
                                    } else if (isAdded) {
                                        ToastHelper.errorToast(
                                            requireActivity(),
                                            "未知原因"
                                        )
                                    }
                                    if (isAdded) dismiss()
                                }
                            }

                        }

                        // WebDAV
                        4 -> {
                            AppCoroutineScope.io.launch {
                                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                                val tempFilePath =
                                    FileHelper.getLastPathRegexToSegment(currentPath.orEmpty())
                                val destLocalFilePath: String =
                                    FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + tempFilePath
                                WebDavHelper.downloadFile(
                                    currentPath.orEmpty(),
                                    destLocalFilePath
                                ) { downloadSuccessFlag, txtPath, errorMsg ->
                                    if (downloadSuccessFlag) {
                                        ARouter.getInstance().build(Uri.parse("/common/OpenTextActivity"))
                                            .withString("key_open_txt_path", txtPath)
                                            .navigation()
                                    } else if (isAdded) {
                                        ToastHelper.errorToast(
                                            requireActivity(),
                                            "未知原因"
                                        )
                                    }
                                    if (isAdded) dismiss()
                                }
                            }
                        }
                    }
                }

                // The third option hands the file to FileHelper.openLocalFile instead of routing
                // to one of the app's text screens, for every mode including the remote ones after
                // download.
                mBinding.btnThird -> {
                    when (currentFileManagerMode) {
                        0, 1, 2 -> {
                            // In local modes the sheet closes before the open call, and a null or
                            // empty path closes it without opening anything.
                            dismiss()
                            val currentPath = currentPath
                            // The length check on the captured value guards the call below, so
                            // openLocalFile is never reached with an empty string through this
                            // branch.
                            if ((currentPath?.length ?: 0) > 0) {
                                FileHelper.openLocalFile(
                                    this.currentPath ?: ""
                                )
                            }
                        }

                        // FTP
                        3 -> {
                            // Same temp-directory preparation as the FTP editor branch: clear,
                            // derive the file name, encode it for the remote lookup, and target
                            // the unencoded name locally.
                            FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                            val tempFilePath =
                                FileHelper.getLastPathRegexToSegment(currentPath.orEmpty())
                            val encodeFileName = FileHelper.encodePathForFtp(tempFilePath.orEmpty())
                            val destLocalFilePath: String =
                                FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + tempFilePath
                            val destFile = File(destLocalFilePath)
                            AppCoroutineScope.io.launch {
                                val fileStream = FileOutputStream(destFile)
                                FtpHelper.downloadFile(
                                    encodeFileName,
                                    destLocalFilePath,
                                    fileStream,
                                    3
                                ) { downloadSuccessFlag, txtPath, errorMsg ->
                                    if (downloadSuccessFlag) {
                                        // txtPath comes from the download callback, not from
                                        // destLocalFilePath, so it is the path the helper reports
                                        // for the file it wrote.
                                        FileHelper.openLocalFile(txtPath)
                                    } else if (isAdded) {
                                        ToastHelper.errorToast(
                                            requireActivity(),
                                            "未知原因"
                                        )
                                    }
                                    if (isAdded) dismiss()
                                }
                            }
                        }

                        // SMB
                        5 -> {
                            AppCoroutineScope.io.launch {
                                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                                val tempFilePath =
                                    FileHelper.getLastPathRegexToSegment(currentPath.orEmpty())
                                val destLocalFilePath: String =
                                    FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + tempFilePath
                                SmbHelper.downloadSingleFile(
                                    currentPath.orEmpty(),
                                    destLocalFilePath
                                ) { downloadSuccessFlag, txtPath, errorMsg ->
                                    if (downloadSuccessFlag) {
                                        // For SMB, as for the other protocols, the opened file is
                                        // the temp copy, so any changes made through the external
                                        // app stay in the temp directory, and the next remote open
                                        // clears them.
                                        FileHelper.openLocalFile(txtPath)
                                    } else if (isAdded) {
                                        ToastHelper.errorToast(
                                            requireActivity(),
                                            "未知原因"
                                        )
                                    }
                                    if (isAdded) dismiss()
                                }
                            }

                        }

                        // WebDAV
                        4 -> {
                            AppCoroutineScope.io.launch {
                                FileHelper.clearDestDir(FilePathConstant.APP_SERVER_FTP_TEMP_PATH)
                                val tempFilePath =
                                    FileHelper.getLastPathRegexToSegment(currentPath.orEmpty())
                                val destLocalFilePath: String =
                                    FilePathConstant.APP_SERVER_FTP_TEMP_PATH + File.separator + tempFilePath
                                WebDavHelper.downloadFile(
                                    currentPath.orEmpty(),
                                    destLocalFilePath
                                ) { downloadSuccessFlag, txtPath, errorMsg ->
                                    if (downloadSuccessFlag) {
                                        // The WebDAV route opens its result the same way as FTP
                                        // and SMB; the only difference between the three protocols
                                        // is which helper fills the temp file.
                                        FileHelper.openLocalFile(txtPath)
                                    } else if (isAdded) {
                                        ToastHelper.errorToast(
                                            requireActivity(),
                                            "未知原因"
                                        )
                                    }
                                    if (isAdded) dismiss()
                                }
                            }
                        }
                    }
                }

                // Cancel only dismisses and does not stop any download already started, which
                // still runs its callback and may open a screen later.
                mBinding.btnCancel -> {
                    dismiss()
                }
            }

        }
    }

    private fun initRender() {

    }

    /**
     * ImmersionBar sets a white status bar with dark status icons and dark navigation icons while
     * the sheet is visible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // system bar styling
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(com.nortalio.file.core.common.R.color.white)
            .navigationBarDarkIcon(true)
            .init()
        // initView runs before initClick, so visibility and backgrounds are already set when the
        // listeners attach.
        initView()
        initRender()
        initClick()
    }

    /**
     * Call this before the sheet is shown; the mode is read on each click, but the path also
     * decides button visibility once in initView.
     */
    fun setFilePath(fileManagerMode: Int, path: String) {
        this.currentFileManagerMode = fileManagerMode
        this.currentPath = path
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogBottomEditorTextBinding {
        // attachToParent is false, so the container only supplies layout parameters and the
        // binding root is not added to it here.
        return DialogBottomEditorTextBinding.inflate(inflater, container, false)
    }

}
