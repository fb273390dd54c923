/*
 * Holds one entry's path, name, directory flag, child count, size and modified time.
 */
package com.nortalio.file.core.entity

data class FileDirItem(
    val path: String = "",
    val name: String = "",
    var isDirectory: Boolean = false,
    var children: Int = 0,
    var size: Long = 0L,
    var modified: Long = 0
)
