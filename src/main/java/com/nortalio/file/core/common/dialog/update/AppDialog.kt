/*
 * showDialog builds a new Dialog from an UpdateDialog's context, style, gravity, dim and size
 * settings, keeps it in mDialog and shows it. dismissDialog closes it and forgets it. Because
 * showDialog dismisses any previous dialog first, at most one dialog is tracked at a time.
 */
package com.nortalio.file.core.common.dialog.update

import android.app.Dialog
import android.view.View
import android.view.WindowManager

/**
 * Shows one UpdateDialog at a time as a plain Dialog. Buttons the UpdateDialog gives no listener
 * fall back to mOnClickDismissDialog, which closes it.
 */
object AppDialog {

    private var mDialog: Dialog? = null

    @JvmField
    val mOnClickDismissDialog = View.OnClickListener { dismissDialog() }

    fun showDialog(updateDialog: UpdateDialog) {
        dismissDialog()
        val dialog = Dialog(updateDialog.context, updateDialog.dialogStyle)
        dialog.setContentView(updateDialog.bindViews())
        // Back presses and outside touches do not close it, so it closes through its buttons or
        // through dismissDialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.let { window ->
            val params = window.attributes
            params.gravity = updateDialog.gravity
            params.dimAmount = updateDialog.dimAmount
            params.windowAnimations = updateDialog.animStyle
            // A width or height of 0 or less means wrap content; for example, a width of 0 gives
            // WRAP_CONTENT.
            params.width = if (updateDialog.width > 0) updateDialog.width else WindowManager.LayoutParams.WRAP_CONTENT
            params.height = if (updateDialog.height > 0) updateDialog.height else WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        mDialog = dialog
        dialog.show()
    }

    fun dismissDialog() {
        mDialog?.let { if (it.isShowing) it.dismiss() }
        mDialog = null
    }
}
