/*
 * A bottom-sheet dialog that asks for an archive password and passes it to the caller through
 * onUnzipCallback. onViewCreated runs initView, which installs an insets listener and styles the
 * unzip button, then initRender, then initClick, which focuses the field, shows the keyboard,
 * registers with KeyboardWatcher and wires both buttons. KeyboardWatcher reports the keyboard
 * height through onSoftKeyboardOpened, which stores it in softInputHeight. The insets listener
 * then reads that value to lift the root view. onStart makes the dialog cancelable and sets the
 * window's soft-input mode and size.
 */
package com.nortalio.file.core.common.dialog.sheet.sub

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.base.utils.keyboard.KeyboardUtils
import com.nortalio.file.core.common.databinding.DialogArchivePasswordBinding
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.manager.KeyboardWatcher
import logging.logger

class ArchiveInputPasswordBottomDialog : BaseBottomDialog<DialogArchivePasswordBinding>(),
    KeyboardWatcher.SoftKeyboardStateListener {

    /**
     * Invoked only from the unzip button: first argument is always true, second is the trimmed
     * non-empty password, third is a fixed label; invoking it does not dismiss the dialog.
     */
    var onUnzipCallback: ((Boolean, String, String) -> Unit)? = null

    /**
     * Keyboard height minus navigation bar height, stays 0 until KeyboardWatcher first reports, so
     * insets arriving earlier give a zero margin.
     */
    var softInputHeight = 0

    override fun dismiss() {
        super.dismiss()
        println("dismiss~~~")
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogArchivePasswordBinding {
        return DialogArchivePasswordBinding.inflate(inflater, container, false)
    }

    fun initClick() {
        with(mBinding) {
            etInputEditorContent.isFocusableInTouchMode = true
            // Focus must land on the field before showSoftInput so the keyboard opens for this
            // input.
            etInputEditorContent.requestFocus()
            KeyboardUtils.showSoftInput(etInputEditorContent)
            // Routes keyboard open and close events from the host activity to this dialog's
            // listener methods.
            KeyboardWatcher.with(requireActivity()).setListener(this@ArchiveInputPasswordBottomDialog)
            setOnclickNoRepeat(arrayOf(btnCancel, btnUnzip)) {
                when (it) {
                    btnCancel -> {
                        etInputEditorContent.clearFocus()
                        dismiss()
                    }

                    btnUnzip -> {
                        val password = etInputEditorContent.textStringTrim()
                        // Whitespace-only input such as "   " trims to empty, so the user gets an
                        // error toast and the callback is not called.
                        if (password.isNotEmpty()) {
                            onUnzipCallback?.invoke(true, password.toString(), "解压压缩包")
                        } else {
                            ToastHelper.errorToast(requireActivity(), "密码不能为空～")
                        }
                    }
                }
            }
        }
    }

    fun initView() {
        with(mBinding) {
            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                // 键盘的高度
                logger("imeHeight~${imeHeight};${softInputHeight}")
                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                // Uses the watcher-derived height rather than imeHeight from these insets; hiding
                // the keyboard resets the margin to 0.
                params.bottomMargin = if (imeVisible) softInputHeight else 0
                v.layoutParams = params
                // The insets are returned as received, so views below the root still get them.
                insets
            }
            // 颜色混合
            val color = ColorUtils.blendARGB(Color.parseColor("#2882DC"), Color.BLACK, 0.1f)
            btnUnzip.getShapeDrawableBuilder()
                .setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
                .setSolidPressedColor(color)
                .intoBackground()
        }
    }

    override fun onSoftKeyboardClosed() {
        println("onSoftKeyboardClosed")
    }

    override fun onSoftKeyboardOpened(keyboardHeight: Int) {
        // Example: a 900 px keyboard with a 120 px navigation bar gives softInputHeight 780.
        softInputHeight = keyboardHeight - this.navigationBarHeight
        println("onSoftKeyboardOpened;;;${isAdded}:${softInputHeight}")
    }

    override fun onStart() {
        super.onStart()
        // Back press and taps outside the sheet both dismiss it.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)

        val window = dialog?.window
        window?.setBackgroundDrawable(null)

        // On API 30 and above, ADJUST_NOTHING keeps the window from resizing, so the insets
        // listener's bottom margin does the lifting; older versions only request the keyboard be
        // visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
        } else {
            window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            )
        }
        // The sheet spans the full width and its height wraps the content.
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        // The safe cast yields null if the view is missing or is not a FrameLayout, which skips
        // the behaviour setup.
        val bottomSheet =
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout

        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)

            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {

                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }

            })
        }
    }

    override fun onStop() {
        super.onStop()
        println("onStop~~~")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView installs the insets listener before initClick opens the keyboard, so the first
        // keyboard insets reach the listener.
        initView()
        initRender()
        initClick()
    }

    fun initRender() {
    }

}
