/*
 * On success it moves the fragment into filePath through toDirManager; on failure it only logs the
 * description and leaves the current view as it is.
 */
package com.nortalio.file.feature.home.v.fragment

import logging.Logger

internal class DirectoryOpenCallback(
    private val fragment: DocumentManagerFragment,
    private val filePath: String
) : (Boolean, String) -> Unit {
    override fun invoke(ok: Boolean, desc: String) {
        if (ok) {
            fragment.toDirManager(filePath)
        } else {
            Logger.error(desc)
        }

    }
}
