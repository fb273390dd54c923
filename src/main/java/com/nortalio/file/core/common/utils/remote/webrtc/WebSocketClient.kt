/*
 * Keeps one OkHttp WebSocket to the signalling server. connect opens it and starts a coroutine
 * that sends a text ping every 30 seconds; incoming JSON is routed by its "type" field; close
 * shuts the socket and cancels the heartbeat. Server pings are answered with a pong here, while
 * peers, peer-joined and signal messages are handed unchanged to onMessageReceived. connect must
 * run before sendSignal or close, because webSocket is lateinit and otherwise throws.
 */
package com.nortalio.file.core.common.utils.remote.webrtc

import android.os.Build
import com.google.gson.Gson
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

class WebSocketClient(private val serverUrl: String, private val onMessageReceived: (String) -> Unit) {


    private lateinit var webSocket: WebSocket
    /**
     * OkHttp also sends protocol-level pings every 30 seconds, separately from the text heartbeat.
     */
    private val client = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .build()

    private var heartBeatJob: Job? = null
    var isHeartbeat = false
    private fun sendHeartbeat() {
        // 发送心跳消息
        webSocket.send("ping")
        println("Heartbeat sent")
    }

    private fun startHeartbeat() {
        // The delay comes before the send, so the first ping leaves 30 seconds after connect, and
        // the loop ends only when the job is cancelled.
        heartBeatJob = AppCoroutineScope.io.launch {
            while (isActive) {
                delay(30000) // 每 30 秒发送一次心跳
                sendHeartbeat()
            }
        }
    }

    fun close() {
        // Code 1000 is the normal-closure status of the WebSocket protocol.
        webSocket.close(1000, "Client closed the connection")
        heartBeatJob?.cancel() // 停止心跳检测
    }

    fun connect() {
        val request = Request.Builder()
            .url(serverUrl)
            .addHeader("User-Agent", generateUserAgent())
            .build()

        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // 连接成功时的回调
                println("WebSocket 连接已打开")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                println("收到消息: $text")
                // Non-JSON text is ignored; a missing "type" field falls through to the
                // unknown-type branch.
                val jsonData = runCatching { JSONObject(text) }.getOrNull() ?: return
                val type = jsonData.optString("type")
                when (type) {
                    "ping" -> {
                        // The reply is the JSON object {"type":"pong"}, built with Gson from a
                        // one-entry map.
                        val ping = mapOf("type" to "pong")
                        webSocket.send(Gson().toJson(ping))
                    }

                    "peers" -> {
                        // 这里处理peers
                        onMessageReceived(text)
                    }

                    "peer-joined" -> {
                        // 这里触发 onMessageReceived
                        onMessageReceived(text)
                    }

                    "signal" -> {
                        onMessageReceived(text)
                    }

                    else -> {
                        println("WS: unknown message type")
                    }
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                // 连接失败时的回调
                println("WebSocket 连接失败: ${t.message}")
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // 连接关闭时的回调
                println("WebSocket 连接已关闭: $reason")
            }
        })

        startHeartbeat()
    }

    fun generateUserAgent(): String {
        // Only the Android release and the device model are filled into a fixed browser-style
        // string: for release R and model M it reads "Mozilla/5.0 (Linux; Android R; M)
        // AppleWebKit/...".
        val os = "Android ${Build.VERSION.RELEASE}"
        val device = "${Build.MODEL}"
        val browser = "${Build.MANUFACTURER}"
        return "Mozilla/5.0 (Linux; $os; $device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Mobile Safari/537.36"
    }

    fun sendSignal(data: Map<String, Any>) {
        // The map becomes a JSON object, so nested values are serialized by JSONObject's own rules
        // before sending.
        val jsonData = JSONObject(data)
        webSocket.send(jsonData.toString())
    }
    fun sendSignal(data:String) {
        // Sends the text as given, with no JSON check.
        webSocket.send(data)
    }
}
