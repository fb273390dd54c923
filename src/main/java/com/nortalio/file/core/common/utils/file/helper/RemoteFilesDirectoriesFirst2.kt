/*
 * Puts FileDoc directories first by comparing negated isDir flags; items of the same kind compare
 * as 0.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.entity.FileDoc

class RemoteFilesDirectoriesFirst2<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        !(o1 as FileDoc).isDir,
        !(o2 as FileDoc).isDir
    )
}
