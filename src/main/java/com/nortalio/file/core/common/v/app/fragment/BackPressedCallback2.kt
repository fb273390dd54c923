/*
 * Passes each back press to a lambda; if the lambda returns false, the press goes on to the
 * activity's back dispatcher.
 */
package com.nortalio.file.core.common.v.app.fragment

import androidx.activity.OnBackPressedCallback

internal class BackPressedCallback2(
    val onBackPressed: () -> Boolean,
    private val fragment: LayerFragment
) : OnBackPressedCallback(true) {


    override fun handleOnBackPressed() {
        if (!onBackPressed()) {
            // Disabled first so the dispatcher skips this callback; it is re-enabled for later
            // presses.
            isEnabled = false
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }


}
