/*
 * A bottom-sheet dialog where the user picks Zip or 7z, optionally switches on encryption with a
 * password, and sends the choices through compressionCallback. onCreate applies the sheet style,
 * and onViewCreated sets the status bar. initView styles the compress button and installs
 * keyboard-hide detection that dismisses the dialog. It uses a window-insets animation callback on
 * API 30 and above, and a global layout listener below that. initClick sets the defaults and wires
 * the radio groups, the encryption switch and both buttons. Those listeners write compressionMode,
 * isEncrypted and password, which are read when compress is tapped.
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
import com.nortalio.file.core.base.base.BaseBottomDialog
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.databinding.DialogBottomCompressModeBinding
import logging.logger
import kotlin.math.abs
import com.nortalio.file.core.base.R as BaseR

class ArchivePackBottomDialog : BaseBottomDialog<DialogBottomCompressModeBinding>() {

    /**
     * Arguments are the format (0 or 1), the encryption flag and password, which starts null and
     * is written only when encryption is on at click time.
     */
    var compressionCallback: ((Int, Boolean, String?) -> Unit)? = null
    private var compressionMode = 0 // 0:Zip 1:7z
    private var isEncrypted = false // 是否启用加密
    private var password: String? = null // 加密密码

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogBottomCompressModeBinding {
        return DialogBottomCompressModeBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is created, to take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives a white status bar with dark icons.
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.white).init()
        initView()
        initRender()
        initClick()
    }

    private fun initClick() {
        // 初始化默认选中状态
        mBinding.rgCompressMode.check(R.id.btnZip)
        mBinding.rgCompressLevel.check(R.id.btnStore)

        // 监听压缩格式选择
        mBinding.rgCompressMode.setOnCheckedChangeListener { _, checkedId ->
            compressionMode = when (checkedId) {
                R.id.btnZip -> 0
                R.id.btn7z -> 1
                else -> compressionMode
            }
        }

        // 监听压缩level选择
        mBinding.rgCompressLevel.setOnCheckedChangeListener { _, _ ->
        }

        // 监听加密开关
        mBinding.btnPasswordMode.setOnCheckedChangeListener { _, checked ->
            isEncrypted = checked
            // The password field is shown only while the switch is on.
            mBinding. etPassword.visibility = if (isEncrypted) View.VISIBLE else View.GONE
            mBinding.etPassword.requestFocus()
            mBinding.etPassword.isFocusableInTouchMode = true
        }

        // 点击事件
        setOnclickNoRepeat(arrayOf(mBinding.btnCompress, mBinding.btnCancel)) {
            when (it) {
                mBinding.btnCompress -> {
                    // 处理压缩逻辑
                    if (isEncrypted) {
                        password = mBinding.etPassword.text.toString().trim()
                        // When encrypted with an empty trimmed password, this only logs and
                        // returns, without calling the callback or showing a message.
                        if (password.isNullOrEmpty()) {
                            logger("请输入压缩密码")
                            return@setOnclickNoRepeat
                        }
                    }
                    // The callback does not dismiss the dialog; dismissal is left to the cancel
                    // button or a keyboard hide.
                    compressionCallback?.invoke(
                        compressionMode,
                        isEncrypted,
                        password
                    )

                }

                mBinding.btnCancel -> dismiss()
            }
        }
    }

    private fun initView() {
        // 颜色混合
        val color = ColorUtils.blendARGB(Color.parseColor("#2882DC"), Color.BLACK, 0.1f)
        mBinding.btnCompress.getShapeDrawableBuilder()
            .setSolidColor(ContextCompat.getColor(requireActivity(), BaseR.color.app_primary_color))
            .setSolidPressedColor(color)
            .intoBackground()
        // 键盘弹出/收起监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewCompat.setWindowInsetsAnimationCallback(mBinding.root,
                object : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {
                    private var startHeight = 0

                    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
                        // Recorded only on the first prepare, while the value is still 0.
                        if (startHeight == 0) {
                            startHeight = mBinding.root.height
                        }
                    }

                    private var lastDiffH = 0
                    override fun onProgress(
                        insets: WindowInsetsCompat,
                        runningAnimations: MutableList<WindowInsetsAnimationCompat>
                    ): WindowInsetsCompat {
                        val imeInset = insets.getInsets(WindowInsetsCompat.Type.ime())
                        val systemBarInset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                        // Subtracts system-bar insets from IME insets on each side, and the max
                        // with NONE clamps negatives to 0. Example: IME bottom 900, bar bottom
                        // 120, bar top 80 gives top 0, bottom 780, so diffH is 780.
                        val finallyInset = Insets.subtract(imeInset, systemBarInset)
                        val navBarVisible = Insets.max(finallyInset, Insets.NONE)
                        val diffH = abs(navBarVisible.top - navBarVisible.bottom)
                        val params = mBinding.etPassword.layoutParams as ViewGroup.MarginLayoutParams
                        // The password field's bottom margin follows the keyboard frame by frame.
                        params.bottomMargin = diffH
                        mBinding.etPassword.layoutParams = params
                        // Any frame where diffH shrinks, such as 780 followed by 700, counts as
                        // the keyboard hiding. The dialog is dismissed and the callback is removed
                        // so it cannot fire again.
                        if (diffH < lastDiffH) {
                            // 软键盘收起时关闭弹窗并移除监听
                            dismiss()
                            ViewCompat.setWindowInsetsAnimationCallback(mBinding.root, null)
                        }
                        // Updated after the comparison so the next frame compares against this
                        // one.
                        lastDiffH = diffH
                        return insets
                    }
                })

        } else {
            // Fallback below API 30: checks the IME inset on every layout pass.
            mBinding.root.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    // The IME bottom inset seen on the previous layout pass, 0 before any
                    // keyboard.
                    var lastBottom: Int = 0

                    override fun onGlobalLayout() {
                        // 使用 WindowInsets 获取真实的键盘状态
                        val windowInsets = ViewCompat.getRootWindowInsets(mBinding.root)
                        windowInsets?.let { insets ->
                            // 获取输入法(键盘)高度
                            val imeBottom =
                                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                            // Requiring a non-zero previous value means the first layout without a
                            // keyboard does not dismiss; only a change such as 850 to 0 does.
                            if (lastBottom != 0 && imeBottom == 0) {
                                // 键盘隐藏 用移除该监听 && 关闭DialogBottom
                                dismiss()
                                //移除键盘监听
                                mBinding.root.viewTreeObserver
                                    .removeOnGlobalLayoutListener(this)
                            }
                            // Stored on every pass so the next pass can tell whether the keyboard
                            // just went from shown to hidden.
                            lastBottom = imeBottom
                        }
                    }
                })
        }

    }

    private fun initRender() {}
}
