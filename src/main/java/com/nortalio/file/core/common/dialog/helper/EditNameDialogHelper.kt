/*
 * Shows a bottom-anchored dialog, built on the current activity, with one text field for entering
 * a name, and passes the trimmed text to a callback. showEditTransferNameDialog stores each new
 * dialog in editNameDialog, and dismissDialog acts only on that stored one. The field's prefill
 * and cursor position depend on type. Focus and the soft keyboard are requested 150 ms after the
 * dialog is shown.
 */
package com.nortalio.file.core.common.dialog.helper

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.common.databinding.DialogBottomEditTransferNameBinding
import com.nortalio.file.core.common.helper.ToastHelper

object EditNameDialogHelper {
    /**
     * Holds the most recently created dialog, so a later call to showEditTransferNameDialog
     * replaces the reference to an earlier one.
     */
    var editNameDialog: Dialog? = null

    /**
     * Does nothing when no dialog has been created or the stored one is no longer showing.
     */
    fun dismissDialog() {
        editNameDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /*
    **type--->0：只有hint
    **1：输入框内容为title，光标定位到末尾
    **2：输入框内容为hint，此时光标定位到hint的最后一个"."之前，即后缀名前面
    **3：输入框内容为hint，光标定位到末尾
    */
    fun showEditTransferNameDialog(
        type: Int = 0,
        title: String,
        hint: String,
        onEditTransferNameCallback: ((String) -> Unit)?
    ) {
        val activity = ActivityManager2.getInstance().currentActivity()
        editNameDialog = Dialog(activity, R.style.AppDialogTheme)
        val view = DialogBottomEditTransferNameBinding.inflate(activity.layoutInflater)
        view.tvTransfer.text = title
        // Example for type 2: with hint "report.final.pdf", lastIndexOf returns 12, so the cursor
        // sits just before ".pdf". With no dot, the cursor goes to the end. A type outside 0–3
        // leaves the field empty and sets no hint.
        when (type) {
            0 -> {
                view.etInputName.hint = hint
            }

            1 -> {
                view.etInputName.text = title.toEditable()
                view.etInputName.setSelection(title.toEditable().length)
            }

            2 -> {
                view.etInputName.text = hint.toEditable()
                val index = hint.lastIndexOf(".")
                if (index != -1) {
                    view.etInputName.setSelection(index)
                } else {
                    view.etInputName.setSelection(hint.length)
                }
            }

            3 -> {
                view.etInputName.text = hint.toEditable()
                view.etInputName.setSelection(hint.toEditable().length)
            }
        }
        editNameDialog?.setContentView(view.root)
        editNameDialog?.setCanceledOnTouchOutside(true)
        editNameDialog?.setCancelable(true)
        // Writing the attributes back applies the MATCH_PARENT width, so together with bottom
        // gravity the dialog spans the bottom edge of the screen.
        val window = editNameDialog?.window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            window.setGravity(Gravity.BOTTOM)
            window.attributes = layoutParams
            window.setDimAmount(0.2f)
        }
        editNameDialog?.show()

        // The delay gives the just-shown dialog window time to attach, because showSoftInput works
        // on a focused view in a visible window.
        Handler(Looper.getMainLooper()).postDelayed({
            view.etInputName.isFocusable = true
            view.etInputName.isFocusableInTouchMode = true
            view.etInputName.requestFocus()
            val inputManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(view.etInputName, InputMethodManager.SHOW_IMPLICIT)
        }, 150)

        // The pressed color is the fixed base color mixed with 10% black. The normal color comes
        // from the app's primary color resource.
        val color =
            ColorUtils.blendARGB(Color.parseColor("#2882DC"), Color.BLACK, 0.1F)
        view.btnConfirm.shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(activity, R.color.app_primary_color))
            .setSolidPressedColor(color)
            .intoBackground()

        // The clicked view decides the action. An empty or whitespace-only entry keeps the dialog
        // open and shows an error toast. A non-empty entry invokes the callback before the dialog
        // is dismissed.
        setOnclickNoRepeat(arrayOf(view.btnCancel, view.btnConfirm)) {
            when (it) {
                view.btnConfirm -> {
                    val trim = view.etInputName.textStringTrim()
                    if (trim.isNotEmpty()) {
                        onEditTransferNameCallback?.invoke(trim.toString())
                        dismissDialog()
                    } else {
                        ToastHelper.errorToast(activity, "请输入名称")
                    }
                }

                view.btnCancel -> {
                    dismissDialog()
                }
            }
        }
    }
}
