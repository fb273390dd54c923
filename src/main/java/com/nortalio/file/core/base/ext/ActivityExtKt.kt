/*
 * Shortcuts that start another activity from the receiver. The second form lets the caller fill
 * the Intent, such as extras or flags, before launch.
 */
package com.nortalio.file.core.base.ext

import android.app.Activity
import android.content.Intent

fun <T : Activity> Activity.openActivity(clz: Class<T>) {
    startActivity(Intent(this, clz))
}

fun <T : Activity> Activity.openActivity(clz: Class<T>, block: Intent.() -> Unit) {
    startActivity(Intent(this, clz).also { block(it) })
}
