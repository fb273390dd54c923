/*
 * Ends the SMB session, reporting the result through the given callback.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.remote.smb.SmbHelper

suspend fun disSmbConnectTask(onLoginOutCallBack: (Boolean, String) -> Unit) {
        SmbHelper.disconnect(onLoginOutCallBack)
}
