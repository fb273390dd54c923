/*
 * Builder for a single-button notice dialog on BaseDialog.Builder. setTitle and setDesc fill the
 * inflated layout, and the only button closes the dialog before calling the optional listener.
 */
package com.nortalio.file.core.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import com.nortalio.file.core.base.base.BaseDialog
import com.nortalio.file.core.common.databinding.DialogHintBinding

/**
 * Title, text and one "确定" button, which closes the dialog and reports which = 1.
 */
class HintDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        /**
         * Public, so callers can reach views that have no setter.
         */
        val mDialogHintBinding = DialogHintBinding.inflate(LayoutInflater.from(context))

        private var mListener: ((BaseDialog?, Int) -> Unit)? = null

        init {
            setContentView(mDialogHintBinding.root)
            mDialogHintBinding.btnConfirm.setOnClickListener {
                val dialog = dialog
                dismiss()
                // which is always 1 here, the same confirm value CommonDialog uses, so one
                // listener of the same type can serve both dialogs.
                mListener?.invoke(dialog, 1)
            }
        }

        fun setTitle(title: CharSequence): Builder = apply {
            mDialogHintBinding.tvTitle.text = title
        }

        fun setDesc(desc: CharSequence): Builder = apply {
            mDialogHintBinding.tvContent.text = desc
        }

        fun setListener(listener: (dialog: BaseDialog?, which: Int) -> Unit): Builder = apply {
            mListener = listener
        }
    }
}
