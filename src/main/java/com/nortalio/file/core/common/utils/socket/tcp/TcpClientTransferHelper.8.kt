package com.nortalio.file.core.common.utils.socket.tcp

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.delay

/**
 * TCP客户端连接助手类
 * 主要功能：
 * 1. 提供TCP客户端连接到服务端的功能
 * 2. 实现连接重试机制
 * 3. 支持打洞模式的连接建立
 */
class TcpClientTransferHelper {

    /** 客户端Socket实例 */
    private var mClientSocket: Socket? = null
    /** 输出流，用于发送数据 */
    private var outputStream: BufferedOutputStream? = null
    /** 输入流，用于接收数据 */
    private var inputStream: BufferedInputStream? = null

    /** 连接状态标志 */
    internal var isSuccessful = false
    /** 当前重试次数 */
    internal var retryCount = 0
    /** 断开连接标志 */
    private var isDisconnect = false

    /** 连接任务Job */
    private var connectJob: Job? = null

    /**
     * 连接到服务端
     * @param tartHost 目标主机地址
     * @param tartPort 目标端口
     * @param reusePort 是否重用端口
     * @param bindPort 本地绑定端口
     * @param onSuccessConnect 连接成功回调
     * @param onConnectError 连接错误回调
     */
    fun tryConnect(
        tartHost: String,
        tartPort: Int,
        reusePort: Boolean,
        bindPort: Int,
        maxRetryCount: Int,
        retryIntervalMillis: Long,
        onSuccessConnect: (successPort: Int, currentRetryCount: Int) -> Unit,
        onConnectError: (hasRetryCount: Int, errMsg: String, errCode: Int) -> Unit
    ) {
        // 初始化连接状态
        retryCount = 0
        // Reset on every call so a reused helper starts again from zero attempts.
        isSuccessful = false
        isDisconnect = false

        // 启动协程进行连接操作
        connectJob = CoroutineScope(Dispatchers.IO).launch {
            // 启动超时检查任务
            val checkTryConnectTimeoutJob = launch {
                // Launched as a child of connectJob, so cancelling connectJob also cancels this
                // checker.
                tryConnectTimeoutJob(
                    intervalMillis = retryIntervalMillis,
                    clientTransferHelper = this@TcpClientTransferHelper,
                    maxRetryCount = maxRetryCount,
                    onConnectError = onConnectError
                )
            }

            // 连接重试循环
            while (isActive && !isSuccessful && retryCount < maxRetryCount) {
                // Every failed attempt adds one to retryCount, so at most maxRetryCount attempts
                // are made; with maxRetryCount of 0 or less, none are.
                try {
                    if (!isDisconnect()) {
                        // 创建并配置Socket
                        mClientSocket = createSocket(tartHost, tartPort, reusePort, bindPort)
                        if (mClientSocket!!.isConnected) {
                            // 初始化输入输出流
                            outputStream = mClientSocket?.getOutputStream()?.buffered()
                            inputStream = mClientSocket?.getInputStream()?.buffered()
                            // 通知连接成功
                            onSuccessConnect(mClientSocket!!.localPort, retryCount)
                            isSuccessful = true
                            // Cancelled only on success; on any other exit the checker keeps
                            // running until it finishes or connectJob is cancelled.
                            checkTryConnectTimeoutJob.cancel()
                        } else {
                            // 连接失败，增加重试次数
                            retryCount += 1
                            delay(retryIntervalMillis)
                        }
                    } else {
                        // 已断开连接，停止重试
                        break
                    }
                } catch (e: java.net.ConnectException) {
                    // 处理连接被拒绝异常
                    retryCount += 1
                    // ConnectException and SocketTimeoutException are IOException subclasses, so
                    // their handlers must stay ahead of the IOException one or codes 500 and 501
                    // would never be reported.
                    handleConnectionError(maxRetryCount = maxRetryCount, 500, "连接被拒绝: ${e.message}", false, onConnectError)
                } catch (e: java.net.SocketTimeoutException) {
                    // 处理连接超时异常
                    retryCount += 1
                    handleConnectionError(maxRetryCount = maxRetryCount, 501, "连接超时: ${e.message}", false, onConnectError)
                } catch (e: java.io.IOException) {
                    // 处理其他IO异常
                    retryCount += 1
                    handleConnectionError(maxRetryCount = maxRetryCount, 502, "IO异常: ${e.message}", false, onConnectError)
                } catch (e: Exception) {
                    // 处理未知异常
                    retryCount += 1
                    // A cancellation thrown by delay is also an Exception and lands here; the loop
                    // then exits because isActive is false.
                    handleConnectionError(maxRetryCount = maxRetryCount, 503, "未知异常: ${e.message}", false, onConnectError)
                }
            }
        }
    }

    /**
     * 打洞模式下的连接建立
     * @param currentServerMode 当前服务模式
     * @param tartHost 目标主机地址
     * @param tartPort 目标端口
     * @param bindPort 本地绑定端口
     * @param reusePort 是否重用端口
     * @param onConnectCallback 连接结果回调
     */
    suspend fun tryPenetrateConnect(
        currentServerMode: Int,
        tartHost: String,
        tartPort: Int,
        bindPort: Int,
        reusePort: Boolean,
        onConnectCallback: (isSuccess: Boolean, currentServerMode: Int, channelPort: Int, errorMessage: String) -> Unit
    ) {
        // Makes a single attempt with no retry; the caller stays suspended until the Main-thread
        // callback returns.
        withContext(Dispatchers.IO) {
            try {
                // 如果存在旧连接，先关闭
                if (mClientSocket != null) {
                    closeConnect()
                }

                // 创建新的Socket连接
                mClientSocket = createSocket(tartHost, tartPort, reusePort, bindPort)
                if (mClientSocket?.isConnected == true) {
                    // 初始化输入输出流
                    outputStream = mClientSocket?.getOutputStream()?.buffered()
                    inputStream = mClientSocket?.getInputStream()?.buffered()
                    // Read on the IO thread before switching to Main, so the callback receives a
                    // plain value.
                    val localPort = mClientSocket!!.localPort

                    // 在主线程中通知连接成功
                    withContext(Dispatchers.Main) {
                        notifyConnected(
                            onConnectCallback = onConnectCallback,
                            currentServerMode = currentServerMode,
                            channelPort = localPort
                        )
                    }
                } else {
                    // 连接失败
                    withContext(Dispatchers.Main) {
                        notifyNotConnected(
                            onConnectCallback = onConnectCallback,
                            currentServerMode = currentServerMode
                        )
                    }
                }
            } catch (e: IOException) {
                // 处理连接异常
                withContext(Dispatchers.Main) {
                    // Only IOException is handled; any other exception, including cancellation,
                    // leaves this suspend call with no callback.
                    notifyConnectFailed(
                        onConnectCallback = onConnectCallback,
                        currentServerMode = currentServerMode,
                        e = e
                    )
                }
                e.printStackTrace()
            }
        }
    }

}
