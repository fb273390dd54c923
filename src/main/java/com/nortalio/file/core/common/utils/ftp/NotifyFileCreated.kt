/*
 * Reports success by calling callBack(true) whenever run is invoked.
 */
package com.nortalio.file.core.common.utils.ftp

internal data class NotifyFileCreated(private val callBack: (Boolean) -> Unit) {
    suspend fun run() = callBack(true)
}
