package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.manager.activity.DirectoryStackManager

fun RemoteFileManagerActivity.onBindViewClick11(){
    // Finishes every tracked activity whose key starts with "remote:", not just this one.
    DirectoryStackManager.finishActivitiesWithPrefix("remote:")

}
