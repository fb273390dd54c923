/*
 * A builder that inflates the progress layout as the dialog content. setProgress writes the same
 * integer to the bar and to the percentage text, then returns the builder typed as the subclass
 * for chaining.
 */
package com.nortalio.file.core.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import com.nortalio.file.core.base.base.BaseDialog
import com.nortalio.file.core.common.databinding.DialogProgressBinding

/**
 * Progress of a long task (e.g. unpacking) as a bar and a percentage.
 */
class ProgressDialog {

    open class Builder<B : Builder<B>>(context: Context) : BaseDialog.Builder<B>(context) {

        val mDialogProgressBinding = DialogProgressBinding.inflate(LayoutInflater.from(context))

        init {
            setContentView(mDialogProgressBinding.root)
            // With max at 100, the value passed to setProgress reads directly as a percent: 42
            // fills 42% of the bar and shows "42%". The text shows the raw number even outside
            // 0..100.
            mDialogProgressBinding.progressBar.max = 100
        }

        @SuppressLint("SetTextI18n")
        @Suppress("UNCHECKED_CAST")
        fun setProgress(progress: Int): B {
            mDialogProgressBinding.progressBar.progress = progress
            mDialogProgressBinding.tvProgress.text = "$progress%"
            return this as B
        }
    }
}
