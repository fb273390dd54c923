/*
 * Passes each finished search round's device set to the registered listener; rounds that finish
 * before setOnSearchDeviceCallBack is called are dropped, and the start hook does nothing.
 */
package com.nortalio.file.core.common.utils.socket.udp

import com.nortalio.file.core.entity.transfer.DeviceInfoItem

class ConcreteDeviceSearcher : DeviceSearcher() {

    private var mOnSearchDeviceResultImpl: onSearchDeviceResultImpl? = null

    override
    fun onSearchStart() {
    }

    override
    fun onSearchFinish(deviceSet: MutableSet<DeviceInfoItem>?) {
        mOnSearchDeviceResultImpl?.onSearchDeviceResult(deviceSet)
    }


    fun setOnSearchDeviceCallBack(listener: onSearchDeviceResultImpl) {
        mOnSearchDeviceResultImpl = listener
    }

    interface onSearchDeviceResultImpl {
        fun onSearchDeviceResult(deviceSet: MutableSet<DeviceInfoItem>?)
    }
}
