package com.nortalio.file.feature.document.v.activity

import android.Manifest
import android.graphics.Typeface
import android.net.Uri
import android.text.Selection
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.Gravity
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.drake.spannable.replaceSpan
import com.gyf.immersionbar.ktx.statusBarHeight
import com.permissionx.guolindev.PermissionX
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.annotation.RegisterEventBus
import com.nortalio.file.core.base.base.BasePopupWindow
import com.nortalio.file.core.base.ext.SCREEN_WIDTH
import com.nortalio.file.core.base.ext.dp2px
import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.base.utils.NavigationBarUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.popup.TopPopup
import com.nortalio.file.core.common.v.app.AppActivity
import com.nortalio.file.core.common.vm.DocumentViewModel
import com.nortalio.file.core.common.widget.dialog.CommonDialog
import com.nortalio.file.core.common.widget.popupwindow.XPopWindow
import com.nortalio.file.core.entity.Contact
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.feature.document.databinding.ActivityDocumentBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import movement.SpanMovementMethod

@RegisterEventBus
@Route(path = "/document/DocumentActivity")
class DocumentActivity : AppActivity<ActivityDocumentBinding, DocumentViewModel>(),
    XPopWindow.IXPopupListener {
    lateinit var currentFolderPath: String
    lateinit var currentPermissions: ArrayList<String>

    private var isSelectAll = false
    private var isCreateFileName = false
    private var mTopPopup: TopPopup.Builder? = null
    private lateinit var mCurrentSelectedFileDoc: FileDoc
    private lateinit var createFileName: String
    private lateinit var backupContactName: String
    private lateinit var localContractList: MutableList<Contact>
    private lateinit var improtContractList: MutableList<Contact>

    //显示提示弹窗
    private fun showHintDialog(mode: Int) {
        // Replaces backupContactName with a name unique within the download folder before the
        // dialog opens, so the listener sees the final name. backupContactName and both contact
        // lists must already be set, or the lateinit access throws.
        backupContactName =
            generateUniqueFileName(FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH, backupContactName)
        // Dialog creation runs on the main thread, so this can be called from a background
        // coroutine.
        lifecycleScope.launch(Dispatchers.Main) {
            CommonDialog.Builder(this@DocumentActivity)
                .setWidth(SCREEN_WIDTH() - dp2px(20) * 2)
                .setYOffset(-statusBarHeight)
                .setTitle(if (mode == 0) "添加通讯录" else "还原通讯录")
                .setDesc(
                    if (mode == 0) "本机现有通讯录联系人有${localContractList.size}个，" +
                            "即将导入的联系人有${improtContractList.size}个，是否继续？"
                    else "本机现有通讯录联系人有${localContractList.size}个，" +
                            "即将导入的联系人有${improtContractList.size}个，是否继续？"
                )
                .setListener(hintListener(this@DocumentActivity, mode))
                .show()
        }
    }

    //显示操作提示弹窗
    private fun showHintImportContractDialog(mode: Int) {
        // Both read and write contact permissions are needed. The local list is loaded only when
        // all are granted. Any denial just shows a toast listing the denied permissions.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS
            )
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) getLocalContractList(mode)
                else Toast.makeText(this, "您拒绝了如下权限：$deniedList", Toast.LENGTH_SHORT).show()
            }
    }

    private fun showPermissionDescDialog(
        titleDesc: String,
        permissionDesc: String?,
        mode: Int
    ) {
        // The sheet cannot be dismissed by back or an outside touch, so the user must press one of
        // the two buttons.
        mDialogSheet.setView(mDialogBottomStoragePermissionDescBinding.root)
        mDialogSheet.setCancelable(false)
        mDialogSheet.setCancelableOnTouchOutside(false)
        mDialogSheet.show()

        mDialogBottomStoragePermissionDescBinding.btnAppIntroDisagree.text = "取消"
        mDialogBottomStoragePermissionDescBinding.btnAppIntroAgree.text = "继续"
        mDialogBottomStoragePermissionDescBinding.tvAppIntroTitle.text = titleDesc
        mDialogBottomStoragePermissionDescBinding.tvAppIntro.movementMethod =
            SpanMovementMethod.getInstance()
        // A null description leaves the text null. Otherwise every occurrence of the fixed name is
        // shown in bold.
        mDialogBottomStoragePermissionDescBinding.tvAppIntro.text = permissionDesc?.let {
            it.replaceSpan("瞳环文件管家") { StyleSpan(Typeface.BOLD) }
        }

        setOnclickNoRepeat(
            arrayOf(
                mDialogBottomStoragePermissionDescBinding.btnAppIntroDisagree,
                mDialogBottomStoragePermissionDescBinding.btnAppIntroAgree
            )
        ) {
            when (it) {
                mDialogBottomStoragePermissionDescBinding.btnAppIntroDisagree -> mDialogSheet.dismiss()
                mDialogBottomStoragePermissionDescBinding.btnAppIntroAgree -> {
                    mDialogSheet.dismiss()

                    // currentPermissions is a shared list, cleared so that only the camera
                    // permission is requested here. It must be initialized before this runs.
                    currentPermissions.clear()
                    currentPermissions.add(Manifest.permission.CAMERA)
                    PermissionX
                        .init(this)
                        .permissions(currentPermissions)
                        .onExplainRequestReason { scope, deniedList -> }
                        .request { allGranted, grantedList, deniedList ->
                            if (allGranted) {
                                // The flag is stored and the scan started only when the camera
                                // permission is granted. A denial does nothing further.
                                MMKVUtil.getInstance().encode("key_is_authorize_scan", true)
                                doSweep()
                            }
                        }
                }
            }
        }
    }

    //文件重命名，新建文件夹（创建文件夹弹窗）
    private fun showRenameCreateDialog(isCreate: Boolean = false) {
        // Kept in a field because the confirm handler reads it later, so it follows the most
        // recent opening of the dialog.
        this.isCreateFileName = isCreate
        //通过高度位置自动适配虚拟按键的显示
        mDialogEditorBottomBinding.vPlaceholder.layoutParams.height =
            if (NavigationBarUtils.isNavigationBarShown(this))
                NavigationBarUtils.getNavigationBarHeight() else 0
        //编辑内容弹窗
        mDialogSheet.setView(mDialogEditorBottomBinding.root)
        mDialogSheet.setCancelable(true)
        mDialogSheet.setCancelableOnTouchOutside(true)
        //自动弹出键盘控制
        mDialogEditorBottomBinding.etInputEditorContent.requestFocus()
        mDialogEditorBottomBinding.etInputEditorContent.isFocusable = true
        mDialogSheet.show()
        //命名重命名内容设置 选中目标内容部分设置
        if (!isCreate) {
            // A null or empty name leaves the input showing whatever the shared binding held
            // before.
            mCurrentSelectedFileDoc.name?.let {
                if (it.isNotEmpty()) {
                    mDialogEditorBottomBinding.etInputEditorContent.text =
                        toEditable(mCurrentSelectedFileDoc.name!!)
                    mDialogEditorBottomBinding.etInputEditorContent.setSelection(mCurrentSelectedFileDoc.name!!.length)
                    //选中内容
                    Selection.setSelection(
                        mDialogEditorBottomBinding.etInputEditorContent.text,
                        0,
                        if (mCurrentSelectedFileDoc.isDir) mCurrentSelectedFileDoc.name!!.length
                        else mCurrentSelectedFileDoc.name!!.indexOf(".").let { dot ->
                            //无扩展名时选中全部
                            if (dot < 0) mCurrentSelectedFileDoc.name!!.length else dot
                        }
                    )
                }
            }
            if (mCurrentSelectedFileDoc.isDir) {
                mDialogEditorBottomBinding.tvEditorName.text =
                    "文件重命名(.${File(mCurrentSelectedFileDoc.path).extension})"
            }
        }
        //新建文件夹设置内容
        else {
            mDialogEditorBottomBinding.tvEditorName.text = "新建文件夹"
            mDialogEditorBottomBinding.etInputEditorContent.setText(toEditable("新建文件夹"))
            createFileName = mDialogEditorBottomBinding.etInputEditorContent.textStringTrim()
            mDialogEditorBottomBinding.etInputEditorContent.setSelection(createFileName.length)
        }
        setOnclickNoRepeat(
            arrayOf(
                mDialogEditorBottomBinding.btnConfirm,
                mDialogEditorBottomBinding.btnCancel
            )
        ) {
            when (it) {
                mDialogEditorBottomBinding.btnConfirm -> {
                    // The sheet closes before either action runs, including when the folder name
                    // is empty.
                    mDialogSheet.dismiss()
                    if (this.isCreateFileName) {
                        if (!TextUtils.isEmpty(createFileName)) {
                            createFolder()
                        } else {
                            tips(message = "请输入文件夹名称")
                        }
                    } else {
                        //文件重命名
                        reviseFileName()
                    }
                }

                mDialogEditorBottomBinding.btnCancel -> mDialogSheet.dismiss()
            }
        }
    }

    //显示顶部弹窗
    private fun showTopPopup() {
        val builder = TopPopup.Builder(this)
        builder.setAnimStyle(R.style.TopAnimStyle)
        builder.setWidth(SCREEN_WIDTH())
        // Height covers the title bar plus the status bar, so the popup fully overlays the top of
        // the screen.
        builder.setHeight(getTitleHeight() + statusBarHeight)  //获取状态栏高度
        builder.setOutsideTouchable(false)
        builder.setTouchable(true)
        builder.setFocusable(false)
        builder.setGravity(Gravity.TOP)
        builder.showAtLocation(window.decorView)
        builder.setListener(object : TopPopup.OnListener<String> {
            override fun onSelected(
                popupWindow: BasePopupWindow?,
                isSelectedAll: Boolean,
                position: Int,
                data: String
            ) {
                when (position) {
                    0 -> {
                        // Position 0 toggles between select all and deselect all. isSelectAll is a
                        // field, so the toggle state persists between popup openings.
                        isSelectAll = !isSelectAll
                        if (isSelectAll) mDocumentAdapter.selectAll()
                        else mDocumentAdapter.deselectAll()
                    }
                    1 -> exitMultiple()
                }
            }
        })
        mTopPopup = builder
    }

    //传输方式选择弹窗
    private fun showTransMethodDialog() {
        // mDialogSheet is shared by several dialogs, and its view is replaced on each opening, so
        // only one of them shows at a time.
        mDialogSheet.setView(mDialogBottomTransferMethodBinding.root)
        mDialogSheet.setCancelable(true)
        mDialogSheet.setCancelableOnTouchOutside(true)
        mDialogSheet.show()
        setOnclickNoRepeat(
            arrayOf(
                mDialogBottomTransferMethodBinding.btnWiFi,
                mDialogBottomTransferMethodBinding.btnSendFile,
                mDialogBottomTransferMethodBinding.btnReceivedFile,
                mDialogBottomTransferMethodBinding.btnCancel
            )
        ) {
            when (it) {
                mDialogBottomTransferMethodBinding.btnWiFi -> {
                    mDialogSheet.dismiss()
                    // The current folder is passed on so the Wi-Fi transfer screen works in the
                    // same directory.
                    ARouter.getInstance()
                        .build(Uri.parse("/document/WifiTransferActivity"))
                        .withString("key_jump_select_folder_path", currentFolderPath)
                        .navigation()
                }

                mDialogBottomTransferMethodBinding.btnSendFile -> {
                    // Sending switches to transfer mode, shows the top bar and then enters
                    // multiple choice, in that order.
                    mDialogSheet.dismiss()
                    showTransferMode()
                    showTopPopup()
                    switchMultipleChoiceMode()
                }

                //接收文件
                mDialogBottomTransferMethodBinding.btnReceivedFile -> {
                    mDialogSheet.dismiss()
                    ARouter.getInstance().build(Uri.parse("/document/ConnectDeviceActivity")).navigation()
                }

                mDialogBottomTransferMethodBinding.btnCancel -> mDialogSheet.dismiss()
            }
        }
    }

}
