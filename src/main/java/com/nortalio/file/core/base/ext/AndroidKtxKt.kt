/*
 * Registers back-press handlers driven by a lambda that returns true when it consumed the press.
 * When it returns false, the press passes on to the dispatcher's other callbacks or the default
 * behaviour.
 */
package com.nortalio.file.core.base.ext

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LifecycleOwner

private fun ComponentActivity.backPressedCallback(onBackPressed: () -> Boolean): OnBackPressedCallback {
    return object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!onBackPressed()) {
                // Disabling this callback keeps the re-dispatched press from reaching it again and
                // looping. It is re-enabled so later presses come here first.
                isEnabled = false
                this@backPressedCallback.onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }
}

fun ComponentActivity.addOnBackPressed(
    owner: LifecycleOwner,
    onBackPressed: () -> Boolean
): OnBackPressedCallback {
    // This form removes the callback when the owner's lifecycle is destroyed. The form below stays
    // until removed through the returned callback.
    return backPressedCallback(onBackPressed).also {
        onBackPressedDispatcher.addCallback(owner, it)
    }
}

fun ComponentActivity.addOnBackPressed(onBackPressed: () -> Boolean): OnBackPressedCallback {
    return backPressedCallback(onBackPressed).also {
        onBackPressedDispatcher.addCallback(it)
    }
}
