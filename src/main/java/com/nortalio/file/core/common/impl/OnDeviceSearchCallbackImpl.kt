/*
 * A callback interface that hands implementers a mutable list of DeviceInfoItem from a device
 * search.
 */
package com.nortalio.file.core.common.impl

import com.nortalio.file.core.entity.transfer.DeviceInfoItem

interface OnDeviceSearchCallbackImpl {
    fun onDeviceSearchCallback(deviceList: MutableList<DeviceInfoItem>)
}
