/*
 * Picks a listening port by probing up to ten random unprivileged ports with a brief bind, then
 * lets the system assign one through port zero.
 */
package com.nortalio.file.core.common.ext

import java.io.IOException
import java.net.ServerSocket
import kotlin.random.Random

/**
 * 随机生成一个本机可用的服务端口（1024~65535，不需要特权），取不到空闲端口时交给系统分配
 */
fun getRandomPortNumber(): Int {
    repeat(10) {
        val port = Random.nextInt(1024, 65536)
        if (isPortFree(port)) return port
    }
    return ServerSocket(0).use { it.localPort }
}

private fun isPortFree(port: Int): Boolean = try {
    ServerSocket(port).use { true }
} catch (e: IOException) {
    false
}
