/*
 * Carries one document entry's display and storage data as mutable properties, pairing raw numbers
 * such as size and lastModified with text fields, alongside an optional DocumentFile and a
 * Drawable.
 */
package com.nortalio.file.core.entity

import android.graphics.drawable.Drawable
import androidx.documentfile.provider.DocumentFile

/**
 * Every property has a default, so the constructor can be called with no arguments; most strings
 * start empty, but the two ftp relative-path fields start null and are read-only. Data-class
 * equality and copy cover all properties, including the Drawable and DocumentFile.
 */
data class FileDoc(
    var path: String? ="",
    var name: String? ="",
    var isDir: Boolean = false,
    var size: Long = 0,
    var memorySize: String? ="",
    var lastModified: Long = 0L,
    var time: String? ="",
    var mimeType: String? ="",
    var uri: String? ="",
    var darwable: Drawable? = null,
    var countFilesAndFolders: Int = 0,
    var isImageOrVideo: Boolean = false,
    var isVideo: Boolean = false,
    var documentFile: DocumentFile? = null,
    var isDrag: Boolean = false,
    var covertPath: String? ="",
    var mediaMode: Int = 0,
    var type: Int = 0,
    val ftpDecodeRelativePath: String? =null,
    val ftpEncodedRelativePath:String? = null,
    var isHomeSystem: Int = 0,

)
