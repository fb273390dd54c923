/*
 * Broadcast receiver that checks for the close-system-dialogs and reboot actions.
 */
package com.nortalio.file.core.common.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ShutdownReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives a null action, which matches neither constant.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent?.action    //监听手机按下home键
            || Intent.ACTION_REBOOT == intent?.action) {   //监听手机重启

        }
    }
}
