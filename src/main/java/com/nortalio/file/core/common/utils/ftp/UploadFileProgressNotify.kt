/*
 * Passes the progress to the callback and flags completion when it equals 100.
 */
package com.nortalio.file.core.common.utils.ftp

internal suspend fun uploadFileProgressNotify(
    callback: (Boolean, Int) -> Unit,
    currentProgress: Int
) {
    callback(currentProgress == 100, currentProgress)
}
