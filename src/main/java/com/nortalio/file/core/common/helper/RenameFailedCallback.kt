/*
 * Deferred action that always reports failure to onCallback, with an empty message and third
 * argument 10.
 */
package com.nortalio.file.core.common.helper

class RenameFailedCallback(
    private val onCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentFileManagerMode: Int,
) : () -> Unit {
    override operator fun invoke() {
        onCallback(false, currentFileManagerMode, 10, "")
    }
}
