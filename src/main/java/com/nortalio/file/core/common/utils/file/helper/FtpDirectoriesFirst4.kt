/*
 * Orders FTPFile entries directories first; two entries of the same kind compare as 0.
 */
package com.nortalio.file.core.common.utils.file.helper

import org.apache.commons.net.ftp.FTPFile

class FtpDirectoriesFirst4<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        !(o1 as FTPFile).isDirectory,
        !(o2 as FTPFile).isDirectory
    )
}
