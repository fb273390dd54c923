/*
 * Suspending pass-through that asks WebDavHelper to create an empty file at remoteFileUrl,
 * forwarding onCallback unchanged.
 */
package com.nortalio.file.core.common.helper

import com.nortalio.file.core.common.utils.remote.webdav.WebDavHelper

suspend fun createWebDavEmptyFile(remoteFileUrl: String, onCallback: (Boolean, String) -> Unit) {
    WebDavHelper.createEmptyFile(remoteFileUrl, onCallback)
}
