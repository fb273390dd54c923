/*
 * Keeps another comparator's order, and on ties orders the FTPFile items by the extension of their
 * names, descending.
 */
package com.nortalio.file.core.common.utils.file.helper

import org.apache.commons.net.ftp.FTPFile

class SortRemoteFtpFilesByTypeThenByExtensionDescending<T>(
    private val previous: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        previous.compare(o1, o2).let { compared ->
            if (compared == 0)
                // Because o2 comes first, a null extension would sort after every non-null one.
                compareValues(
                    FileHelper.getFileNameExtension((o2 as FTPFile).name),
                    FileHelper.getFileNameExtension((o1 as FTPFile).name)
                )
            else compared
        }
}
