/*
 * Chains an ascending name tiebreak after a previous FileDoc comparator.
 */
package com.nortalio.file.core.common.utils.file.helper

import com.nortalio.file.core.entity.FileDoc

class SortRemoteFilesByTypeThenByName(private val previous: Comparator<FileDoc>) : Comparator<FileDoc> {
    override fun compare(o: FileDoc, o1: FileDoc): Int {
        // Natural String order is case-sensitive, so "B" sorts before "a".
        val compare = previous.compare(o,o1)
        // Names decide only ties from previous; compareValues puts a null name first.
        return if(compare == 0) kotlin.comparisons.compareValues(o.name, o1.name) else compare
    }

}
