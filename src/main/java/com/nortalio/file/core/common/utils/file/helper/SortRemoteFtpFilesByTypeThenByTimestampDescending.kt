/*
 * Keeps another comparator's order, and on ties orders the FTPFile items by timestamp, latest
 * first.
 */
package com.nortalio.file.core.common.utils.file.helper

import org.apache.commons.net.ftp.FTPFile

class SortRemoteFtpFilesByTypeThenByTimestampDescending<T>(
    private val previous: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        previous.compare(o1, o2).let { compared ->
            if (compared == 0)
                // Comparing o2's epoch milliseconds before o1's reverses the order, so 2000
                // precedes 1000.
                compareValues((o2 as FTPFile).timestamp.timeInMillis, (o1 as FTPFile).timestamp.timeInMillis)
            else compared
        }
}
