/*
 * Puts FTPFile directories ahead of other entries, since false (a negated directory flag) sorts
 * before true.
 */
package com.nortalio.file.core.common.utils.file.helper

import org.apache.commons.net.ftp.FTPFile

class FtpDirectoriesFirst3<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        !(o1 as FTPFile).isDirectory,
        !(o2 as FTPFile).isDirectory
    )
}
