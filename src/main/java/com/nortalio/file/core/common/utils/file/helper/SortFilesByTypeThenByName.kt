/*
 * Keeps another comparator's order, and on ties only orders the items as File by name with
 * case-sensitive String ordering, so "Zeta" sorts before "alpha".
 */
package com.nortalio.file.core.common.utils.file.helper

import java.io.File

class SortFilesByTypeThenByName<T>(
    /**
     * The comparator to use first before tie-breaking
     * */
    private val previous: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        previous.compare(o1, o2).let { compared ->
            if (compared == 0) compareValues((o1 as File).name, (o2 as File).name)
            else compared
        }
}
