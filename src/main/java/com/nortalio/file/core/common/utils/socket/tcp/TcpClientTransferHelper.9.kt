package com.nortalio.file.core.common.utils.socket.tcp

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TcpClientTransferHelper private constructor() {

    private var mClientSocket: Socket? = null
    /** 输出流  */
    private var outputStream: BufferedOutputStream? = null
    /** 输入流  */
    private var inputStream: BufferedInputStream? = null
    /**
     * Default 2 matches importMode() for any mode except 9 or 10.
     */
    var importMode: Int = 2

    companion object {

        /** 获取单例对象  */
        val instance: TcpClientTransferHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED, {
            TcpClientTransferHelper()
        })
    }
    /**
     * 尝试作为客户端打洞连接服务端
     * @param tartHost 服务端IP
     * @param tartPort 需要连接的服务端端口
     * @param bindPort 发起连接的本地端口
     */
    suspend fun tryPenetrateConnects(
        currentServerMode: Int  ,
        tartHost: String, tartPort: Int,bindPort :Int,
        reusePort: Boolean, onConnectCallback: (Boolean, Int, Int, String?) -> Unit
    ) {

        try {

            // The singleton keeps only one connection, so any previous socket is closed before a
            // new one replaces it.
            if (mClientSocket != null) {
                closeConnect()
            }
            mClientSocket = createSocket(
                host = tartHost, port = tartPort,  bindPort =bindPort, reusePort = reusePort
            )
            // A null or unconnected socket counts as failure and is reported with local port 0 and
            // no message.
            if (mClientSocket != null && mClientSocket!!.isConnected) {
                // Streams are set before the callback runs, so the callback can already send and
                // receive.
                outputStream = mClientSocket?.getOutputStream()?.let { BufferedOutputStream(it) }
                inputStream = mClientSocket?.getInputStream()?.let { BufferedInputStream(it) }
                val localPort = mClientSocket!!.localPort
                withContext(Dispatchers.Main) {
                    onConnectCallback(
                        true, currentServerMode, localPort, null
                    )

                }
            } else {
                withContext(Dispatchers.Main) {
                    onConnectCallback(
                        false, currentServerMode, 0, null
                    )
                }
            }
        } catch (e: IOException) {
            // Only IOException reaches the callback, with its message as the last argument; other
            // exceptions propagate.
            withContext(Dispatchers.Main) {
                onConnectCallback(false, currentServerMode, 0, e.message)
            }
            e.printStackTrace()
        }
    }

    /** Maps a server mode to its import mode: 9 -> 0, 10 -> 1, anything else -> 2. */
    fun importMode(currentServerMode: Int): Int {
        return when (currentServerMode) {
            9 -> {
                0
            }
            10 -> {
                1
            }
            else -> {
                2
            }
        }
    }
}
