/*
 * Keyboard requests are split between two calls. showSoftInput parks a view in a weak reference
 * when its window lacks focus, and the activity must then call onWindowFocusGained from its focus
 * callback to retry. Only one pending view is kept, so a later request replaces an earlier one.
 */
package com.nortalio.file.core.base.utils.keyboard

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.lang.ref.WeakReference

/**
 * Shows and hides the soft keyboard. A request to show it for a view whose window has no focus
 * yet waits until that window gains focus.
 */
object KeyboardUtils {

    /**
     * Held weakly, so a parked view does not keep its activity alive.
     */
    private var pendingView: WeakReference<View>? = null

    fun showSoftInput(view: View) {
        view.requestFocus()
        if (!view.hasWindowFocus()) {
            pendingView = WeakReference(view)
            return
        }
        pendingView = null
        inputMethodManager(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun onWindowFocusGained(activity: Activity) {
        val view = pendingView?.get() ?: return
        // The view's context must be the activity itself, so a view whose context is a wrapper is
        // never retried.
        if (view.context == activity) showSoftInput(view)
    }

    fun hideKeyboard(view: View) {
        inputMethodManager(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard(activity: Activity) {
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        val view = activity.currentFocus ?: activity.window.decorView
        inputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
