/*
 * Handles the picture picker's result: a successful pick switches the fragment to global mode 4,
 * keeps the selected paths and saves them through pictureToSavaLocal on the IO scope.
 */
package com.nortalio.file.feature.home.v.fragment

import kotlinx.coroutines.launch
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope

internal class PictureSaveCallback(private val fragment: DocumentManagerFragment) :
    (Boolean, List<String>, String) -> Unit {
    override fun invoke(ok: Boolean, selectList: List<String>, desc: String) {
        if (ok) {
            // A failed pick changes neither the mode nor the selection.
            fragment.mGlobalMode = 4
            fragment.mSelectPathList = selectList
            AppCoroutineScope.io.launch { fragment.pictureToSavaLocal() }
        }
    }
}
