/*
 * Bottom sheet that asks for an archive password, passes it to unCompressionCallback when Unzip is
 * tapped, and dismisses on Cancel. onViewCreated styles the system bars first. It then runs
 * initView, initRender and initClick in that order, and all three read mBinding, so they need the
 * inflated binding. initView also tracks the soft keyboard: on API 30 and up through a
 * window-insets animation callback, and below that through a global layout listener. Either way
 * the sheet dismisses itself once the keyboard closes, and on API 30 and up the password field is
 * also lifted by the keyboard height.
 */
package com.nortalio.file.core.common.dialog.sheet.sub

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

import com.gyf.immersionbar.ImmersionBar
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.getColor
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.common.databinding.DialogBottomUnzipBinding
import com.nortalio.file.core.common.utils.SpannableStringUtils

import kotlin.math.abs

/**
 * 底部解压压缩包弹框
 *
 */
class ArchiveUnpackBottomDialog : BaseBottomDialog<DialogBottomUnzipBinding>() {

    //解压回调
    var unCompressionCallback: ((String) -> Unit)? = null

    /**
     * Inflates without attaching to container, so the base dialog decides where the root view
     * goes.
     */
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogBottomUnzipBinding {
        return DialogBottomUnzipBinding.inflate(inflater, container,  false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置底部对话框沉浸式效果
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(com.nortalio.file.core.common.R.color.white)
            .navigationBarDarkIcon(true)
            .init()

        initView()
        initRender()
        initClick()
    }

    fun initClick() {
        setOnclickNoRepeat(arrayOf(mBinding.btnUnzip, mBinding.btnCancel)) {
            when (it) {
                // Unzip hands the entered password to the callback; the dialog stays open.
                mBinding.btnUnzip -> {
                    unCompressionCallback?.invoke(mBinding.etPassword.text.toString())
                }

                mBinding.btnCancel -> {
                    dismiss()
                }
            }
        }
    }

    fun initView() {
        val color = Color.parseColor("#2882DC")
        // The pressed state is the fixed colour blended 10% toward black, while the normal fill
        // comes from the app's primary colour resource.
        val pressedColor = ColorUtils.blendARGB(color, Color.BLACK, 0.1f)

        mBinding.btnUnzip.shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(requireActivity(), R.color.app_primary_color))
            .setSolidPressedColor(pressedColor)
            .intoBackground()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewCompat.setWindowInsetsAnimationCallback(
                mBinding.root,
                object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {
                    // Keyboard offset from the previous frame; a smaller value on the next frame
                    // means the keyboard is closing.
                    private var lastDiffH: Int = 0
                    private var startHeight: Int = 0

                    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
                        // Zero means not yet recorded, so only the first animation's height is
                        // kept.
                        if (startHeight == 0) {
                            startHeight = mBinding.root.height
                        }
                    }

                    override fun onProgress(
                        insets: WindowInsetsCompat,
                        runningAnimations: List<WindowInsetsAnimationCompat>
                    ): WindowInsetsCompat {
                        //获取输入法高度 和 底部虚拟按键的高度的差
                        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
                        val navigation = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                        // Subtracting the system-bar insets from the IME insets and clamping at
                        // zero leaves only the keyboard part above the navigation bar. For
                        // example, an IME bottom of 900 and a bar bottom of 120 give a bottom of
                        // 780. The top inset goes negative and is clamped to 0.
                        val subtract = Insets.max(
                            Insets.subtract(ime, navigation),
                            Insets.NONE
                        )

                        // With the example above, |0 - 780| = 780 px becomes the field's bottom
                        // margin.
                        val diffH = abs(subtract.top - subtract.bottom)

                        val layoutParams =
                            (mBinding.etPassword.layoutParams) as (ViewGroup.MarginLayoutParams)

                        layoutParams.bottomMargin = diffH
                        mBinding.etPassword.layoutParams = layoutParams

                        // The first frame where the offset shrinks dismisses the sheet, and the
                        // callback is cleared so later inset animations don't call dismiss again.
                        if (diffH < lastDiffH) {
                            dismiss()
                            ViewCompat.setWindowInsetsAnimationCallback(mBinding.root, null)
                        }
                        lastDiffH = diffH

                        return insets
                    }
                })
        } else {
            // Below API 30 there is no animation callback, so each layout pass checks the current
            // IME bottom inset instead.
            mBinding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                var lastBottom = 0

                override fun onGlobalLayout() {
                    val rootWindowInsets = ViewCompat.getRootWindowInsets(mBinding.root)
                    if (rootWindowInsets != null) {
                        val ime = rootWindowInsets.getInsets(WindowInsetsCompat.Type.ime())

                        // A nonzero previous inset followed by zero means the keyboard was shown
                        // and then hidden. The listener removes itself so it runs dismiss only
                        // once.
                        if (lastBottom != 0 && ime.bottom == 0) {
                            this@ArchiveUnpackBottomDialog.dismiss()
                            mBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }

                        lastBottom = ime.bottom
                    }
                }
            })
        }
    }


    /**
     * Builds the label in two spans: the first at size 13 in the normal text colour, then the list
     * of types in the hint colour.
     */
    fun initRender() {
        SpannableStringUtils.with(mBinding.tvSupportTypeDesc)
            .append("支持解压类型\t")
            .setFontSize(13, true)
            .setForegroundColor(getColor(R.color.app_text_color))
            .append("(7z、zip、rar)")
            .setForegroundColor(getColor(R.color.app_text_hint_color))
            .create()
    }

}
