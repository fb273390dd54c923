/*
 * Deferred action that reports a SAF rename result to onCallback with an empty message, the mode
 * and the fixed third argument 10.
 */
package com.nortalio.file.core.common.helper

class RenameDocumentCallback(
    private val onCallback: (Boolean, Int, Int, String) -> Unit,
    private val isRename: Boolean,
    private val currentFileManagerMode: Int,
) : () -> Unit {
    override operator fun invoke() {
        onCallback(isRename, currentFileManagerMode, 10, "")
    }
}
