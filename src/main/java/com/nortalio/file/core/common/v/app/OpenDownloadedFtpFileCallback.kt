/*
 * Download-progress callback for a remote file of a fixed fileType. On completion it either
 * extracts the local copy as an archive through the owning activity or opens it in the text
 * screen. The activity supplies the extraction and also the connection fields passed on to the
 * text screen.
 */
package com.nortalio.file.core.common.v.app

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter

class OpenDownloadedFtpFileCallback(
    private val fileType: Int,
    private val activity: RemoteFileManagerActivity
) : (String, Int) -> Unit {
    /**
     * Runs only for progress 100, when path is the downloaded local copy. Other progress values and unknown
     * fileType values do nothing.
     */
    override fun invoke(path: String, progress: Int) {
        if (progress == 100) { // 文件已下载到本地
            println("remote file download is local path:$path")
            when (fileType) {
                // Clears any earlier password before extracting, so each archive starts with an
                // empty one.
                0,1 -> {
                    activity.password = ""
                    // extractZip also gets the fileType, so types 0, 1 and 2 each reach it with
                    // their own value.
                    activity.extractZip(path, fileType)
                }
                2 -> {
                    activity.password = ""
                    activity.extractZip(path, fileType)
                }
                // The text screen gets the local path plus all remote connection fields, with mode
                // 1.
                3 -> {
                    // The remote fields are read when the download finishes, not when the callback
                    // was built, so they reflect the activity's state at that moment.
                    ARouter.getInstance().build(Uri.parse("/common/OpenTextActivity"))
                        .withInt("key_txt_file_mode", 1)
                        .withString("key_remote_path", activity.mRemotePath)
                        .withString("key_remote_host", activity.mRemoteHost)
                        .withString("key_remote_port", activity.mRemotePort)
                        .withString("key_remote_account", activity.mRemoteAccount)
                        .withString("key_remote_password", activity.mRemotePassword)
                        .withString("key_open_txt_path", path)
                        .navigation()
                }
            }
        }
    }
}
