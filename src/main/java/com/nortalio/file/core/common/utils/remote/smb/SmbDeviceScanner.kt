/*
 * Discovers SMB services on the local network through Android's NsdManager and resolves each found
 * service one at a time, delivering results on the main thread. discoverDevices lazily obtains the
 * manager, starts DNS-SD discovery, and feeds each matching service into a per-call queue.
 * resolveNextDevice walks that queue, handing each resolve its failure continuation through the
 * shared onResolveFailedCallBack field, which initializeResolveListener consumes and clears.
 * initializeServer, resolveNsd and stopServiceDiscovery reach the manager only through a null-safe
 * access, so they do nothing until it has been initialized. stopServiceDiscovery acts on the
 * listener stored by the most recent discoverDevices call.
 */
package com.nortalio.file.core.common.utils.remote.smb

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import java.io.IOException
import java.net.ServerSocket
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.log
import logging.logError

object SmbDeviceScanner {

    private const val SERVICE_TYPE = "_smb._tcp."
    private const val SERVICE_NAME = "th-discover-device-scanner"

    internal const val DISCOVER_TYPE = "_smb._tcp."

    /**
     * Null until initializeNsdManager runs; every call on it is null-safe, so calls made before
     * then are silently skipped.
     */
    internal var mNsdManager: NsdManager? = null

    private var registrationListener: NsdManager.RegistrationListener? = null
    private var resolveListener: NsdManager.ResolveListener? = null
    /**
     * Hand-off slot: resolveNextDevice writes it just before calling resolveNsd, and
     * initializeResolveListener captures and nulls it, so each resolve listener owns the failure
     * continuation set for its own device.
     */
    private var onResolveFailedCallBack: (() -> Unit)? = null
    internal var discoveryListener: NsdManager.DiscoveryListener? = null

    // Resolves queued devices one at a time; the head is removed once its resolve finishes.
    private fun resolveNextDevice(deviceQueue: LinkedList<NsdServiceInfo>, onResolveCallBack: ((NsdServiceInfo) -> Unit)) {
        if (!deviceQueue.isEmpty()) {
            val nsdServiceInfo = deviceQueue.peek()
            // Must be set before resolveNsd, because initializeResolveListener reads this field
            // while building the listener. On failure the head is dropped without invoking the
            // callback and the chain moves on to the next device.
            onResolveFailedCallBack = {
                deviceQueue.poll()
                resolveNextDevice(deviceQueue, onResolveCallBack)
            }
            resolveNsd(nsdServiceInfo!!) { serviceInfo ->
                onResolveCallBack(serviceInfo)
                // Polled only after the callback, so the queue stays non-empty while a resolve is
                // pending, which the size check in discoverDevices relies on to avoid starting a
                // second chain.
                deviceQueue.poll()
                resolveNextDevice(deviceQueue, onResolveCallBack)
            }
        }
    }

    suspend fun discoverDevices(context: Context, onDiscoveryCallBack: ((NsdServiceInfo) -> Unit)) {
        withContext(Dispatchers.IO) {
            if (mNsdManager == null) {
                initializeNsdManager(context)
            }
            val deviceQueue: LinkedList<NsdServiceInfo> = LinkedList()
            // Example: A is found, size becomes 1, so A is resolved; B is found while A is
            // pending, size becomes 2, so nothing new starts; A resolves, is polled, and B is
            // resolved next. Discovery and resolve callbacks are both launched on Main, so the
            // queue is touched from one thread.
            discoveryListener = initializeDiscoveryListener(onDiscoveryCallBack = { nsdServiceInfo ->
                deviceQueue.add(nsdServiceInfo)
                if (deviceQueue.size == 1) {
                    resolveNextDevice(deviceQueue, onDiscoveryCallBack)
                }
            })
            // Replaces the stored listener, so a later stopServiceDiscovery stops only this
            // discovery.
            mNsdManager?.discoverServices(DISCOVER_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener)
        }
    }

