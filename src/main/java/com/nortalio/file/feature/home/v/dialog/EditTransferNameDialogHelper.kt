/*
 * Shows a full-width dialog anchored to the bottom of the screen for editing the transfer name.
 * The dialog is kept in an object-level field so dismissDialog can close it later. Each call to
 * showEditTransferNameDialog builds a new dialog and fills the text field with the current name
 * from AppConfig. It then shows the dialog and, 200 ms later, focuses the field and asks for the
 * soft keyboard. Confirm with non-empty trimmed text writes it to MMKV under "key_transfer_name",
 * passes it to the callback and closes the dialog; Cancel only closes it.
 */
package com.nortalio.file.feature.home.v.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.feature.home.databinding.DialogBottomEditTransferNameBinding

object EditTransferNameDialogHelper {

    /**
     * Null until the first show; each show call overwrites it without dismissing the earlier
     * dialog, so dismissDialog reaches only the latest one.
     */
    var editNameDialog: Dialog? = null

    fun dismissDialog() {
        // Does nothing when no dialog was ever created or the current one is already hidden.
        editNameDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    fun showEditTransferNameDialog(context: Context, onEditTransferNameCallback: ((String) -> Unit)?) {
        // The context must be able to host a window (an Activity), since the Dialog is created and
        // shown with it.
        editNameDialog = Dialog(context, R.style.AppDialogTheme)
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootBinding = DialogBottomEditTransferNameBinding.inflate(layoutInflater)
        editNameDialog?.setContentView(rootBinding.root)
        //设置dialog的外部能否被点击
        editNameDialog?.setCanceledOnTouchOutside(true)
        //是否可以返回操作
        editNameDialog?.setCancelable(true)
        // window may be null, in which case the dialog keeps its theme's default width, position
        // and dim.
        editNameDialog?.window?.let { window ->
            val lp = window.attributes
            //设置宽度
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT // 设置 Dialog 的宽度
            // 设置 Dialog 在底部
            window.setGravity(Gravity.BOTTOM)
            // Assigning the attributes back is what applies the MATCH_PARENT width to the window.
            window.attributes = lp
            // 设置背景透明度
            window.setDimAmount(0.2f)
        }

        // The name is read from AppConfig twice: once here for the field's text and once below for
        // the cursor position.
        rootBinding.etInputName.setText(AppConfig.getTransferName().toEditable())

        val sourceString = AppConfig.getTransferName()
        val sourceEditable = sourceString.toEditable()
        // 获取最后一个点的索引
        val lastIndex = sourceEditable.lastIndexOf(".")

        // Places the cursor before the last dot, e.g. "Phone.v2" has lastIndexOf(".") = 5, so the
        // cursor lands before ".v2"; "Phone" has no dot, so it goes to the end at 5.
        rootBinding.etInputName.setSelection(if (lastIndex != -1) lastIndex else sourceEditable.length)

        // The dialog is shown before the delayed block so the field is attached to a visible
        // window when focus and showSoftInput run.
        editNameDialog?.show()
        //拉起键盘, 延迟200毫秒
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs on the main looper even if the dialog was dismissed within the 200 ms.
            rootBinding.etInputName.isFocusable = true
            rootBinding.etInputName.isFocusableInTouchMode = true
            rootBinding.etInputName.requestFocus()
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // InputMethodManager.SHOW_IMPLICIT 不明确请求用户打开键盘
            inputManager.showSoftInput(rootBinding.etInputName, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
        // 设置背景选择器
        val blendColor = ColorUtils.blendARGB(Color.parseColor("#2882DC"), Color.BLACK, 0.1f)
        // Normal state uses app_primary_color; the pressed state uses #2882DC blended 10% toward
        // black.
        rootBinding.btnConfirm.shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(context, R.color.app_primary_color))
            .setSolidPressedColor(blendColor)
            .intoBackground()
        // 显式绑定点击事件
        setOnclickNoRepeat(rootBinding.btnCancel, rootBinding.btnConfirm) {
            // The single listener tells the two buttons apart by comparing the clicked view with
            // the binding's views.
            if (it == rootBinding.btnConfirm) {
                val inputName = rootBinding.etInputName.textStringTrim()
                // Whitespace-only input trims to empty, so the error toast shows and the dialog
                // stays open.
                if (inputName.isNotEmpty()) {
                    // The same trimmed value is stored first, then given to the callback, then the
                    // dialog is closed.
                    MMKVUtil.getInstance().encode("key_transfer_name", inputName)
                    onEditTransferNameCallback?.invoke(inputName.toString())
                    dismissDialog()
                } else {
                    ToastHelper.errorToast(context, "意见不能为空")
                }
            } else if (it == rootBinding.btnCancel) {
                dismissDialog()
            }
        }
    }

}
