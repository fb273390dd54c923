/*
 * Reports a failed album save by calling onSuccess with false, the file manager mode and an empty
 * message.
 */
package com.nortalio.file.core.common.helper

internal class SaveAlbumFailureCallback(
    private val onSuccess: (Boolean, Int, String) -> Unit,
    private val currentFileManagerMode: Int
) : () -> Unit {
    override fun invoke() {
        onSuccess.invoke(
            false,
            currentFileManagerMode,
            ""
        )
    }
}
