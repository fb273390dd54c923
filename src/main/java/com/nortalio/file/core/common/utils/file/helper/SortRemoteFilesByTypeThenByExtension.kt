/*
 * Orders FileDoc items by a previous comparator, then breaks its ties by file-name extension in
 * ascending order.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.entity.FileDoc

class SortRemoteFilesByTypeThenByExtension(private val previous: Comparator<FileDoc>) : Comparator<FileDoc> {
    override fun compare(o: FileDoc, o1: FileDoc): Int {
        // previous is always consulted first, so the extension never overrides its order.
        var compare = previous.compare(o, o1)
        // A null name is treated as an empty string; equal extensions return 0 with no further
        // tiebreak.
        if (compare == 0) compare = kotlin.comparisons.compareValues(
            FileHelper.getFileNameExtension(o.name ?: ""),
            FileHelper.getFileNameExtension(o1.name ?: "")
        )
        return compare
    }

}
