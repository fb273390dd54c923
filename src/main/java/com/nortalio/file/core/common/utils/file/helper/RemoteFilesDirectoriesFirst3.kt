/*
 * Orders FileDoc items directories first: a directory maps to false, anything else to true, and
 * false sorts first.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.entity.FileDoc

class RemoteFilesDirectoriesFirst3<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        !(o1 as FileDoc).isDir,
        !(o2 as FileDoc).isDir
    )
}