    fun initializeDiscoveryListener(onDiscoveryCallBack: (NsdServiceInfo) -> Unit): NsdManager.DiscoveryListener {
        return object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(regType: String) {
            }

            override fun onServiceFound(serviceInfo: NsdServiceInfo) {
                "Service found: ${serviceInfo.serviceName}"
                // Only services whose type equals DISCOVER_TYPE are forwarded; all others are
                // ignored.
                if (serviceInfo.serviceType == DISCOVER_TYPE) {
                    "Service resolved: $serviceInfo"
                    CoroutineScope(Dispatchers.Main).launch {
                        onDiscoveryCallBack(serviceInfo)
                    }
                }
            }

            override fun onServiceLost(serviceInfo: NsdServiceInfo) {
                "Service lost: ${serviceInfo.serviceName}"
            }

            override fun onDiscoveryStopped(serviceType: String) {
            }

            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                "Discovery failed: Error code $errorCode"
            }

            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
                "Discovery failed: Error code $errorCode"
            }
        }
    }

    fun initializeNsdManager(context: Context) {
        mNsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
    }

    fun initializeRegistrationListener(): NsdManager.RegistrationListener {
        return object : NsdManager.RegistrationListener {
            override fun onServiceRegistered(serviceInfo: NsdServiceInfo) {
                "Service registered: ${serviceInfo.serviceName}"
            }

            override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                "Service registration failed: $errorCode"
            }

            override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {
                "Service unregistered: ${serviceInfo.serviceName}"
            }

            override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                "Service unregistration failed: $errorCode"
            }
        }
    }

    fun initializeResolveListener(onResolveCallBack: (NsdServiceInfo) -> Unit): NsdManager.ResolveListener {
        // Read and cleared here so that a later resolve cannot reuse this device's failure
        // continuation.
        val onFailed = onResolveFailedCallBack
        onResolveFailedCallBack = null
        return object : NsdManager.ResolveListener {
            override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                "Resolve failed: $errorCode"
                CoroutineScope(Dispatchers.Main).launch {
                    onFailed?.invoke()
                }
            }

            override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                "Service resolved: $serviceInfo"
                CoroutineScope(Dispatchers.Main).launch {
                    onResolveCallBack(serviceInfo)
                }
            }
        }
    }

    @Throws(IOException::class)
    fun initializeServer() {
        // Port 0 lets the system choose a free port, which is then advertised in the registration.
        val serverSocket = ServerSocket(0)
        val localPort = serverSocket.localPort
        val serviceInfo = NsdServiceInfo()
        serviceInfo.serviceName = SERVICE_NAME
        serviceInfo.serviceType = SERVICE_TYPE
        serviceInfo.port = localPort
        // Does nothing if the manager has not been initialized.
        mNsdManager?.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, initializeRegistrationListener())
    }

    fun resolveNsd(serviceInfo: NsdServiceInfo, onResolveCallBack: (NsdServiceInfo) -> Unit) {
        resolveListener = initializeResolveListener(onResolveCallBack)
        mNsdManager?.resolveService(serviceInfo, resolveListener)
    }

    fun stopServiceDiscovery() {
        try {
            discoveryListener?.let {
                // NsdManager throws IllegalArgumentException when the listener is not currently
                // registered, such as on a second stop, and the first catch handles that case.
                mNsdManager?.stopServiceDiscovery(it)
                "Service discovery stopped successfully".log()
            } ?: "discoveryListener is not initialized".log()
        } catch (e: IllegalArgumentException) {
            "Failed to stop service discovery: Listener not registered".logError(e)
        } catch (e: Exception) {
            "Failed to stop service discovery".logError(e)
        }
    }

    suspend fun updateUiOnMainThread(action: suspend () -> Unit) {
        // The caller suspends until action has finished on the main thread.
        withContext(Dispatchers.Main) {
            action()
        }
    }
}
