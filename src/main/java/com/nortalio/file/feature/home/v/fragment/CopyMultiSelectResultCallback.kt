/*
 * Forwards a four-argument copy result to runOnUI as a CopyResultUiAction; code, index and desc
 * are dropped.
 */
package com.nortalio.file.feature.home.v.fragment

import unnamed.runOnUI

internal class CopyMultiSelectResultCallback(
    private val fragment: DocumentManagerFragment,
) : (Boolean, Int, Int, String) -> Unit {
    override fun invoke(isSuccess: Boolean, code: Int, index: Int, desc: String) {
        runOnUI(CopyResultUiAction(fragment, isCopySuccess = isSuccess))
    }
}
