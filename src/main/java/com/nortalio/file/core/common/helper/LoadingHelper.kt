/*
 * Keeps one loading dialog for the whole process, with a watchdog timer on the main thread. The
 * first call to show builds and shows the dialog and starts the timer. Later calls while it is
 * showing change the message and restart the timer. If the timer fires while the dialog is still
 * up, the message changes to an error text and the dialog closes one second later. dismiss clears
 * pending callbacks and drops the builder, so the next show builds a new dialog.
 */
package com.nortalio.file.core.common.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import com.gyf.immersionbar.ktx.statusBarHeight
import com.nortalio.file.core.base.R
import com.nortalio.file.core.common.dialog.loading.LoadingDialog
import logging.Logger

object LoadingHelper {

    private var builder: LoadingDialog.Builder? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Watchdog timeout is 5 × 60 × 1000 = 300000 ms, which is five minutes.
     */
    private val delayMillis = 5 * 60 * 1000L

    fun show(context: Context, message: String = "加载中...") {
        if (builder == null) {
            builder = LoadingDialog.Builder(context)
                .apply {
                    setThemeStyle(R.style.AppDialogTheme)
                    setBackgroundDimEnabled(true)
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    setBackgroundDimAmount(0.3f)
                    // 以状态栏为基准需要往上移一点
                    setYOffset(-context.statusBarHeight)
                    setMessage(message)
                }.also {
                    it.show()
                    startMonitoring()
                }
        } else builder?.let { it ->
            if (it.isShowing()) {
                it.updateMessage(message)
                resetMonitoring()
            } else {
                // 如果弹窗未显示，确保加载已经被关闭
                handler.removeCallbacksAndMessages(null)
                // Discards a builder whose dialog is already hidden. This call shows nothing, so
                // only the next show creates a new dialog.
                dismiss()
                Logger.log("builder is not initialized")
            }
        }
    }

    fun updateMessage(message: String) {
        builder?.updateMessage(message)
    }

    fun updateMessage(message: Spannable) {
        builder?.updateMessage(message)
    }

    fun isShowing() = builder?.isShowing() ?: false

    // 重置检测逻辑
    private fun resetMonitoring() {
        // This also removes a forced dismiss that is already queued, before it starts a new timer.
        handler.removeCallbacksAndMessages(null)
        startMonitoring()
    }

    // 开始监测
    private fun startMonitoring() {
        handler.postDelayed({
            builder?.let {
                if (it.isShowing()) {
                    updateMessage("发生未知异常\n请重新操作")
                    isShowing().let {
                        // 1秒后强制关闭
                        handler.postDelayed({ dismiss() }, 1000)
                    }
                }
            }
        }, delayMillis)
    }

    fun dismiss() {
        builder?.let {
            if (it.isShowing()) {
                handler.removeCallbacksAndMessages(null) // 移除所有Handler的回调和消息
                it.dismiss()
            }
            // Runs even when the dialog is not showing, so a stale builder never blocks a later
            // show.
            builder = null
        }
    }
}
