/*
 * Handles the answer to the system album permission prompt: on approval it saves the authorization
 * flag in MMKV, then opens the album at the fragment's current folder and sends the picked paths
 * to AlbumSaveCallback.
 */
package com.nortalio.file.feature.home.v.fragment

import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.utils.OpenAlbumUtils

internal class AlbumAuthorizeCallback(private val fragment: DocumentManagerFragment) :
    (Boolean, Int, String) -> Unit {
    override fun invoke(ok: Boolean, position: Int, desc: String) {
        // A refusal does nothing, so the flag stays unset.
        if (ok) {
            MMKVUtil.getInstance().encode("key_authorize_system_album", true)
            OpenAlbumUtils.openAlbum(null, fragment.requireActivity(), fragment.currentFolderPath,AlbumSaveCallback(fragment))
        }
    }
}
