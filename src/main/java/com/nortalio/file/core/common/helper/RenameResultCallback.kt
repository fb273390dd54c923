/*
 * Deferred action that forwards a precomputed success flag and message to onCallback, with the
 * mode and third argument 10.
 */
package com.nortalio.file.core.common.helper

class RenameResultCallback(
    private val onCallback: (Boolean, Int, Int, String) -> Unit,
    private val isSuccess: Boolean,
    private val currentFileManagerMode: Int,
    private val desc: String,
) : () -> Unit {
    override operator fun invoke() {
        onCallback(isSuccess, currentFileManagerMode, 10, desc)
    }
}
