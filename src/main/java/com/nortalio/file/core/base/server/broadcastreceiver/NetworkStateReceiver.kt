/*
 * Any received broadcast makes it read the current state from NetworkMonitorManager and post it
 * back there. The intent's contents are never read, and post drops a state equal to the last one.
 */
package com.nortalio.file.core.base.server.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.nortalio.file.core.base.utils.network.monitor.NetworkMonitorManager

/**
 * Connectivity broadcasts (Android 6 and older) hand the new state to NetworkMonitorManager.
 */
class NetworkStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NetworkMonitorManager.instance.post(NetworkMonitorManager.instance.currentState())
    }
}
