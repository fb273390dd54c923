/*
 * Callback for a received device info item, which may be null.
 */
package com.nortalio.file.core.common.utils.remote.udp

import com.nortalio.file.core.entity.transfer.DeviceInfoItem

interface OnLocalNetReceivedListener {
    fun onLocalNetReceived(data: DeviceInfoItem?)
}
