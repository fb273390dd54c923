package com.nortalio.file.core.common.utils.remote.smb

import smbfile.SmbFileNode

/**
 * Returns null, without logging, when constructing the node throws.
 */
internal suspend fun getCurrentSmbFile(smbFileUrl: String): SmbFileNode? =
    try {
        SmbFileNode(smbFileUrl, SmbHelper.baseContext)
    } catch (e: Exception) {
        null
    }
