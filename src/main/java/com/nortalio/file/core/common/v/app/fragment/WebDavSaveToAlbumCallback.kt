/*
 * Builds the WebDAV download callback, which ignores its Boolean and third argument and saves the
 * temp file on the IO scope.
 */
package com.nortalio.file.core.common.v.app.fragment

import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import kotlinx.coroutines.launch

fun LayerFragment.webDavSaveToAlbumCallback(): (Boolean, String, String) -> Unit {
    return  { _, tempFilePath, _ ->
        AppCoroutineScope.io.launch {
            webDavSaveToAlbumSave(tempFilePath)
        }
    }
}
