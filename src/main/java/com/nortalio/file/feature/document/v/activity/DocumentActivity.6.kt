package com.nortalio.file.feature.document.v.activity

import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.Toaster
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textString
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.copyDirectory
import com.nortalio.file.core.common.ext.copyFile
import com.nortalio.file.core.common.ext.getDocumentFileFromFile
import com.nortalio.file.core.common.ext.reNewNameTo
import com.nortalio.file.core.common.popup.BottomEditorPopup
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.vm.DocumentViewModel
import com.nortalio.file.core.common.widget.popupwindow.XPopWindow
import com.nortalio.file.core.entity.Contact
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.PopItem
import com.nortalio.file.feature.document.databinding.ActivityDocumentBinding

import java.io.File
import java.util.ArrayList
import kotlin.jvm.JvmField

@Route(path = "/document/DocumentActivity")
@RegisterEventBus
class DocumentActivity : AppActivity<ActivityDocumentBinding, DocumentViewModel>(),
    XPopWindow.IXPopupListener {

    @JvmField
    @Autowired(name = "key_jump_select_uri")
    var currentUri: String? = null


    private var currentFolderPath: String = ""

    private lateinit var mCurrentSelectedFileDoc: FileDoc

    private var selectFileDocList: List<FileDoc> = ArrayList()
    private lateinit var mBottomEditorPopup: BottomEditorPopup.Builder
    /**
     * A value of 1 means work goes through a DocumentFile tree at mCurrentDirectoryUri; any other
     * value uses plain File paths under currentFolderPath.
     */
    private var requestMode = 0

    private lateinit var newFileName: String
    private var password: String? = null

    private var documentFile: DocumentFile? = null

    private var isDirectory = false

    private var switchLayoutMode = 0
    private var mCurrentDocumentFile: DocumentFile? = null
    private var mCurrentDirectoryUri: Uri? = null

    private var mSortCondition = 0
    private lateinit var mCurrentDirectoryPath: String

    private var contractSaveMode = 0
    private var localContractList: List<Contact> = ArrayList()

    /**
     * 权限设置
     */
    private fun onPermissionResult(
        mode: Int,
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        // With no contacts held locally they are inserted directly; otherwise mode 0 imports on
        // top of them and any other mode clears them first, then imports from the callback.
        if (allGranted) {
            when (localContractList.size) {
                0 -> {
                    showLoading("通讯录导入中...")
                    insertContacts()
                }

                else -> {
                    // Only mode 0 shows the loading text here; the clearing path does not.
                    when (mode) {
                        0 -> {
                            showLoading("通讯录导入中...")
                            startImportContact()
                        }

                        else -> {
                            clearContact {
                                startImportContact()
                            }
                        }
                    }
                }
            }
        } else {
            Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 重命名文件名
     */

    private fun reviseFileName() {
        // An empty name does nothing, and no refresh happens.
        newFileName = textString(mDialogEditorBottomBinding.etInputEditorContent)
        if (newFileName.isNotEmpty()) {
            when (requestMode) {
                1 -> {
                    // In tree mode the current directory itself is renamed, not the selected file,
                    // which matches the dialog showing the last path segment. The result is
                    // ignored, so refresh runs either way.
                    DocumentFile.fromTreeUri(this, mCurrentDirectoryUri!!)
                        ?.renameTo(newFileName)
                }

                else -> {
                    // The folder path is re-read and the selection cleared only when the rename
                    // succeeds.
                    if (File(mCurrentSelectedFileDoc.path).reNewNameTo(newFileName)) {
                        getCurrentFolderPath()
                        mDocumentAdapter.clearSelection()
                    }
                }
            }
            refresh(requestMode)
        }
    }

    /**
     * 联系人保存方式
     */
    private fun saveContractMode(mode: Int = -1) {
        // Any mode other than 0 or 1, including the default -1, empties the temporary transfer
        // folder. The sheet is dismissed in every case.
        contractSaveMode = mode
        when (mode) {
            0 -> {
                showHintImportContractDialog(0)
            }

            1 -> {
                showHintImportContractDialog(1)
            }

            else -> {
                FileUtils.clearDirectory(File(FilePathConstant.APP_TRANSFER_STORE_TEMP_PATH))
            }
        }
        mDialogSheet.dismiss()
    }

    private fun showRenameCreateDialog(isCreate: Boolean = false) {
        // The editor binding is shared, so old text is cleared. Each call also replaces the button
        // listeners set by the previous call.
        mDialogEditorBottomBinding.etInputEditorContent.setText("".toEditable())
        mDialogEditorBottomBinding.btnCancel.apply {
            setOnClickListener {
                mDialogSheet.dismiss()
            }
        }
        // Tree mode takes the name from the directory path; for example, "/a/b/docs" gives "docs".
        val fileName: String = if (requestMode == 1) {
            mCurrentDirectoryPath.substringAfterLast('/')
        } else {
            mCurrentSelectedFileDoc.name
        }
        when (isCreate) {
            true -> {
                mDialogEditorBottomBinding.tvEditorTitle.text = "新建文件夹"
                mDialogEditorBottomBinding.tvFileName.text = "需要创建文件夹的名称"
                mDialogEditorBottomBinding.btnOK.apply {
                    text = "创建"
                    setOnClickListener {
                        mDialogSheet.dismiss()
                        when (requestMode) {
                            1 -> {
                                val documentFile: DocumentFile? =
                                    DocumentFile.fromTreeUri(this@DocumentActivity, mCurrentDirectoryUri!!)
                                // A null result from createDirectory is ignored, and refresh still
                                // runs.
                                documentFile?.createDirectory(
                                    textString(mDialogEditorBottomBinding.etInputEditorContent)
                                )
                            }

                            else -> {
                                val dir = File(
                                    currentFolderPath,
                                    textString(mDialogEditorBottomBinding.etInputEditorContent)
                                )
                                // An existing folder counts as done and still refreshes. A failed
                                // mkdir returns without refreshing; mkdir creates only one level,
                                // so currentFolderPath must already exist.
                                if (!dir.exists()) {
                                    if (!dir.mkdir()) {
                                        return@setOnClickListener
                                    }
                                }
                            }
                        }
                        refresh(requestMode)
                    }
                }
            }

            false -> {
                mDialogEditorBottomBinding.tvEditorTitle.text = "重命名文件"
                mDialogEditorBottomBinding.tvFileName.text = "原文件名:$fileName"
                mDialogEditorBottomBinding.btnOK.apply {
                    text = "确定"
                    setOnClickListener {
                        mDialogSheet.dismiss()
                        reviseFileName()
                    }

                }
            }
        }


        mDialogSheet.apply {
            setView(mDialogEditorBottomBinding.root)
            setCancelable(true)
            setCancelableOnTouchOutside(true)
            show()
        }
    }


    fun showBottomCreateDialog() {
        mDialogSheet.setView(mDialogBottomCreateMethodBinding.root)
        mDialogSheet.setCancelable(true)
        mDialogSheet.setCancelableOnTouchOutside(true)
        mDialogSheet.show()
        setOnclickNoRepeat(
            mDialogBottomCreateMethodBinding.btnCreateFolder,
            mDialogBottomCreateMethodBinding.btnCreateFile,
            mDialogBottomCreateMethodBinding.btnCancel
        ) { v ->
            when (v) {
                mDialogBottomCreateMethodBinding.btnCreateFolder -> {
                    mDialogSheet.dismiss()
                    showRenameCreateDialog(true)
                }

                mDialogBottomCreateMethodBinding.btnCreateFile -> {
                    mDialogSheet.dismiss()
                    // In both branches the unique name is worked out against currentFolderPath,
                    // even when the file is written through the tree URI.
                    if (requestMode == 1) {
                        val newFileName =
                            generateUniqueFileName(currentFolderPath, "新建文本.txt")
                        createAndWriteToFile(
                            documentFile!!.uri,
                            newFileName.toString(),
                            "欢迎使用示例应用"
                        )
                    } else {
                        val newFileName =
                            generateUniqueFileName(currentFolderPath, "新建文本.txt")
                        val fileName = "$currentFolderPath/$newFileName"
                        FileUtils.writeText(fileName, "欢迎使用示例应用")
                    }
                    refresh(requestMode)
                }

                mDialogBottomCreateMethodBinding.btnCancel -> {
                    mDialogSheet.dismiss()
                }

                else -> {}
            }
        }
    }


    /**
     * 绑定底部弹出的Pop
     */
    private fun showBottomPopup(items: List<PopItem>?) {
        // A new builder is made on each call and replaces mBottomEditorPopup.
        mBottomEditorPopup = BottomEditorPopup.Builder(this@DocumentActivity).apply {
            setAnimStyle(R.style.BottomAnimStyle)
            setWidth(SCREEN_WIDTH())
            setHeight(57.dp2px())
            setOutsideTouchable(false)
            setTouchable(true)
            setFocusable(false)
            setList(items)
            setGravity(Gravity.BOTTOM)
            showAtLocation(this@DocumentActivity.window.decorView)
            setListener(object : BottomEditorPopup.OnListener<PopItem> {
                override fun onSelected(
                    popupWindow: BasePopupWindow?,
                    position: Int,
                    data: PopItem,
                    view: View
                ) {
                    // Positions map to actions in this order: 0 transfer, 1 move, 2 rename, 3
                    // delete, 4 more. Every action needs at least one selected file. Rename acts
                    // on mCurrentSelectedFileDoc, not on this list.
                    if (selectFileDocList.size > 0) {
                        when (position) {
                            0 -> {
                                transFiles()
                            }

                            1 -> {
                                moveFile()
                            }

                            2 -> {
                                showRenameCreateDialog()
                            }

                            3 -> {
                                termDeleteDialog()
                            }

                            // The tapped view is stored before the extra items are requested.
                            4 -> {
                                setCurrentSelectBottomEditorView(view)
                                mViewModel.getMoreEditorItemList()
                            }

                            else -> {}
                        }
                    } else {
                        Toaster.show("未勾选文件")
                    }
                }
            })
        }
    }


    /**
     * 解压对话框
     */
    private fun showExtractArchive(id: Int, hasPassword: Boolean) {
        mDialogSheet.apply {
            setView(mDialogBottomUnzipBinding.root)
            setCancelable(true)
            setCancelableOnTouchOutside(true)
        }
        // id 2 always shows the password field; other ids show it only when hasPassword is true.
        // The entered text is read only when hasPassword is true.
        if (id == 2) {
            mDialogBottomUnzipBinding.etPassword.visibility = View.VISIBLE
        } else {
            mDialogBottomUnzipBinding.etPassword.visibility =
                if (hasPassword) View.VISIBLE else View.GONE
        }
        // The field is cleared because the binding is reused between dialogs.
        mDialogBottomUnzipBinding.etPassword.also { editText ->
            editText.text = "".toEditable()
        }
        mDialogSheet.show()
        setOnclickNoRepeat(
            mDialogBottomUnzipBinding.btnCancel,
            mDialogBottomUnzipBinding.btnUnzip
        ) { v ->
            when (v) {
                mDialogBottomUnzipBinding.btnCancel -> {
                    // Cancel records the current directory through insertBrowserData before
                    // closing.
                    mViewModel.insertBrowserData(mCurrentDirectoryPath)
                    mDialogSheet.dismiss()
                }

                mDialogBottomUnzipBinding.btnUnzip -> {
                    if (hasPassword) {
                        password = textStringTrim(mDialogBottomUnzipBinding.etPassword)
                        // A blank or whitespace-only password keeps the sheet open and shows a
                        // toast.
                        if (password.isNullOrEmpty())
                            return@setOnclickNoRepeat Toaster.show("请输入密码")
                    }
                    mDialogSheet.dismiss()
                    showLoading("解压中...")
                    when (id) {
                        0 -> {
                            currentUri?.also {

                            }
                        }

                        2 -> {
                            if (requestMode == 1) {
                                // In tree mode the item is copied into externalCacheDir under a
                                // unique name. Folders go through copyDirectory and single files
                                // through copyFile.
                                val newFileName =
                                    mCurrentDocumentFile!!.name?.let {
                                        generateUniqueFileName(currentFolderPath, it)
                                    }

                                val documentFileFromFile: DocumentFile? =
                                    getDocumentFileFromFile(this@DocumentActivity, externalCacheDir!!)

                                if (mCurrentDocumentFile!!.isDirectory) {
                                    copyDirectory(
                                        this,
                                        mCurrentDocumentFile!!,
                                        documentFileFromFile!!,
                                        newFileName!!
                                    )
                                } else {
                                    copyFile(
                                        this,
                                        mCurrentDocumentFile!!,
                                        documentFileFromFile!!,
                                        newFileName!!
                                    )
                                }

                                externalCacheDir!!.absolutePath
                                // The "temp" folder under the external cache is created only if it
                                // is missing.
                                val temp = externalCacheDir!!.absolutePath + "/temp"
                                FileUtils.createFolderIfNotExist(temp)
                            }
                        }
                    }


                }

                else -> {}
            }
        }

    }

    /**
     * 过滤列表的Dialog
     */
    private fun showFilterFileList(items: List<PopItem>) {
        mDialogSheet.apply {
            setView(mDialogBottomArrangementBinding.root)
            setCancelable(true)
            setCancelableOnTouchOutside(true)
            show()
        }
        val rvSortContainer = mDialogBottomArrangementBinding.rvSortContainer
        rvSortContainer.layoutManager = LinearLayoutManager(this)
        rvSortContainer.adapter = mArrangementAdapter
        mArrangementAdapter.submitList(items as MutableList<PopItem>?)
        // A tap only stores the index and moves the highlight; this listener does not sort.
        mArrangementAdapter.setOnItemClickListener { _, _, position ->
            mSortCondition = position
            mArrangementAdapter.changeSelectStatus(position)
        }
        mDialogBottomArrangementBinding.btnStyleMode.setOnCheckedChangeListener { _, isChecked ->
            mDialogBottomArrangementBinding.tvStyleName.text = if (isChecked) "列表" else "网格"
            // The mode flips from the adapter's current value, not from isChecked: 0 becomes 1,
            // and any other value becomes 0. The label follows isChecked.
            switchLayoutMode = if (mDocumentAdapter.currentLayoutMode == 0) 1 else 0
            changeLayout(switchLayoutMode)
        }
        mDialogBottomArrangementBinding.btnLiftingMode.setOnCheckedChangeListener { _, _ ->
        }
    }

}
