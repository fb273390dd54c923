/*
 * A lazily created singleton that turns default-network callbacks into a three-value NetworkState
 * and hands it out by reflection. init registers the callback once. register scans an object's
 * public methods for @NetworkMonitor methods that take a single NetworkState. post moves to the
 * main thread, drops a repeat of the last state and invokes every stored method.
 * NetworkStateReceiver also feeds post, using currentState.
 */
package com.nortalio.file.core.base.utils.network.monitor

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.nortalio.file.core.base.utils.network.monitor.enums.NetworkState
import com.nortalio.file.core.base.utils.network.monitor.interfaces.NetworkMonitor
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * Watches the default network once init has run, and calls the @NetworkMonitor methods of every
 * registered object, on the main thread, when the network state changes.
 */
class NetworkMonitorManager private constructor() {

    /**
     * Keyed by the registered object itself. The concurrent map lets register and unregister run
     * while post iterates, without a ConcurrentModificationException.
     */
    private val observers = ConcurrentHashMap<Any, List<Method>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Read and written only inside the main-thread runnable in post, so it needs no lock.
     */
    private var lastState: NetworkState? = null

    fun init(application: Application) {
        // A second init returns early, so the callback is registered only once.
        if (connectivityManager != null) return
        val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager = manager
        // registerDefaultNetworkCallback requires API 24.
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            // onAvailable is not overridden; a new network is reported through the
            // onCapabilitiesChanged call that follows it.
            override fun onLost(network: Network) = post(NetworkState.NONE)

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) =
                post(stateOf(capabilities))
        })
    }

    /** The current state, read from the default network. */
    fun currentState(): NetworkState {
        // Before init there is no manager, so the state is always NONE.
        val manager = connectivityManager ?: return NetworkState.NONE
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NetworkState.NONE
        return stateOf(capabilities)
    }

    fun register(target: Any) {
        // javaClass.methods lists only public methods, inherited ones included, so private
        // annotated methods are ignored.
        val methods = target.javaClass.methods.filter {
            it.isAnnotationPresent(NetworkMonitor::class.java) &&
                it.parameterTypes.contentEquals(arrayOf(NetworkState::class.java))
        }
        // An object without a matching method is not stored, and registering the same object again
        // replaces its method list.
        if (methods.isNotEmpty()) observers[target] = methods
    }

    fun unregister(target: Any) {
        observers.remove(target)
    }

    /** Tells every registered object of [state], once per change. */
    fun post(state: NetworkState) {
        // Every check runs on the main thread in posting order, so the duplicate filter compares
        // against the state that was actually sent last.
        mainHandler.post {
            if (state == lastState) return@post
            lastState = state
            observers.forEach { (target, methods) -> methods.forEach { it.invoke(target, state) } }
        }
    }

    private fun stateOf(capabilities: NetworkCapabilities): NetworkState = when {
        // Ethernet counts as WIFI; any other network, such as one that is VPN-only or Bluetooth,
        // is NONE.
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkState.WIFI
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkState.CELLULAR
        else -> NetworkState.NONE
    }

    companion object {
        /**
         * by lazy is synchronized by default, so only one instance is ever created.
         */
        val instance: NetworkMonitorManager by lazy { NetworkMonitorManager() }
    }
}
