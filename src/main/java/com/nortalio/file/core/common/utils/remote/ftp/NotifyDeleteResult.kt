/*
 * Logs the outcome with its path, then passes only the flag and message to the callback.
 */
package com.nortalio.file.core.common.utils.remote.ftp

internal val NotifyDeleteResult = { exists:Boolean, desc:String, filePath:String,onDeleteCallback: (Boolean, String) -> Unit ->
    println("exists:${exists}:${desc};${filePath}")
    onDeleteCallback(exists,desc)
}
