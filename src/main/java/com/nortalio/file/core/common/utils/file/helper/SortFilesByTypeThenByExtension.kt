/*
 * Breaks ties left by another comparator: its result is returned unless it is 0, in which case
 * both items are cast to File and ordered by the extension of their absolute paths, ascending.
 */
package com.nortalio.file.core.common.utils.file.helper

import java.io.File

class SortFilesByTypeThenByExtension<T>(
    /**
     * The comparator to use first before tie-breaking
     * */
    private val previous: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val compared = previous.compare(o1, o2)
        return if (compared == 0)
            // compareValues puts a null extension before any non-null one.
            compareValues(
                FileHelper.getFilePathExtension((o1 as File).absolutePath),
                FileHelper.getFilePathExtension((o2 as File).absolutePath)
            )
        else compared
    }
}
