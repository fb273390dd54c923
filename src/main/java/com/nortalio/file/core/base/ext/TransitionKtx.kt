/*
 * On API 23 and below, finds a non-public method on the root view's parent by reflection and calls
 * it with true. On newer versions it does nothing.
 */
package com.nortalio.file.core.base.ext

import android.annotation.SuppressLint
import android.os.Build
import android.view.View

@SuppressLint("PrivateApi")
fun setDrawDuringWindowsAnimating(view: View) {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
        try {
            val viewRootImpl = view.rootView.parent
            val method = viewRootImpl.javaClass.getDeclaredMethod(
                "setDrawDuringWindowsAnimating", Boolean::class.javaPrimitiveType
            )
            method.isAccessible = true
            method.invoke(viewRootImpl, true)
        } catch (any: Throwable) {
            any.printStackTrace()
        }
    }
}
