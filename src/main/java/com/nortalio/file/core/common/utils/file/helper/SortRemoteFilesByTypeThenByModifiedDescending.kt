/*
 * Chains a newest-first lastModified tiebreak after a previous FileDoc comparator.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.entity.FileDoc

class SortRemoteFilesByTypeThenByModifiedDescending(private val previous: Comparator<FileDoc>) : Comparator<FileDoc> {
    override fun compare(o: FileDoc, o1: FileDoc): Int {
        // For example, when previous returns 0, lastModified 200 sorts before 100.
        val compare = previous.compare(o,o1)
        // Swapping the arguments puts the larger lastModified first; a null value goes last.
        return if(compare == 0) kotlin.comparisons.compareValues(o1.lastModified, o.lastModified) else compare
    }

}
