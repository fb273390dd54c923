/*
 * Shows a bottom-anchored, full-width feedback dialog that closes only through its Cancel or
 * Submit button. The dialog is kept in an object-level field that dismissDialog closes. Showing it
 * also focuses the input field 200 ms later and requests the soft keyboard. Submit with non-empty
 * trimmed text shows a success toast and closes the dialog; the text itself is not stored or sent
 * anywhere in this code. tryPenetrateConnect stands apart from the dialog and only opens a
 * connection through TcpManager with fixed options.
 */
package com.nortalio.file.feature.home.v.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.nortalio.file.core.base.R
import com.nortalio.file.core.base.ext.setOnclickNoRepeat
import com.nortalio.file.core.base.ext.textStringTrim
import com.nortalio.file.core.common.helper.ToastHelper
import com.nortalio.file.core.common.utils.socket.manager.TcpManager
import com.nortalio.file.feature.home.databinding.DialogBottomFeedbackBinding

object FeedbackDialogHelper {

    /**
     * Replaced on every show call; an earlier dialog that is still open is not dismissed and can
     * no longer be reached here.
     */
    var feedbackDialog: Dialog? = null

    fun dismissDialog() {
        feedbackDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    fun showFeedBackDialog(context: Context) {
        feedbackDialog = Dialog(context, R.style.AppDialogTheme)
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootBinding = DialogBottomFeedbackBinding.inflate(layoutInflater)
        feedbackDialog?.setContentView(rootBinding.root)
        // With both cancel flags false, neither the back key nor a touch outside closes the
        // dialog, so the two buttons are the only way out.
        feedbackDialog?.setCancelable(false)
        feedbackDialog?.setCanceledOnTouchOutside(false)
        feedbackDialog?.window?.let { window ->
            val lp = window.attributes
            //设置宽度
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT // 设置 Dialog 的宽度
            // 设置 Dialog 在底部
            window.setGravity(Gravity.BOTTOM)
            window.attributes = lp
            // 设置背景透明度
            window.setDimAmount(0.2f)
            // 设置动画
            window.setWindowAnimations(R.style.BottomInputAnimation)
        }

        // Shown before the delayed keyboard request so the field has a window to take focus in.
        feedbackDialog?.show()

        //拉起键盘, 延迟200毫秒
        Handler(Looper.getMainLooper()).postDelayed({
            rootBinding.etInputFeedback.isFocusable = true
            rootBinding.etInputFeedback.isFocusableInTouchMode = true
            rootBinding.etInputFeedback.requestFocus()
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // InputMethodManager.SHOW_IMPLICIT 不明确请求用户打开键盘
            inputManager.showSoftInput(rootBinding.etInputFeedback, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
        // 设置背景选择器
        val blendColor = ColorUtils.blendARGB(Color.parseColor("#2882DC"), Color.BLACK, 0.1f)
        rootBinding.btnSubmit
            .shapeDrawableBuilder
            .setSolidColor(ContextCompat.getColor(context, R.color.app_primary_color))
            .setSolidPressedColor(blendColor)
            .intoBackground()
        // 显式绑定点击事件
        setOnclickNoRepeat(rootBinding.btnCancel, rootBinding.btnSubmit) {
            // Submit checks the trimmed text only for emptiness; whitespace-only input shows the
            // error toast and keeps the dialog open.
            if (it == rootBinding.btnSubmit) {
                val inputFeedback = rootBinding.etInputFeedback.textStringTrim()
                if (inputFeedback.isNotEmpty()) {
                    ToastHelper.successToast(context, "已提交")
                    dismissDialog()
                } else {
                    ToastHelper.errorToast(context, "意见不能为空")
                }
            } else if (it == rootBinding.btnCancel) {
                dismissDialog()
            }
        }
    }

    /**
     * 尝试打洞连接
     */
    fun tryPenetrateConnect(ip: String, port: Int, localPort: Int) {
        // Binds to localPort with port reuse and connects to ip:port with isPenetrate set. The
        // connect callback prints only when its first argument is true and ignores the other two.
        // Every received message is printed, and any message containing the substring "100", e.g.
        // "1001" or "code100", calls TcpManager.close().
        TcpManager.connect(
            isReusePort = true,
            bindPort = localPort,
            host = ip,
            port = port,
            isPenetrate = true,
            onConnectCallback = { hole, _, _ -> if (hole) println("打洞成功～") },
            onReceiveMessageCallback = { msg ->
                println("穿透消息:${msg}")
                if (msg.contains("100")) TcpManager.close()
            }
        )
    }

}
