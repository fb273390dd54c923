/*
 * Keeps another comparator's order, and only when it returns 0 orders the FTPFile items by the
 * extension that FileHelper takes from their names, ascending.
 */
package com.nortalio.file.core.common.utils.file.helper

import org.apache.commons.net.ftp.FTPFile

class SortRemoteFtpFilesByTypeThenByExtension<T>(
    private val previous: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        previous.compare(o1, o2).let { compared ->
            if (compared == 0)
                // compareValues puts a null extension before any non-null extension.
                compareValues(
                    FileHelper.getFileNameExtension((o1 as FTPFile).name),
                    FileHelper.getFileNameExtension((o2 as FTPFile).name)
                )
            else compared
        }
}
