/*
 * Splits a remote FTP URL into directory segments, using the part extracted from that URL, and
 * posts them to the view model's navigation list on the main dispatcher.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initRemoteNavListTask(
    remoteUri: String,
    model: DocumentManagerViewModel
) {
    val host = FileHelper.extractPathFromFtpUrl(remoteUri)
    val dirs = FileHelper.splitPathIntoDirectories(remoteUri, host)
    withContext(Dispatchers.Main) {
        model.postRemoteNavList(dirs.toMutableList())
    }
}
