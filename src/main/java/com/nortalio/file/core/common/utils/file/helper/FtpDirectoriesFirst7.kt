/*
 * Orders FTPFile entries directories first: a directory maps to false, a file to true, and false
 * sorts first.
 */
package com.nortalio.file.core.common.utils.file.helper

import org.apache.commons.net.ftp.FTPFile

class FtpDirectoriesFirst7<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        !(o1 as FTPFile).isDirectory,
        !(o2 as FTPFile).isDirectory
    )
}
