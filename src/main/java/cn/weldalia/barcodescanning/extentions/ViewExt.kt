/*
 * Context helpers that hide the soft keyboard and convert dp to pixels.
 */
package cn.weldalia.barcodescanning.extentions

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 收起软键盘
 */
fun Context.hideKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
    view.clearFocus()
}

/**
 * Truncates instead of rounding: 2dp at density 2.75 gives 5.5, which becomes 5 px.
 */
fun Context.dp2px(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
