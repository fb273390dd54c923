package com.nortalio.file.core.base.utils.network

/**
 * Network state change listener
 */
interface NetworkStateChangeListener {

    /**
     * Network connection change.
     * @param isConnected boolean
     */
    fun networkConnectChange(isConnected: Boolean)

    /**
     * Network type change
     * @param type NetworkTypeEnum
     */
    fun networkTypeChange(type: NetworkTypeEnum)

}
