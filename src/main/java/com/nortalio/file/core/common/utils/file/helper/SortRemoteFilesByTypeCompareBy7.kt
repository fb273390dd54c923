/*
 * Orders file entries by directory flag alone; entries of the same type compare equal.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.entity.FileDoc

class SortRemoteFilesByTypeCompareBy7 : Comparator<FileDoc> {
    // Directories sort before files
    override fun compare(o: FileDoc, o1: FileDoc): Int {
        // The negation turns a directory into false, and false < true, so for a directory then a
        // file the result is -1.
        return kotlin.comparisons.compareValues(!o.isDir, !o1.isDir)
    }

}
