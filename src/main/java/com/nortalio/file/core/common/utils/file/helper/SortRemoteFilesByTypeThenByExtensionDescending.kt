/*
 * Orders FileDoc items by a previous comparator, then breaks its ties by file-name extension in
 * descending order.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.entity.FileDoc

class SortRemoteFilesByTypeThenByExtensionDescending(private val previous: Comparator<FileDoc>) : Comparator<FileDoc> {
    override fun compare(o: FileDoc, o1: FileDoc): Int {
        // The reversal applies only to extensions; previous keeps its own direction.
        var compare = previous.compare(o, o1)
        // o1 is compared before o, so extensions sort in reverse; a null name counts as empty.
        if (compare == 0) compare = kotlin.comparisons.compareValues(
            FileHelper.getFileNameExtension(o1.name ?: ""),
            FileHelper.getFileNameExtension(o.name ?: "")
        )
        return compare
    }

}
