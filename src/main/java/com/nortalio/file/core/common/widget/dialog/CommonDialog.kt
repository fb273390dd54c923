/*
 * Builder for a two-button confirmation dialog on top of BaseDialog.Builder. The setters fill the
 * inflated layout's title, text and button labels, and both buttons go through one handler. The
 * lambda listener hears either button, while OnListener hears only confirm. Both may be set, and
 * the lambda runs first.
 */
package com.nortalio.file.core.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import com.nortalio.file.core.base.base.BaseDialog
import com.nortalio.file.core.common.databinding.DialogCommonBinding

/**
 * Title, text and two buttons. The listener gets which = 0 for the left (cancel) button and 1 for
 * the right (confirm) button; the dialog closes first.
 */
class CommonDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        /**
         * Inflated once when the builder is created, and public, so callers can reach views the
         * setters do not cover.
         */
        val mDialogCommonBinding = DialogCommonBinding.inflate(LayoutInflater.from(context))

        private var mListener: ((BaseDialog?, Int) -> Unit)? = null
        private var mOnListener: OnListener? = null

        init {
            setContentView(mDialogCommonBinding.root)
            mDialogCommonBinding.btnCancel.setOnClickListener { onButton(0) }
            mDialogCommonBinding.btnConfirm.setOnClickListener { onButton(1) }
        }

        private fun onButton(which: Int) {
            val dialog = dialog
            dismiss()
            mListener?.invoke(dialog, which)
            // OnListener has only onConfirm, so the cancel button reaches callers only through the
            // lambda.
            if (which == 1) mOnListener?.onConfirm()
        }

        fun setTitle(title: CharSequence): Builder = apply {
            mDialogCommonBinding.tvTitle.text = title
        }

        fun setDesc(desc: CharSequence): Builder = apply {
            mDialogCommonBinding.tvDesc.text = desc
        }

        fun setCancel(cancelStr: CharSequence): Builder = apply {
            mDialogCommonBinding.btnCancel.text = cancelStr
        }

        fun setConfirm(confirmStr: CharSequence): Builder = apply {
            mDialogCommonBinding.btnConfirm.text = confirmStr
        }

        fun setListener(listener: (dialog: BaseDialog?, which: Int) -> Unit): Builder = apply {
            mListener = listener
        }

        fun setListener(listener: OnListener): Builder = apply {
            mOnListener = listener
        }
    }

    interface OnListener {
        fun onConfirm()
    }
}
