/*
 * Watches an activity's decor view on every layout pass and turns changes in the visible window
 * height into keyboard opened and closed events. with() creates a watcher, and setListener
 * registers it as a global layout listener. onGlobalLayout compares the bottom of the visible
 * frame with the root height and fires only on transitions, which isSoftKeyboardOpened tracks. A
 * LifecycleOwner listener is unregistered on destroy; any other listener stays registered.
 */
package com.nortalio.file.core.common.manager

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 软键盘弹出/收起监听：比较界面可见区域与根布局高度的差值
 */
class KeyboardWatcher private constructor(activity: Activity) :
    ViewTreeObserver.OnGlobalLayoutListener {

    private val contentView: View = activity.window.decorView
    private var listener: SoftKeyboardStateListener? = null
    /**
     * Starts false, so a keyboard that is already open at registration is reported on the first
     * layout pass.
     */
    private var isSoftKeyboardOpened = false

    /**
     * 设置监听；监听者是 LifecycleOwner（如 Fragment）时，随它销毁自动移除
     */
    fun setListener(listener: SoftKeyboardStateListener) {
        this.listener = listener
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        if (listener is LifecycleOwner) {
            listener.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    removeListener()
                }
            })
        }
    }

    private fun removeListener() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        listener = null
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = contentView.rootView.height
        // Example: a root height of 2400 and a visible bottom of 1500 give a diff of 900. That is
        // above 600, so the keyboard counts as open and 900 is passed as its height.
        val heightDiff = screenHeight - rect.bottom
        // More than a quarter of the screen hidden means the keyboard is up (a navigation bar alone
        // hides far less).
        if (!isSoftKeyboardOpened && heightDiff > screenHeight / 4) {
            isSoftKeyboardOpened = true
            listener?.onSoftKeyboardOpened(heightDiff)
        } else if (isSoftKeyboardOpened && heightDiff <= screenHeight / 4) {
            isSoftKeyboardOpened = false
            listener?.onSoftKeyboardClosed()
        }
    }

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeight: Int)

        fun onSoftKeyboardClosed()
    }

    companion object {
        fun with(activity: Activity): KeyboardWatcher = KeyboardWatcher(activity)
    }
}
