/*
 * Keeps one process-wide NetworkCallbackImpl that both answers connectivity queries and carries
 * the app's change listener. register() attaches that callback to ConnectivityManager. setListener
 * and removeListener only change the listener on that same callback, so they register nothing with
 * the system.
 */
package com.nortalio.file.core.base.utils.network

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest

import androidx.annotation.RequiresPermission

import com.nortalio.file.core.base.BaseApplication

object NetworkStateClient {

    private val mNetworkCallback : NetworkCallbackImpl = NetworkCallbackImpl()

    /**
     * Get network type
     *  @see NetworkTypeEnum
     * @return Network type
     */
    fun getNetworkType() = mNetworkCallback.getCurrentNetworkType()

    /**
     * Is connected
     *
     * @return true for connected
     */
    fun isConnected() = mNetworkCallback.isConnected()


    /**
     * Register the network state client
     *
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun register() {
        // No transports or capabilities are added here, so the request carries only the builder's
        // defaults.
        val builder: NetworkRequest.Builder = NetworkRequest.Builder()
        val connectivityManager = BaseApplication
            .application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(builder.build(), mNetworkCallback)
    }

    /**
     * Remove listener
     *
     */
    fun removeListener() {
        // Passes null to the shared callback, whichever caller set the current listener.
        mNetworkCallback.setChangeCall(null)
    }

    /**
     * Set listener
     *
     * @param listener
     */
    fun setListener(listener: NetworkStateChangeListener) {
        mNetworkCallback.setChangeCall(listener)
    }


}
