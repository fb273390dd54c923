/*
 * Orders FTPFile entries with directories first: a negated isDirectory gives false for
 * directories, and false sorts first.
 */
package com.nortalio.file.core.common.utils.file.helper

import org.apache.commons.net.ftp.FTPFile

class FtpDirectoriesFirst2<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        !(o1 as FTPFile).isDirectory,
        !(o2 as FTPFile).isDirectory
    )
}
