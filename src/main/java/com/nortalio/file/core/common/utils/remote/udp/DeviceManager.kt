/*
 * Routes device discovery events from two sources to caller callbacks, UdpHelper for the local
 * network and WebSocketManager.instance for WebRTC. Each search method replaces the handlers on
 * its source, so only the callbacks from the latest call receive events. Every event is posted
 * through runOnUI before reaching the caller.
 */
package com.nortalio.file.core.common.utils.remote.udp

import com.nortalio.file.core.common.utils.socket.websocket.WebSocketManager
import com.nortalio.file.core.entity.transfer.DevInfo
import unnamed.runOnUI

object DeviceManager {
    private var topActivityClassName :String? = null

    fun searchLocalNetDevice(
        newDevicesCallback: ((DevInfo) -> Unit)?,
        updatedDevicesCallback: ((DevInfo) -> Unit)?,
        removeDevicesCallback: ((DevInfo) -> Unit)?
    ) {
        // A null caller callback still installs a wrapper, so events are accepted and then dropped
        // inside runOnUI.
        UdpHelper.newDevicesCallback = { device -> runOnUI {newDevicesCallback?.invoke(device) } }
        UdpHelper.updatedDevicesCallback = { device -> runOnUI {updatedDevicesCallback?.invoke(device) } }
        UdpHelper.removeDevicesCallback = { device -> runOnUI {removeDevicesCallback?.invoke(device) } }
    }

    fun searchWebRtcDevice(
        newDevicesCallback: ((DevInfo) -> Unit)?,
        updatedDevicesCallback: ((DevInfo) -> Unit)?,
        removeDevicesCallback: ((DevInfo) -> Unit)?,
        currentDevicesCallback: ((List<DevInfo>) -> Unit)? = null
    ) {
        // Unlike the local search, this also forwards whole device lists, whose callback defaults
        // to null.
        WebSocketManager.instance.newDevicesCallback = { device ->
            runOnUI {newDevicesCallback?.invoke(device) }
        }
        WebSocketManager.instance.updatedDevicesCallback = { device ->
            runOnUI {updatedDevicesCallback?.invoke(device) }
        }
        WebSocketManager.instance.removeDevicesCallback = { device ->
            runOnUI {removeDevicesCallback?.invoke(device) }
        }
        WebSocketManager.instance.currentDevicesCallback = { devices ->
            runOnUI {currentDevicesCallback?.invoke(devices) }
        }
    }

    /**
     * Each call overwrites the previous name.
     */
    fun setCurrentClassName(className: String) {
        topActivityClassName = className
    }
}
