/*
 * Extension that lets a RemoteFileManagerActivity end the whole remote session in one call.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.common.utils.ActivityStackManager

fun RemoteFileManagerActivity.finishRemoteSession(){
    // Finishes every tracked activity whose key starts with "remote:", not just this one.
    ActivityStackManager.finishActivitiesWithPrefix("remote:")

}
