/*
 * Adapts a (result, message) callback into onCallback, passing both through unchanged with the
 * mode and third argument 10.
 */
package com.nortalio.file.core.common.helper

class RenameStatusCallback(
    private val onCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentFileManagerMode: Int,
) : (Boolean, String) -> Unit {
    override operator fun invoke(result: Boolean, msg: String) {
        onCallback(result, currentFileManagerMode, 10, msg)
    }
}
