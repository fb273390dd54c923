/*
 * Singleton object grouping a decompress call that takes a source path and a destination path.
 */
package com.nortalio.file.core.base.utils

object SevenZipUtil {
    private const val DEFAULT_PASSWORD = ""

    fun decompress(
        sourcePath: String,
        destinationPath: String,
    ) {

    }
}
