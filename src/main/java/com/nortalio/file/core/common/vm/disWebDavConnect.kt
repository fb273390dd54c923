/*
 * Ends the WebDAV session, reporting the result through the given callback.
 */
package com.nortalio.file.core.common.vm

import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper

suspend fun disWebDavConnectTask( onLoginOutCallBack: (Boolean, String) -> Unit) {
    WebDavHelper.disconnect(onLoginOutCallBack)
}
