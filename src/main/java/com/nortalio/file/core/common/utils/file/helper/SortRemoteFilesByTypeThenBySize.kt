/*
 * Chains a smallest-first size tiebreak after a previous FileDoc comparator.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.entity.FileDoc

class SortRemoteFilesByTypeThenBySize(private val previous: Comparator<FileDoc>) : Comparator<FileDoc> {
    override fun compare(o: FileDoc, o1: FileDoc): Int {
        // For example, when previous returns 0, size 10 sorts before 20.
        val compare = previous.compare(o,o1)
        // Only ties from previous fall back to size, smallest first, null first.
        return if(compare == 0) kotlin.comparisons.compareValues(o.size, o1.size) else compare
    }

}
