/*
 * Keeps another comparator's order, and on ties orders the FTPFile items by their reported size,
 * smallest first: 10 precedes 500.
 */
package com.nortalio.file.core.common.utils.file.helper

import org.apache.commons.net.ftp.FTPFile

class SortRemoteFtpFilesByTypeThenBySize<T>(
    private val previous: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        previous.compare(o1, o2).let { compared ->
            if (compared == 0)
                compareValues((o1 as FTPFile).size, (o2 as FTPFile).size)
            else compared
        }
}
