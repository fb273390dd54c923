/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager taken from the view's
 * context. A null view or an unavailable service makes each method return without effect.
 */
package com.nortalio.file.core.base.action

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * showKeyboard asks for SHOW_FORCED on the view. hideKeyboard uses the view's window token with
 * HIDE_NOT_ALWAYS. toggleSoftInput passes zero flags and uses the view only to reach the service.
 */
interface KeyboardAction {

    /**
     * 显示软键盘
     */
    fun showKeyboard(view: View?) {
        (view ?: return).let {
            (it.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager? ?: return).let { inputMethodManager ->
                inputMethodManager.showSoftInput(it, InputMethodManager.SHOW_FORCED)
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard(view: View?) {
        (view ?: return).let {
            (it.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager? ?: return).let { inputMethodManager ->
                inputMethodManager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * 切换软键盘显示与隐藏
     */
    fun toggleSoftInput(view: View?) {
        (view ?: return).let {
            (it.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager? ?: return).let { inputMethodManager ->
                inputMethodManager.toggleSoftInput(0, 0)
            }
        }
    }

}
