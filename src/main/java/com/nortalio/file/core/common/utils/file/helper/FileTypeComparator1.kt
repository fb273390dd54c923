/*
 * Sorts directories before other files, since false orders before true. Entries of the same kind
 * compare equal.
 */
package com.nortalio.file.core.common.utils.file.helper

import java.io.File
import java.util.Comparator

private class FileTypeComparator1 : Comparator<File> {
    override fun compare(file1: File, file2: File): Int {
        return compareValues(!file1.isDirectory, !file2.isDirectory)
    }
}
