package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.entity.image.FTPModel
import java.lang.Exception

class ListFilesCallback(private val activity: RemoteFileManagerActivity) :
    Function2<List<FTPModel>?, Exception?, Unit> {
    override fun invoke(fileList: List<FTPModel>?, e: Exception?) {
        // On error only the stack trace prints; the list stays unchanged.
        if (e != null) {
            e.printStackTrace()
            return
        }
        // Adapter updates run on the UI thread.
        activity.runOnUiThread {
            activity.mFtpDocumentAdapter.submitList(fileList)
        }
    }
}
