/*
 * When the explanation prompt is accepted, asks the fragment for external storage permission,
 * passing true; a refusal does nothing.
 */
package com.nortalio.file.feature.home.v.fragment

internal class StoragePermissionCallback(private val fragment: DocumentManagerFragment) :
    (Boolean, Int, String) -> Unit {
    override fun invoke(ok: Boolean, code: Int, desc: String) {
        if (ok) {
            fragment.requestExternalStoragePermission(true);
        }
    }
}
