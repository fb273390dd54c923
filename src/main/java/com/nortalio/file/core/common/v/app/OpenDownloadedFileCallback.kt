/*
 * Callback that gets a downloaded file's local path and its progress. Once the download finishes,
 * it opens the file for the FTPModel it was built with, using either the activity's text viewer or
 * the shared file opener.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.entity.image.FTPModel

class OpenDownloadedFileCallback(
    private val itemData: FTPModel,
    private val activity: RemoteFileManagerActivity
) : (String, Int) -> Unit {
    /**
     * Acts only on progress 100. Items with mimeType 3 open in the text viewer, the rest through
     * FileHelper.openLocalFile.
     */
    override fun invoke(path: String, progress: Int) {
        if (progress == 100) {
            if (itemData.mimeType == 3) {
                activity.openText(path)
            } else {
                FileHelper.openLocalFile(path)
            }
        }
    }
}
