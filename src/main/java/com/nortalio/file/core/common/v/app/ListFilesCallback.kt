package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.entity.image.FTPModel

/**
 * On error, only the stack trace is printed and the adapter list stays unchanged.
 */
fun RemoteFileManagerActivity.listFilesCallback(): (List<FTPModel>?, exception: Exception?) -> Unit =
    { it: List<FTPModel>?, exception: Exception? ->
        if (exception != null) {
            exception.printStackTrace()
        } else {
            runOnUiThread {
                mFtpDocumentAdapter.submitList(it)
            }
        }
    }
