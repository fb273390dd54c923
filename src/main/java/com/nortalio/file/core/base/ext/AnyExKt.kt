/*
 * Casting and context helpers usable on any receiver.
 */
package com.nortalio.file.core.base.ext

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.nortalio.file.core.base.ability.scope.ContextScope

/**
 * Returns null on a type mismatch, while forceTo throws ClassCastException. Generic type arguments
 * of T are erased and not checked.
 */
inline fun <reified T> Any?.asTo(): T? {
    return this as? T
}

/**
 * Activity matches before Context. Any type not listed yields null.
 */
fun Any.context(): Context? {
    return when (this) {
        is Activity -> this
        is Fragment -> this.context
        is View -> this.context
        is Context -> this
        is Dialog -> this.context
        is Window -> this.context
        is PopupWindow -> contentView.context
        is ContextScope -> this.context
        else -> null
    }
}

inline fun <reified T> Any.forceTo(): T {
    return this as T
}

// Logging is disabled; this is a no-op
fun Any.printLog(before: String = "", after: String = "", tag: String = "TAG") {
}

fun <T : Any> T?.nullDefault(default: T): T {
    return this ?: default
}
