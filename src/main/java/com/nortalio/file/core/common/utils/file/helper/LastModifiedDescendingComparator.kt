/*
 * Sorts Files newest first by comparing their lastModified values with the operands swapped. Equal
 * timestamps compare equal.
 */
package com.nortalio.file.core.common.utils.file.helper

import java.io.File
import java.util.Comparator

private class LastModifiedDescendingComparator : Comparator<File> {
    override fun compare(file1: File, file2: File): Int {
        return compareValues(file2.lastModified(), file1.lastModified())
    }
}
