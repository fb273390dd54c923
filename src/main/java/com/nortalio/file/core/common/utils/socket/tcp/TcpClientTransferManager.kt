package com.nortalio.file.core.common.utils.socket.tcp

import java.io.IOException
import java.net.ConnectException
import java.net.Socket
import java.net.SocketTimeoutException
import kotlinx.coroutines.withTimeoutOrNull

internal object TcpClientTransferManager {

    suspend fun connectWithRetry(
        onSuccessConnect: (localPort: Int, retryCount: Int, clientSocket: Socket) -> Unit,
        onConnectError: (errorCode: Int, errorMessage: String, retryCount: Int) -> Unit,
        tartHost: String,
        tartPort: Int,
        reusePort: Boolean,
        bindPort: Int,
    ) {
        // Stops on the first connected socket or once retryCount reaches maxRetryCount. Every
        // failed attempt, whether a timeout or an exception, adds one, and there is no pause
        // between attempts.
        while (!isSuccessful && retryCount < maxRetryCount) {
            try {
                // 超时返回 null,按未连接处理并计入重试次数
                mClientSocket = withTimeoutOrNull(retryIntervalMillis) {
                    createSocket(
                        tartHost,
                        tartPort,
                        reusePort,
                        bindPort,
                    )
                }
                if (mClientSocket?.isConnected == true) {
                    inputStream = mClientSocket!!.getInputStream()
                    outputStream = mClientSocket!!.getOutputStream()
                    // Set before the callback, so the loop ends even if onSuccessConnect throws.
                    isSuccessful = true
                    // 回调连接成功,并传递 mClientSocket 对象以及最新重试次数
                    onSuccessConnect(mClientSocket!!.localPort, retryCount, mClientSocket!!)
                } else {
                    retryCount++
                }
            } catch (e: ConnectException) {
                retryCount++
                handleConnectionError(
                    errorCode = 500,
                    errorMessage = "连接被拒绝: ${e.message}",
                    onConnectError = onConnectError
                )
            } catch (e: SocketTimeoutException) {
                retryCount++
                handleConnectionError(
                    errorCode = 501,
                    errorMessage = "连接超时: ${e.message}",
                    onConnectError = onConnectError
                )
            } catch (e: IOException) {
                retryCount++
                handleConnectionError(
                    errorCode = 502,
                    errorMessage = "IO异常: ${e.message}",
                    onConnectError = onConnectError
                )
            } catch (e: Exception) {
                retryCount++
                handleConnectionError(
                    errorCode = 503,
                    errorMessage = "未知异常: ${e.message}",
                    onConnectError = onConnectError
                )
            }
        }
    }

    /**
     * 用于传递当前接收文件序号(从 1 开始)及文件总数
     */
    fun notifyCurrentIndex(onCurrentIndex: (currentIndex: Int, totalFiles: Int) -> Unit) {
        // Turns currentIndex into a 1-based position, so 0 with 3 files reports 1 of 3.
        onCurrentIndex(currentIndex + 1, fileTotalNumbers)
    }

    fun finishReceive(
        onComplete: () -> Unit,
        onCallbackImportMode: (importMode: Int, isSingleFile: Boolean, storeFilePath: String) -> Unit,
    ) {
        onComplete()
        // Runs after onComplete. isSingleFile is true only when fileTotalNumbers is exactly 1.
        onCallbackImportMode(
            importMode(importMode),
            fileTotalNumbers == 1,
            storeFilePath,
        )
    }
}
