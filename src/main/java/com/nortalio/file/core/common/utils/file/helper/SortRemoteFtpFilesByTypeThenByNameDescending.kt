/*
 * Keeps another comparator's order, and on ties orders the FTPFile items by name in reverse,
 * because o2's name is compared first.
 */
package com.nortalio.file.core.common.utils.file.helper

import org.apache.commons.net.ftp.FTPFile

class SortRemoteFtpFilesByTypeThenByNameDescending<T>(
    private val previous: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        previous.compare(o1, o2).let { compared ->
            if (compared == 0) compareValues((o2 as FTPFile).name, (o1 as FTPFile).name)
            else compared
        }
}
