/*
 * Puts FileDoc directories ahead of other items, since a negated isDir is false for them, and
 * false sorts first.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.entity.FileDoc

class RemoteFilesDirectoriesFirst5<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        !(o1 as FileDoc).isDir,
        !(o2 as FileDoc).isDir
    )
}
