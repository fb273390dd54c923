/*
 * Lazy delegates that read a value from an Activity's intent extras or a Fragment's arguments on
 * first access. They fall back to the default when the key is missing or holds another type.
 */
package com.nortalio.file.core.base.ext

import android.app.Activity
import androidx.fragment.app.Fragment

inline fun <reified T : Any> Activity.getValue(lable: String, defaultvalue: T? = null): Lazy<T?> =
    lazy {
        val result = intent?.extras?.get(lable)
        (result as? T) ?: defaultvalue
    }

inline fun <reified T : Any> Activity.getValueNonNull(
    lable: String,
    defaultvalue: T? = null
): Lazy<T> = lazy {
    // Throws IllegalArgumentException carrying the key when neither the extra nor the default is
    // present. This happens at first read, not at declaration.
    val result = intent?.extras?.get(lable)
    (result as? T) ?: defaultvalue
    ?: throw IllegalArgumentException(lable)
}

inline fun <reified T : Any> Fragment.getValue(lable: String, defaultvalue: T? = null): Lazy<T?> =
    lazy {
        val result = arguments?.get(lable)
        (result as? T) ?: defaultvalue
    }

inline fun <reified T : Any> Fragment.getValueNonNull(
    lable: String,
    defaultvalue: T? = null
): Lazy<T> = lazy {
    val result = arguments?.get(lable)
    (result as? T) ?: defaultvalue
    ?: throw IllegalArgumentException(lable)
}
