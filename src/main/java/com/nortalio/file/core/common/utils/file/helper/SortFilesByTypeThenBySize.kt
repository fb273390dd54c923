/*
 * Keeps another comparator's order, and on ties orders the items as File by length() in bytes,
 * smallest first: a 10-byte file precedes a 2000-byte file.
 */
package com.nortalio.file.core.common.utils.file.helper

import java.io.File

class SortFilesByTypeThenBySize<T>(
    /**
     * The comparator to use first before tie-breaking
     * */
    private val previous: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        previous.compare(o1, o2).let { compared ->
            if (compared == 0)
                compareValues((o1 as File).length(), (o2 as File).length())
            else compared
        }
}
