/*
 * Wraps the platform NsdManager for service discovery. init must run before stopDiscovery touches
 * nsdManager, because the lateinit field throws until it is assigned.
 */
package com.nortalio.file.core.common.utils.remote.udp

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

object LocalDeviceDiscovery {
    private lateinit var nsdManager: NsdManager
    private var discoveryListener: NsdManager.DiscoveryListener? = null

    fun init(context: Context) {
        nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
    }

    fun startDiscovery(serviceType: String, onDeviceFound: (NsdServiceInfo) -> Unit) {
    }

    fun stopDiscovery() {
        // Does nothing while no listener is stored.
        discoveryListener?.let { nsdManager.stopServiceDiscovery(it) }
    }
}
