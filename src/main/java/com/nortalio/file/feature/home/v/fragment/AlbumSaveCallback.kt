/*
 * Receives the paths picked in the album. On success it sets the fragment's global mode to 4,
 * stores the selection, then runs pictureToSavaLocal on the IO coroutine scope; a failed pick is
 * ignored.
 */
package com.nortalio.file.feature.home.v.fragment

import kotlinx.coroutines.launch
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope

internal class AlbumSaveCallback(private val fragment: DocumentManagerFragment) :
    (Boolean, List<String>, String) -> Unit {
    override fun invoke(ok: Boolean, selectList: List<String>, desc: String) {
        if (ok) {
            fragment.mGlobalMode = 4
            // Both fields are assigned before the launch, so the save works on this selection.
            fragment.mSelectPathList = selectList
            AppCoroutineScope.io.launch { fragment.pictureToSavaLocal() }
        }
    }
}
