/*
 * Wraps a BottomSheetDialog whose content is a FrameLayout chosen by useNewDesign. Callers put
 * their view in with setView, adjust cancel behaviour, then call show and dismiss. The setters
 * return the sheet for chaining.
 */
package com.nortalio.file.core.common.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.databinding.LayoutDialogSheetBinding
import com.nortalio.file.core.common.databinding.LayoutDialogSheetV2Binding

/**
 * Bottom sheet that shows whatever view a screen gives it. One sheet is reused by several menus of
 * a screen, so setView replaces the content each time.
 *
 * @param useNewDesign true for the v2 container
 */
class DialogSheet @JvmOverloads constructor(context: Context, useNewDesign: Boolean = true) {

    /**
     * Styled by the app's bottom sheet theme; created once per DialogSheet and reused for every
     * view.
     */
    private val dialog = BottomSheetDialog(context, R.style.AppTheme_BottomSheetDialog)

    private val container: FrameLayout = if (useNewDesign) {
        LayoutDialogSheetV2Binding.inflate(LayoutInflater.from(context)).root as FrameLayout
    } else {
        LayoutDialogSheetBinding.inflate(LayoutInflater.from(context)).root as FrameLayout
    }

    init {
        dialog.setContentView(container)
    }

    /**
     * The view is detached from any old parent first, because addView throws for a view that
     * already has a parent; this lets the same view be passed again.
     */
    fun setView(view: View): DialogSheet = apply {
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    fun setCancelable(cancelable: Boolean): DialogSheet = apply {
        dialog.setCancelable(cancelable)
    }

    fun setCancelableOnTouchOutside(cancelable: Boolean): DialogSheet = apply {
        dialog.setCanceledOnTouchOutside(cancelable)
    }

    /**
     * show and dismiss check isShowing, so repeated calls do nothing extra.
     */
    fun show() {
        if (!dialog.isShowing) dialog.show()
    }

    fun dismiss() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
