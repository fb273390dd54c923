/*
 * Opens the SMB url's input stream on SmbHelper.baseContext; the caller closes it, and any
 * exception yields null.
 */
package com.nortalio.file.core.common.utils.remote.smb

import java.io.InputStream

import jcifs.smb.SmbFile

internal suspend fun getCurrentSmbFileStream(smbFileUrl: String): InputStream? =
    try {
        SmbFile(smbFileUrl, SmbHelper.baseContext).inputStream
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
