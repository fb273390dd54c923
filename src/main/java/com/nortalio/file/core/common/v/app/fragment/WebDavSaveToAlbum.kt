/*
 * Starts a WebDAV download to a temp path; the callback saves the file to the gallery afterwards.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper

suspend fun LayerFragment.webDavSaveToAlbum(path: String, tempPathFilePath: String){
    val callback = webDavSaveToAlbumCallback()
    WebDavHelper.downloadFile(path, tempPathFilePath, callback)
}
