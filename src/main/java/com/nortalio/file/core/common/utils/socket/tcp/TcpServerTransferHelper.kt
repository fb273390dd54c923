/*
 * Holds the mutable state of one TCP server transfer: the listening and client sockets, their
 * buffered streams, the local port, an init job and receive progress. The shared instance comes
 * from TcpServerTransferHelperManager.
 */
package com.nortalio.file.core.common.utils.socket.tcp

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.Job

/**
 * Tcp 服务端（chunk 协议）：本地服务的套接字、流与接收状态
 */
class TcpServerTransferHelper {

    companion object {
        fun getInstance(): TcpServerTransferHelper = TcpServerTransferHelperManager.getInstance()
    }

    var mServerSocket: ServerSocket? = null
    var mClientSocket: Socket? = null
    /**
     * Starts at -1, meaning no port is held yet.
     */
    var mLocalPort: Int = -1
    var inputStream: BufferedInputStream? = null
    var outputStream: BufferedOutputStream? = null
    var initJob: Job? = null

    //当前接收文件的索引
    var currentIndex = 0
    //文件总数
    var fileTotalNumbers = 0
    //接收文件的存储路径
    var storeFilePath = ""
    //导入模式
    var importMode = 2

    // 将接收到的类型标识转换为导入模式
    fun importMode(importMode: Int): Int {
        // For example, 9 maps to 0, 10 maps to 1, and any other value maps to 2, which is also the
        // field's default.
        return when (importMode) {
            9 -> 0
            10 -> 1
            else -> 2
        }
    }
}
