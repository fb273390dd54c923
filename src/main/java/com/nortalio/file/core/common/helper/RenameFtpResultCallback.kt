/*
 * Receives the FTP rename outcome, ignores the server message, and reports one of three fixed
 * texts chosen by result and isDir. On success it first records the requested name against the
 * original path in the database.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.database.RoomHelper

class RenameFtpResultCallback(
    private val isDir: Boolean,
    private val filePath: String?,
    private val name: String,
    private val onCallback: (Boolean, Int, Int, String) -> Unit,
    private val currentFileManagerMode: Int,
) : (Boolean, String) -> Unit {
    override operator fun invoke(result: Boolean, msg: String) {
        val text =
            if (result) {
                if (isDir) {
                    "folder \u91cd\u547d\u540d\u6210\u529f"
                } else {
                    "file \u91cd\u547d\u540d\u6210\u529f"
                }
            } else {
                "\u91cd\u547d\u540d\u5931\u8d25"
            }
        // The database update runs only on success, and it is issued before onCallback runs.
        if (result) {
            RoomHelper.updateLocalBrowserOrCollectList(
                0,
                filePath ?: "",
                name,
                "",
            )
        }
        onCallback(result, currentFileManagerMode, 10, text)
    }
}
