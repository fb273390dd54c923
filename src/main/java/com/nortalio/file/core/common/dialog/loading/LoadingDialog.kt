/*
 * A builder that applies the loading dialog theme and the inflated layout. Callers can set the
 * status text while building, or change it later through the kept binding.
 */
package com.nortalio.file.core.common.dialog.loading

import android.content.Context
import android.view.LayoutInflater
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseDialog
import com.nortalio.file.core.common.databinding.DialogLoadingBinding

/**
 * Spinner with a message, e.g. "加载中...". The message can be changed while it shows.
 */
class LoadingDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        val mDialogLoadingBinding = DialogLoadingBinding.inflate(LayoutInflater.from(context))

        init {
            setThemeStyle(R.style.AppTheme_Loading_Dialog)
            setContentView(mDialogLoadingBinding.root)
        }

        fun setMessage(message: CharSequence): Builder = apply {
            mDialogLoadingBinding.tvStatusDesc.text = message
        }

        /**
         * Unlike setMessage, it returns nothing, for use after the dialog is shown rather than
         * inside a build chain.
         */
        fun updateMessage(message: CharSequence) {
            mDialogLoadingBinding.tvStatusDesc.text = message
        }
    }
}
