package com.nortalio.file.feature.document.v.activity

import android.view.View

/**
 * One shared instance, handed to every highlight span as its click action.
 */
internal object PermissionDescViewAction : (View) -> Unit {
    // Clicks on the highlighted text are ignored.
    override fun invoke(v: View) {
    }
}
