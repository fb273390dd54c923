/*
 * Refines another comparator's order: when it reports a tie, both items are cast to File and
 * ordered by lastModified, oldest first.
 */
package com.nortalio.file.core.common.utils.file.helper

import java.io.File

class SortFilesByTypeThenByModified<T>(
    /**
     * The comparator to use first before tie-breaking
     * */
    private val previous: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        previous.compare(o1, o2).let { compared ->
            if (compared == 0)
                // The casts run only on ties.
                compareValues((o1 as File).lastModified(), (o2 as File).lastModified())
            else compared
        }
}
