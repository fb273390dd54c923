/*
 * Builder on BaseDialog.Builder whose setters fill the inflated layout's title, body and button
 * label. The copy button is wired once in init, so a later setDesc still decides what gets copied.
 */
package com.nortalio.file.core.common.widget.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import com.nortalio.file.core.base.base.BaseDialog
import com.nortalio.file.core.common.databinding.DialogMessageBinding
import com.nortalio.file.core.common.helper.ToastHelper

/**
 * Shows a received text. Its button copies the text to the clipboard, closes the dialog and
 * reports which = 1.
 */
class MessageDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        val mDialogMessageBinding = DialogMessageBinding.inflate(LayoutInflater.from(context))

        private var mListener: ((BaseDialog?, Int) -> Unit)? = null

        init {
            setContentView(mDialogMessageBinding.root)
            mDialogMessageBinding.btnCopy.setOnClickListener {
                // Read at click time, so the copied text is the current body as set by setDesc.
                val text = mDialogMessageBinding.tvContent.text
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // "message" is only the clip's label; the body text is the clip's content.
                clipboard.setPrimaryClip(ClipData.newPlainText("message", text))
                ToastHelper.successToast(context, "已复制")
                val dialog = dialog
                dismiss()
                // The listener runs after the copy and the toast, so it finds the clipboard
                // already set.
                mListener?.invoke(dialog, 1)
            }
        }

        fun setTitle(title: CharSequence): Builder = apply {
            mDialogMessageBinding.tvTitle.text = title
        }

        fun setDesc(desc: CharSequence): Builder = apply {
            mDialogMessageBinding.tvContent.text = desc
        }

        fun setBtnDesc(text: CharSequence): Builder = apply {
            mDialogMessageBinding.btnCopy.text = text
        }

        fun setListener(listener: (dialog: BaseDialog?, which: Int) -> Unit): Builder = apply {
            mListener = listener
        }
    }
}
