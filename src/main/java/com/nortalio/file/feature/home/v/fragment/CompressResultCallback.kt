/*
 * Turns a four-argument result callback into a CompressUiAction for runOnUI, keeping only the
 * success flag.
 */
package com.nortalio.file.feature.home.v.fragment

import unnamed.runOnUI

internal class CompressResultCallback(
    private val fragment: DocumentManagerFragment,
) : (Boolean, Int, Int, String) -> Unit {
    override fun invoke(isSuccess: Boolean, code: Int, index: Int, desc: String) {
        runOnUI(CompressUiAction(fragment, isSuccess = isSuccess))
    }
}
