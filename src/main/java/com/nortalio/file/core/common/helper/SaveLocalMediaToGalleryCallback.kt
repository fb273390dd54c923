/*
 * Wraps an optional Boolean callback as a no-argument function that reports a preset result.
 */
package com.nortalio.file.core.common.helper

class SaveLocalMediaToGalleryCallback(
    private val onCallback: ((Boolean) -> Unit)?,
    private val isSuccess: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        if (onCallback != null) {
            onCallback.invoke(isSuccess)
        }
    }

}
