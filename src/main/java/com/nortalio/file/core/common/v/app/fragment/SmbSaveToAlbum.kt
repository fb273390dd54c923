/*
 * Starts an SMB download to a temp path; the download callback does the gallery save later.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.common.utils.remote.smb.SmbHelper

suspend fun LayerFragment.smbSaveToAlbum(path: String, tempPathFilePath: String){
    val callback = smbSaveToAlbumCallback()
    SmbHelper.downloadSingleFile(path, tempPathFilePath, callback)
}
