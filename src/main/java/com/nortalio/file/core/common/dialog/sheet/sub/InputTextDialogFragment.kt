/*
 * Asks the user for one line of text in a full-width window pinned to the bottom, and returns it
 * through a confirm callback. All settings and callbacks reach the fragment only through the
 * nested Builder, which writes them into private fields before showNow. In onViewCreated the
 * window is configured, the buttons and the keyboard listener are wired, and the stored hint, text
 * and title are applied. Confirm passes the current text and then dismisses. Cancel runs its
 * callback and dismisses. Closing the soft keyboard also dismisses. In rename mode (isCreate
 * false) the existing name is pre-selected with a file or folder helper chosen by isDir.
 */
package com.nortalio.file.core.common.dialog.sheet.sub

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.ext.getColor
import com.nortalio.file.core.base.ext.px2dp
import com.nortalio.file.core.base.ext.toEditable
import com.nortalio.file.core.common.databinding.LayoutDialogInputTextBinding
import com.nortalio.file.core.common.ext.selectFileNameBody
import com.nortalio.file.core.common.ext.selectFolderName
import com.nortalio.file.core.common.manager.KeyboardWatcher
import com.nortalio.file.core.common.utils.SpannableStringUtils

class InputTextDialogFragment : DialogFragment(), KeyboardWatcher.SoftKeyboardStateListener {
    private var hintText: String? = null
    private var inputText: String? = null
    private var titleDesc: String? = null
    private var confirmCallback: ((String) -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null
    private var isCreate = false
    private var isDir = false

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private lateinit var binding: LayoutDialogInputTextBinding

    /**
     * When a drag starts, the sheet is forced back to expanded so it cannot be dragged away; while
     * bottomSheetBehavior is null this does nothing.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // 可以在这里处理滑动偏移量

        }
    }

    private fun initBottomWindow() {
        dialog?.window?.apply {
            setBackgroundDrawable(null)
            setWindowAnimations(R.style.BottomInputAnimation)
            // From API 30 the window is neither resized nor panned for the keyboard, and the
            // keyboard is asked to show on open. Below API 30 only the show-keyboard flag is set.
            setSoftInputMode(if (Build.VERSION.SDK_INT >= 30) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE else WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    private fun initCallback() {
        val decorView = requireActivity()
        // The watcher is attached through the activity and reports to this fragment, so
        // onSoftKeyboardClosed below can close the dialog.
        KeyboardWatcher.with(decorView).setListener(this@InputTextDialogFragment)

        binding.btnConfirm.setOnClickListener {
            // The text is read at click time, so it includes any edits, and the callback runs
            // before the dialog closes.
            confirmCallback?.invoke(binding.etInputEditorContent.text.toString())
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            cancelCallback?.invoke()
            dismiss()
        }
    }

    private fun initView() {
        hintText?.let {
            binding.etInputEditorContent.hint = it
        }
        inputText?.let {
            binding.etInputEditorContent.text = it.toEditable()
        }
        titleDesc?.let {
            // A title without the folder word becomes two spans: the title at size 14 in the
            // normal text color, then a format note in the hint color that appears only in create
            // mode. A title containing that word is set as plain text.
            if (!it.contains("文件夹")) {
                SpannableStringUtils.with(binding.tvInputTitleDesc).append("${it}\t").setFontSize(14, true)
                    .setForegroundColor(getColor(R.color.app_text_color))
                    .append(if (isCreate) "支持创建的格式(.txt)" else "")
                    .setForegroundColor(getColor(R.color.app_text_hint_color)).create()
            } else {
                binding.tvInputTitleDesc.text = it
            }
        }

        // Focusing the field lets the visible-keyboard soft input mode open the keyboard on this
        // editor.
        binding.etInputEditorContent.requestFocus()
        binding.etInputEditorContent.isFocusableInTouchMode = true


        val grayColor = ColorUtils.blendARGB(Color.parseColor("#2882DC"), Color.BLACK, 0.1f)
        binding.btnConfirm.shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(grayColor).intoBackground()


        //创建时不选中
        if (!isCreate) {
            //执行选中
            if (isDir) {
                // Rename mode requires a non-blank setInputText. Blank text is ignored by the
                // setter, so inputText would stay null here and the !! would throw.
                binding.etInputEditorContent.selectFolderName(inputText!!)
            } else {
                binding.etInputEditorContent.selectFileNameBody(inputText!!)
            }
            binding.etInputEditorContent.isSelected = true
        }
    }

    private fun setCancelCallback(block: () -> Unit) {
        cancelCallback = block
    }

    private fun setConfirmCallback(block: (String) -> Unit) {
        confirmCallback = block
    }

    private fun setCreate(isCr: Boolean, isD: Boolean) {
        isCreate = isCr
        isDir = isD
    }

    /**
     * A blank hint is dropped, so the hint from the layout stays in place. The same rule applies
     * to the input text and the title below.
     */
    private fun setHintText(hint: String) {
        if (hint.isNotBlank()) {
            hintText = hint
        }
    }

    private fun setInputText(text: String) {
        if (text.isNotBlank()) {
            inputText = text
        }
    }

    private fun setTitleDesc(title: String) {
        if (title.isNotBlank()) {
            titleDesc = title
        }
    }

    /**
     * The fragment is created as soon as the Builder is created, and each setter writes straight
     * into it. One Builder therefore configures and shows exactly one dialog instance.
     */
    class Builder {
        private val dialog = InputTextDialogFragment()
        fun setCancelCallback(block: () -> Unit): Builder {
            this.dialog.setCancelCallback(block)
            return this
        }

        fun setConfirmCallback(block: ((String) -> Unit)): Builder {
            this.dialog.setConfirmCallback(block)
            return this
        }

        /**
         * isCreate true skips the pre-selection and adds the format note. isDir chooses between
         * the folder and file selection helpers.
         */
        fun setDefaultParams(isCreate: Boolean,isDir:Boolean): Builder {
            this.dialog.setCreate(isCreate,isDir)
            return this
        }

        fun setInputHint(hint: String): Builder {
            this.dialog.setHintText(hint)
            return this
        }

        fun setInputText(text: String): Builder {
            this.dialog.setInputText(text)
            return this
        }

        fun setTitleDesc(title: String): Builder {
            this.dialog.setTitleDesc(title)
            return this
        }


        /**
         * showNow commits the transaction immediately, so the fields set through the Builder are
         * already in place when onViewCreated reads them.
         */
        fun showNow(fragmentManager: FragmentManager, tag: String = "input") {
            this.dialog.showNow(fragmentManager, tag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, for the bottom-sheet theme to
        // apply to it.
        setStyle(
            STYLE_NORMAL,
            com.nortalio.file.core.common.R.style.BottomSheetDialogFragment
        ) // Set the desired theme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = LayoutDialogInputTextBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onSoftKeyboardClosed() {
        // Hiding the keyboard closes the dialog without running cancelCallback.
        dismiss()
    }

    override fun onSoftKeyboardOpened(keyboardHeight: Int) {
        // Only logs the keyboard height, converted to dp.
        println("keyboardHeight = ${keyboardHeight.px2dp()}")
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A fragment that the system recreates has lost the Builder's fields and callbacks, so it
        // closes instead of showing an input that does nothing.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        // The window is set up first, then the listeners, then the content. Focusing the field
        // last lets the keyboard open under the soft input mode already set.
        initBottomWindow()
        initCallback()
        initView()
    }

}
