/*
 * Shows a toast over the current activity, with one entry point per message kind that differs only
 * in the fourth toastic argument, a trailing "!" and the isAppear flag. Each method looks up the
 * current activity on the calling thread, then builds and shows the toast in a coroutine on
 * AppCoroutineScope.main.
 */
package com.nortalio.file.core.common.helper

import android.content.Context
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.ui.widget.toast.CustomToast
import kotlinx.coroutines.launch

object ToastHelper {

    fun defaultToast(context: Context, descInfo: String) {
        // The activity is read before the launch, so the toast targets the activity current at
        // call time, not when the coroutine runs.
        val act = ActivityManager2.getInstance().currentActivity()
        AppCoroutineScope.main.launch {
            CustomToast.toastic(act, "$descInfo", 0, 5, isAppear = true).show()
        }
    }

    fun errorToast(context: Context?, descInfo: String) {
        val act = ActivityManager2.getInstance().currentActivity()
        AppCoroutineScope.main.launch {
            // An exclamation mark is appended here and in warningToast, but not in the other three
            // methods.
            CustomToast.toastic(act, "$descInfo!", 0, 3, isAppear = true).show()
        }
    }

    fun infoToast(context: Context, descInfo: String) {
        val act = ActivityManager2.getInstance().currentActivity()
        AppCoroutineScope.main.launch {
            CustomToast.toastic(act, "$descInfo", 0, 4, isAppear = true).show()
        }
    }

    fun successToast(context: Context?, descInfo: String) {
        val act = ActivityManager2.getInstance().currentActivity()
        AppCoroutineScope.main.launch {
            // This is the only method that passes isAppear as false.
            CustomToast.toastic(
                act,
                "$descInfo",
                0,
                1,
                isAppear = false
            ).show()
        }
    }

    fun warningToast(context: Context?, descInfo: String) {
        val act = ActivityManager2.getInstance().currentActivity()
        AppCoroutineScope.main.launch {
            CustomToast.toastic(act, "$descInfo!", 0, 2, isAppear = true).show()
        }
    }
}
