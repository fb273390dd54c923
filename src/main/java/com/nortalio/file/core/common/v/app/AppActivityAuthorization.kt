/*
 * Replies over UDP to a device's authorization request. On acceptance it also starts the local web
 * service on a new port and records the device as trusted.
 */
package com.nortalio.file.core.common.v.app

import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.ext.getRandomPortNumber
import com.nortalio.file.core.common.utils.remote.udp.UdpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Answers an authorization request: code 62 when refused, 61 when accepted
internal suspend fun AppActivity<*, *>.authorizeDevice(
    agree: Boolean,
    ip: String,
    port: Int
) {

    if (!agree) {
        UdpHelper.respondAuthorizePacket(ip, port, localWebPort, 62)
        return

    }

    // The new port is picked before the service starts and before the reply, so both use the same
    // port.
    localWebPort = getRandomPortNumber()

    // The start runs on the main thread, and the accept reply goes out only after its one-second
    // delay ends.
    withContext(Dispatchers.Main) {
        startWebServiceDelayed()
    }


    UdpHelper.respondAuthorizePacket(ip, port, localWebPort, 61)

    MMKVUtil.getInstance()
        .encode("key_add_trust_device_$ip", true)
}
