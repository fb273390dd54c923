/*
 * Wraps the url in an SmbFile on SmbHelper.baseContext, returning null on any exception.
 */
package com.nortalio.file.core.common.utils.remote.smb

import jcifs.smb.SmbFile

internal suspend fun getCurrentSmbFile(smbFileUrl: String): SmbFile? =
    try {
        SmbFile(smbFileUrl, SmbHelper.baseContext)
    } catch (e: Exception) {
        null
    }
