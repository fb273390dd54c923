/*
 * Suspending wrapper that asks WebDavHelper to create remoteFolderUrl and passes onCallback
 * straight through.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper

class WebDavFolderCreator(
    private val remoteFolderUrl: String,
    private val onCallback: (Boolean, String) -> Unit
) {

    suspend fun create() {
        WebDavHelper.createFolder(remoteFolderUrl, onCallback)
    }
}
