/*
 * Forwards a progress value unchanged to the given callback.
 */
package com.nortalio.file.core.common.utils.ftp

internal suspend fun uploadFileProgress(callbackProgress: (Int) -> Unit, currentProgress: Int) {
    callbackProgress(currentProgress)
}
