package com.nortalio.file.core.base.utils.network.monitor.interfaces

/**
 * Marks a method of a registered object that NetworkMonitorManager calls with the new
 * NetworkState whenever the network changes.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NetworkMonitor
