/*
 * Reports failure by calling callBack(false) whenever run is invoked.
 */
package com.nortalio.file.core.common.utils.ftp

internal data class NotifyFileFailed(private val callBack: (Boolean) -> Unit) {
    suspend fun run() = callBack(false)
}
