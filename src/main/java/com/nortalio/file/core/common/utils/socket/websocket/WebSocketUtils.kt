/*
 * Keeps one OkHttp WebSocket to a fixed endpoint, shared through a lazily created singleton.
 * initWebSocket must run first to build the client and a request carrying encoded device headers;
 * connectWebSocket then opens a socket whose listener feeds open, message, close and failure
 * events into connectionStatus. JSON pings from the server get pong replies. I/O failures start a
 * coroutine that retries the connection with backoff delays until it connects, runs out of
 * attempts, or failureCount reaches its limit.
 */
package com.nortalio.file.core.common.utils.socket.websocket

import android.util.Base64
import com.nortalio.file.core.base.ext.getDeviceName
import com.nortalio.file.core.base.ext.getPhoneModel
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.v.app.AppConfig
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

class WebSocketUtils {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still share a single
         * instance.
         */
        val instance: WebSocketUtils by lazy { WebSocketUtils() }
    }

    private val TAG = WebSocketUtils::class.java.simpleName

    private val WSS_DOMAIN = "wss://dropserver.example/server/webrtc"

    private val maxRetryCount = 3
    /**
     * Once failureCount reaches this from consecutive IOException failures, handleOnFailure stops
     * scheduling reconnects.
     */
    private val maxFailureRetries = 5

    private var client: okhttp3.OkHttpClient? = null
    private var request: okhttp3.Request? = null

    private var connectionStatus: ConnectionStatus = ConnectionStatus.DISCONNECTED
    private var reconnectJob: Job? = null
    private var failureCount = 0

    /**
     * Holds the most recent socket; sendByteString, close and sendHeartbeat throw if they run
     * before connectWebSocket assigns it.
     */
    private lateinit var webSocket: okhttp3.WebSocket

    fun initWebSocket() {
        // OkHttp sends WebSocket pings on this interval on its own, apart from the JSON ping/pong
        // handled in handleOnMessage.
        client = OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS) // 设置心跳包发送间隔
            .build()

        val userAgent = generateUserAgent()
        val encodedPhoneModel = encodeToBase64(getPhoneModel())
        // Only the part before the last comma is sent, so "name,suffix" becomes "name"; a value
        // with no comma is sent whole.
        val encodedTransferName = encodeToBase64(AppConfig.getTransferName().substringBeforeLast(","))

        request = buildRequest(userAgent, encodedPhoneModel, encodedTransferName)
    }

    private fun buildRequest(userAgent: String, encodedPhoneModel: String, encodedTransferName: String): okhttp3.Request {
        return okhttp3.Request.Builder()
            .url(WSS_DOMAIN)
            .addHeader("User-Agent", userAgent)
            .addHeader("o", encodedPhoneModel)
            .addHeader("n", encodedTransferName)
            .build()
    }

    fun connectWebSocket() {
        // Both fields are set only by initWebSocket, so this guard enforces that it runs first.
        if (client == null || request == null) {
            throw IllegalStateException("WebSocket not initialized. Call initWebSocket() first.")
        }

        // A second call while connected keeps the live socket instead of replacing it.
        if (connectionStatus == ConnectionStatus.CONNECTED) return

        // Drops the previous socket before opening another, so reconnect attempts never leave two
        // sockets open.
        if (::webSocket.isInitialized) webSocket.cancel()

        webSocket = client!!.newWebSocket(request!!, object : WebSocketListener() {
            override fun onOpen(webSocket: okhttp3.WebSocket, response: okhttp3.Response) {
                handleOnOpen(response)
            }

            override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
                handleOnMessage(text)
            }

            override fun onMessage(webSocket: okhttp3.WebSocket, bytes: ByteString) {
                handleOnMessage(bytes)
            }

            override fun onClosing(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
                handleOnClosing(code, reason)
            }

            override fun onClosed(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
                handleOnClosed(code, reason)
            }

            override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: okhttp3.Response?) {
                // A socket cancelled above can still report a failure; that late callback is
                // ignored so it cannot count as a failure or start a reconnect for the current
                // socket.
                if (webSocket !== this@WebSocketUtils.webSocket) return
                handleOnFailure(t)
            }
        })
    }

    private fun handleOnOpen(response: okhttp3.Response) {
        connectionStatus = ConnectionStatus.CONNECTED
    }

    private fun handleOnMessage(message: Any) {
        when (message) {
            is String -> {
                // Text frames must be JSON with a string "type" field; otherwise JSONObject or
                // getString throws inside the listener callback.
                val decodedMessage = JSONObject(message)
                val type = decodedMessage.getString("type")

                if (type == "ping") sendHeartbeat()
            }

            is ByteString -> {
            }
        }
    }

    private fun handleOnClosing(code: Int, reason: String) {
    }

    private fun handleOnClosed(code: Int, reason: String) {
        connectionStatus = ConnectionStatus.DISCONNECTED
    }

    private fun handleOnFailure(t: Throwable) {
        // The failed socket is gone, so a reconnect must not see it as still connected.
        connectionStatus = ConnectionStatus.DISCONNECTED
        when (t) {
            is UnknownHostException -> {
                failureCount = 0
                cancelReconnect()
            }

            is IOException -> {
                // Each failed attempt from the reconnect loop also lands here, so one loop can
                // raise this count several times.
                failureCount++
                if (failureCount >= maxFailureRetries) {
                    cancelReconnect()
                } else {
                    reconnect()
                }
            }

            else -> {
                failureCount = 0
                cancelReconnect()
            }
        }
    }

    private fun reconnect() {
        // A failure during an active loop adds nothing, because the running loop already makes the
        // next attempt.
        if (reconnectJob?.isActive == true) return

        reconnectJob = AppCoroutineScope.io.launch {
            var retries = 0
            // With maxRetryCount 3, connectWebSocket runs at most three times per job; the fourth
            // pass cancels the job.
            while (isActive && retries <= maxRetryCount) {
                if (retries == maxRetryCount) {
                    cancelReconnect()
                    break
                }

                // Set from onOpen, so the loop stops as soon as any attempt has connected.
                if (connectionStatus == ConnectionStatus.CONNECTED) {
                    break
                }

                connectWebSocket()

                retries++

                // 按照指数退避法计算延迟
                val delayTime = exponentialBackoffRetry(retries)
                delay(delayTime)
            }
        }
    }

    private fun exponentialBackoffRetry(retryCount: Int): Long {
        val baseDelay = 200L // 初始间隔时间
        val backoffFactor = 1.2 // 指数退避因子
        // The power is truncated before scaling: for retries 1, 2 and 3 it is 1.2, 1.44 and 1.728,
        // each giving 1, so every wait is 200 ms. Four retries give 2.07, which is 2, so 400 ms.
        val delay = backoffFactor.pow(retryCount).toLong() * baseDelay
        return minOf(delay, 10000L) // 最大间隔10s
    }

    private fun sendHeartbeat() {
        val json = JSONObject().apply {
            put("type", "pong")
        }
        val heartbeat = json.toString()
        // Replies to the server's "ping" type with a JSON object of type "pong".
        webSocket.send(heartbeat) // 发送心跳
    }

    private fun cancelReconnect() {
        reconnectJob?.cancel()
        reconnectJob = null
    }

    fun generateUserAgent(): String {
        val androidVersion = "Android ${getPhoneModel()}"
        val deviceName = getDeviceName()
        return "Mozilla/5.0 (Linux; $androidVersion; $deviceName) AppleWebKit/537.36 " +
                "(KHTML, like Gecko) Chrome/91.0.4472.124 Mobile Safari/537.36"
    }

    private fun encodeToBase64(input: String): String {
        // NO_WRAP keeps the output on one line, since an HTTP header value cannot contain line
        // breaks.
        return Base64.encodeToString(input.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    fun sendByteString(msg: ByteString) {
        webSocket.send(msg)
    }

    /**
     * 1000 is the WebSocket normal-closure code; once the close completes, onClosed marks the
     * status DISCONNECTED.
     */
    fun close(code: Int = 1000, reson: String) {
        webSocket.close(code, reson)
    }

    enum class ConnectionStatus {
        CONNECTED,
        DISCONNECTED,
        RECONNECTING
    }
}
