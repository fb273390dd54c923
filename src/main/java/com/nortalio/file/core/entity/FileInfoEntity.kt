/*
 * Describes one file or directory with mutable fields; @Parcelize generates the Parcelable code so
 * Android bundles can carry it.
 */
package com.nortalio.file.core.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FileInfoEntity(
    var path: String? = "",
    var name: String? = "",
    var isDir: Boolean = false,
    var size: Long = 0,
    var lastModified: Long = 0,
    var mediaMode: Int = 0,
    var type: Int = 0
) : Parcelable
