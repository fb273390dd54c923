/*
 * Mutable data record describing a device for transfer: identity, names, model, OS, address and
 * ports, codes, time and browser. Its fields default to empty or zero, and it compares equal by
 * all of them.
 */
package com.nortalio.file.core.entity.transfer

data class DeviceInfoItem(
    var webrtcId: String = "",//webrtc的id
    var deviceName: String = "",
    var deviceModel: String = "",
    var deviceIdentity: String = "",//设备身份标识
    var deviceOS: String = "",

    var ip: String = "",
    var port: Int = 0,
    var targetPort: Int = 0,
    var code: String = "",
    var rqCode: Int = 0,
    var time: Long = 0,
    var serverMode: Int = 0,
    var transfercode: String = "",
    var browser: String = "",

    var rtcDeviceName: String = "", //WebRTC获取的名字
) {

}
