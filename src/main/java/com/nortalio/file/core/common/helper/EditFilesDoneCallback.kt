/*
 * Runs when a multi-select edit session ends. It acts only when success is false: it hides the top
 * or bottom bars and resets the cut or copy parameters. The other flags and params are ignored.
 */
package com.nortalio.file.core.common.helper

import kotlin.jvm.internal.Ref

class EditFilesDoneCallback(
    private val currentFolderPath: String,
    private val mGlobalMode: Ref.IntRef,
    private val pathList: List<String>
) : (Boolean, Boolean, Boolean, Boolean, String?) -> Unit {

    override fun invoke(
        success: Boolean,
        selectAll: Boolean,
        isTransferring: Boolean,
        deselectAll: Boolean,
        params: String?
    ) {
        if (!success) {
            DocumentHelper.hideTopOrBottom()
            // mGlobalMode.element is read at call time, so a value written earlier by
            // CopyOrMoveResultCallback through the same ref is what gets passed.
            DocumentHelper.updateCutOrSaveAndCopyDefaultParams(
                currentFolderPath,
                mGlobalMode.element,
                false,
                pathList.toMutableList()
            )
        }
    }
}
