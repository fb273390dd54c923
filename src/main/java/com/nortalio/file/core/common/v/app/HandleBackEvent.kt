package com.nortalio.file.core.common.v.app

// Does nothing when the back event is handled.
suspend fun RemoteFileManagerActivity.handleBackEvent() {

}
