/*
 * Chains an oldest-first lastModified tiebreak after a previous FileDoc comparator.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.entity.FileDoc

class SortRemoteFilesByTypeThenByModified(private val previous: Comparator<FileDoc>) : Comparator<FileDoc> {
    override fun compare(o: FileDoc, o1: FileDoc): Int {
        // For example, when previous returns 0, lastModified 100 sorts before 200.
        val compare = previous.compare(o,o1)
        // Only ties from previous fall back to lastModified, smallest first, null first.
        return if(compare == 0) kotlin.comparisons.compareValues(o.lastModified, o1.lastModified) else compare
    }

}
