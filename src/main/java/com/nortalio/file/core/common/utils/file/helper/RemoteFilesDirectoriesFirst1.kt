/*
 * Orders FileDoc items with directories first, because isDir is negated and false sorts before
 * true.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.entity.FileDoc

class RemoteFilesDirectoriesFirst1<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        !(o1 as FileDoc).isDir,
        !(o2 as FileDoc).isDir
    )
}
