/*
 * Bottom-sheet dialog that collects feedback text with submit and cancel buttons and keeps its
 * content above the soft keyboard. onViewCreated styles the submit button and attaches an insets
 * listener, then wires the clicks and registers the dialog as a keyboard-state listener. onStart
 * then sets up the window. Keyboard height reaches the layout through window insets, while the
 * watcher callback only records a separate height.
 */
package com.nortalio.file.feature.mine.v.dialog

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gyf.immersionbar.ktx.navigationBarHeight
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.manager.KeyboardWatcher
import com.nortalio.file.feature.home.databinding.DialogBottomFeedbackBinding
import logging.Logger

class FeedbackBottomDialog : BaseBottomDialog<DialogBottomFeedbackBinding>(),
    KeyboardWatcher.SoftKeyboardStateListener {
    /**
     * Keyboard height minus navigation bar height, set on each keyboard-open callback; it starts
     * at 0 and is only read for logging.
     */
    var softInputHeight = 0
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogBottomFeedbackBinding {
        return DialogBottomFeedbackBinding.inflate(inflater, container, false)
    }

    private fun initClick() {
        mBinding.run {
            // One handler serves both buttons and branches on which view was clicked, so a new
            // button must be added both to this array and to the when.
            arrayOf<View>(btnSubmit, btnCancel).setOnclickNoRepeat {
                when (it) {
                    //提交反馈
                    btnSubmit -> {
                        // Validity is judged on trimmed text, so input of only spaces counts as
                        // empty and keeps the dialog open with a message.
                        if (etInputFeedback.textStringTrim().isNotEmpty()) {
                            ToastHelper.errorToast(requireActivity(), "已提交")
                            dismiss()
                        } else {
                            ToastHelper.errorToast(requireActivity(), "意见不能为空")
                        }
                    }
                    //取消
                    btnCancel -> {
                        dismiss()
                    }
                }
            }
        }

        // Makes the activity's keyboard watcher call onSoftKeyboardOpened and onSoftKeyboardClosed
        // on this dialog.
        KeyboardWatcher.with(requireActivity()).setListener(this)

    }

    private fun initRender() {


    }


    /**
     * Runs on every start, so these window settings are reapplied each time the dialog comes back.
     */
    override fun onStart() {
        super.onStart()
        dialog?.run {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            window?.run {
                setBackgroundDrawable(null)
                // On API 30 and above the window does not resize for the keyboard, so the insets
                // listener in initView is what lifts the content; older versions only ask for the
                // keyboard to show.
                setSoftInputMode(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                    } else {
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    }
                )
                attributes?.run {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }

        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        //获取布局行为
        if (bottomSheet != null) {
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)

            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initRender()
        initClick()
    }

    override fun dismiss() {
        super.dismiss()
        println("dismiss~~~")
    }

    override fun onStop() {
        super.onStop()
        println("onStop~~~")
    }


    private fun initView() {
        val  color = Color.parseColor("#2882DC")
        val originalColor = Color.BLACK
        // blendARGB with ratio 0.1 keeps 90% of the fixed color and mixes in 10% black per
        // channel, so a channel of 200 becomes 180, a slightly darker pressed shade.
        val calculatedColor = ColorUtils.blendARGB(color, originalColor, 0.1f)
        mBinding.run {
            btnSubmit.shapeDrawableBuilder
                .setSolidColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        com.nortalio.file.core.base.R.color.app_primary_color
                    )
                )
                .setSolidPressedColor(calculatedColor)
                .intoBackground()

            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                val isKeyboardOpen = insets.isVisible(WindowInsetsCompat.Type.ime())
                val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                Logger.log("imeHeight~$imeHeight;$softInputHeight")
                v.updateLayoutParams<MarginLayoutParams> {
                    // With the IME showing at a bottom inset of 800 px the root's bottom margin
                    // becomes 800; when the IME is hidden it is 0 whatever inset is reported.
                    bottomMargin = if (isKeyboardOpen) imeHeight else 0
                }
                insets
            }
        }


    }

    override fun onSoftKeyboardOpened(keyboardHeight: Int) {
        // For example a 900 px keyboard with a 120 px navigation bar gives 780.
        softInputHeight=keyboardHeight-navigationBarHeight
        println("onSoftKeyboardOpened;;;$isAdded:$softInputHeight")
    }

    override fun onSoftKeyboardClosed() {
        println("onSoftKeyboardClosed")
    }
}
