/*
 * Runs the TCP server: it binds a ServerSocket on localPort and, while the coroutine scope is
 * active, accepts one client at a time. For each client it sets socket options, records the
 * address and ports, and wraps the streams. Each connection must first send a verify record whose
 * length field sizes a UTF-8 JSON payload. Its "c" field selects one of three actions: open the
 * transfer screen (0), compare "i" with TcpHelper.mDeviceUUID and report through
 * onStartSendFilesCallback (1), or start receiving data (6). Any exception ends the loop, and the
 * finally block closes the server socket.
 */
package com.nortalio.file.core.common.utils.socket.manager

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.ServerSocket

/**
 * 服务监听主循环
 */
fun TcpServerManager.runServerLoop(cScope: CoroutineScope, localPort: Int) {
    try {
        mServerSocket = ServerSocket(localPort).apply {
            reuseAddress = true
        }
        // isActive is only checked between accepts; a blocked accept returns only when a client
        // connects or the server socket is closed.
        while (cScope.isActive) {
            try {
                mClientSocket = mServerSocket?.accept()
                // With mServerSocket cleared, the call yields null and the function returns; the
                // finally block still runs.
                if (mClientSocket == null && mServerSocket == null) return
                // 配置Socket参数
                mClientSocket?.apply {
                    // Disabling Nagle's algorithm lets small control messages go out without
                    // waiting to be batched.
                    tcpNoDelay = true
                    sendBufferSize = DEFAULT_BUFFER_SIZE
                    receiveBufferSize = DEFAULT_BUFFER_SIZE
                }


                // A missing address becomes a placeholder label, and missing ports become -1.
                mClientIp = mClientSocket?.inetAddress?.hostAddress ?: "未知来源"
                StringBuilder().append("有客户端连接进来了:::::::").append(mClientIp)
                mClientPort = mClientSocket?.port ?: -1
                mLocalPort = mClientSocket?.localPort ?: -1

                // The stream fields are replaced for every accepted client, and the readers below
                // use them.
                mBufferedOutputStream = mClientSocket?.getOutputStream()?.run {
                    BufferedOutputStream(this)
                }
                mBufferedInputStream = mClientSocket?.getInputStream()?.run {
                    BufferedInputStream(this)
                }

                // A null verify record skips straight to the next accept.
                val verify = readConnectVerify(mBufferedInputStream) ?: continue
                val verifyInfoLength = verify.verifyInfoLength
                val buffer = ByteArray(verifyInfoLength)
                val bytesRead = readExactBytes(buffer, verifyInfoLength)
                // A short read is ignored. For example, a declared length of 40 with only 32 bytes
                // read handles no command and waits for the next client.
                if (verifyInfoLength == bytesRead) {
                    val verifyInfo = String(buffer, Charsets.UTF_8)
                    println("验证信息：$verifyInfo")
                    val jsonObject = JSONObject(verifyInfo)
                    // A missing "c" key throws from getInt, which the generic catch turns into
                    // loop exit. Codes other than 0, 1 and 6 do nothing.
                    when (jsonObject.getInt("c")) {
                        0 -> {
                            ARouter.getInstance().build(Uri.parse("/document/TransferActivity")) // 跳转
                                .withInt("user_server_mode", 1)
                                .withInt("key_transfer_client_mode", 1)
                                .navigation()
                        }
                        1 -> {
                            // 拿到 i 后开始验证
                            val uniqueIdentifier = jsonObject.getString("i")
                            // An empty identifier is reported with the same failure as a
                            // mismatched one.
                            if (uniqueIdentifier.isNotEmpty()) {
                                if (uniqueIdentifier == TcpHelper.mDeviceUUID) onStartSendFilesCallback?.invoke(true, "验证成功开始发送文件")
                                else onStartSendFilesCallback?.invoke(false, "唯一性标识验证失败")
                            } else {
                                println("验证连接唯一性标识")
                                onStartSendFilesCallback?.invoke(false, "唯一性标识验证失败")
                            }
                        }
                        6 -> {
                            startReceiveData()
                        }
                    }
                }

            } catch (e: IOException) {
                // Any IOException, including one caused by closing the server socket during
                // accept, ends the loop after handleSocketException.
                handleSocketException(e)
                break
            } catch (e: Exception) {
                StringBuilder().append("Unexpected error: ").append(e.message)
                e.printStackTrace()
                break
            }
        }
    } catch (e: Exception) {
        StringBuilder().append("Server initialization failed: ").append(e.message)
        e.printStackTrace()
    } finally {
        // Runs on every exit path, including the early return and both catch branches.
        closeServerSocket()
    }
}

/**
 * Close errors are caught, so the finally block that calls this cannot throw.
 */
private fun TcpServerManager.closeServerSocket() {
    try {
        mServerSocket?.close()
    } catch (e: IOException) {
        StringBuilder().append("Error closing ServerSocket: ").append(e.message)
    }
}
