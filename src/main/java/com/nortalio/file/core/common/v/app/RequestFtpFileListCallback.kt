/*
 * Bridges a list's refresh signal to the activity's view model, asking it to load the remote
 * directory listing for the activity's current location.
 */
package com.nortalio.file.core.common.v.app

/* *****************************
 *    请求远端目录结构
 * *****************************/
class RequestFtpFileListCallback(
    private val activity: RemoteFileManagerActivity
) : (Boolean) -> Unit {
    /**
     * Only a refresh fetches, and false is ignored. The request reads the activity's current path
     * and connection fields at call time.
     */
    override fun invoke(isRefresh: Boolean) {
        if (isRefresh) {
            // Named arguments keep the five string values from being swapped by position.
            activity.mViewModel.getFtpFileList(
                remotePath = activity.mRemotePath,
                host = activity.mRemoteHost,
                port = activity.mRemotePort,
                account = activity.mRemoteAccount,
                password = activity.mRemotePassword
            )
        }
    }
}
