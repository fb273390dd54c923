/*
 * Keeps another comparator's order, and on ties orders the FTPFile items by timestamp, read from
 * their Calendar as epoch milliseconds, earliest first.
 */
package com.nortalio.file.core.common.utils.file.helper

import org.apache.commons.net.ftp.FTPFile

class SortRemoteFtpFilesByTypeThenByTimestamp<T>(
    private val previous: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        previous.compare(o1, o2).let { compared ->
            if (compared == 0)
                // Comparing the millisecond values makes the order depend only on the instant, so
                // two identical instants tie.
                compareValues((o1 as FTPFile).timestamp.timeInMillis, (o2 as FTPFile).timestamp.timeInMillis)
            else compared
        }
}
