package com.nortalio.file.core.common.utils.remote.webrtc

//接收端存储所有接收到的数据包
var imageDataMap = mutableMapOf<Int, ByteArray>()


// 判断是否已接收到所有数据包
fun allPacketsReceived(): Boolean {
    // Assumes numbering from 0: keys {0,1,2} give 3 and match, {0,2} give 3 against size 2. An
    // empty map counts as complete.
    val totalPackets = imageDataMap.keys.maxOrNull()?.plus(1) ?: 0
    return imageDataMap.size == totalPackets
}
