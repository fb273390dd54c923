/*
 * Passes the WebDAV rename outcome and its message straight through to onCallback, adding the mode
 * and third argument 10.
 */
package com.nortalio.file.core.common.helper

class WebDavRenameCallback(
    private val onCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentFileManagerMode: Int,
) : (Boolean, String) -> Unit {
    override operator fun invoke(isSuccess: Boolean, msg: String) {
        onCallback(isSuccess, currentFileManagerMode, 10, msg)
    }
}
