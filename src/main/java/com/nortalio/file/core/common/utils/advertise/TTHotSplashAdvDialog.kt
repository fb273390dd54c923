/*
 * Shows a full-screen dialog that hosts a splash ad for a warm app start. The constructor sets up
 * the window for full screen and display cutouts. onCreate inflates the layout and finds the ad
 * container, and show hands that container to onShow once the dialog is visible. Dismissal and
 * cancellation both end in onDismiss, so the caller hears of either.
 */
package com.nortalio.file.core.common.utils.advertise

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.nortalio.file.core.common.R

/**
 * 广告-热启动的开屏广告Dialog
 */
class TTHotSplashAdvDialog(context: Context,
                           private val onShow: (adLayout: ViewGroup) -> Unit,
                           private val onDismiss: () -> Unit,
) : Dialog(context, R.style.AppTheme_ADV_Dialog), DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    /**
     * Null until onCreate runs during the first show; if it stays null, onShow is never invoked.
     */
    private var adLayout: FrameLayout? = null

    init {
        this.window?.run {
            this.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            this.decorView.setPadding(0, 0, 0, 0)
            val layoutParams: WindowManager.LayoutParams = this.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //适配刘海屏手机，需要设置short edges模式
                val cutoutParams: WindowManager.LayoutParams = this.attributes
                cutoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                this.attributes = cutoutParams
                // 刘海屏全屏显示FLAG
                val decorView = this.decorView
                // Lets the content lay out behind the status bar area while keeping stable insets.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            this.attributes = layoutParams
        }
    }

    /**
     * Routes a cancel, such as a back press, to the same callback as a plain dismiss.
     */
    override fun onCancel(dialog: DialogInterface?) {
        onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_advertise)
        // An outside tap is ignored; the back key can still cancel.
        this.setCanceledOnTouchOutside(false)
        this.setOnDismissListener(this)
        this.setOnCancelListener(this)
        adLayout = this.findViewById(R.id.adLayout)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        onDismiss()
    }

    override fun show() {
        super.show()
        // An exception thrown by onShow is swallowed, so the dialog stays open even if the ad
        // cannot be placed.
        runCatching {
            adLayout?.run { onShow(this) }
        }
    }
}
