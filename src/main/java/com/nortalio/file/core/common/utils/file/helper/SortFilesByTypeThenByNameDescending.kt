/*
 * Keeps another comparator's order, and on ties orders the items as File by name in reverse, so
 * "b.txt" comes before "a.txt".
 */
package com.nortalio.file.core.common.utils.file.helper

import java.io.File

class SortFilesByTypeThenByNameDescending<T>(
    /**
     * The comparator to use first before tie-breaking
     * */
    private val previous: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        previous.compare(o1, o2).let { compare ->
            if (compare == 0) {
                // The reversal comes from passing o2 first.
                compareValues((o2 as File).name, (o1 as File).name)
            } else compare
        }
}
