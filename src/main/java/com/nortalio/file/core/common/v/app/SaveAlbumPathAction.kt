/*
 * Download callback that saves the file at the received path to the album. The status argument is
 * ignored.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.base.ext.saveAlbum
import java.io.File

class SaveAlbumPathAction(private val activity: RemoteFileManagerActivity) :
    Function2<String, Int, Unit> {
    override fun invoke(path: String, status: Int) {
        val file = File(path)
        saveAlbum(activity, file, SaveAlbumNoOpAction)
    }
}
