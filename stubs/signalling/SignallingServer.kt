// A small stand-in for the WebRTC signalling server (WebRtcConstant.SIGNAL_URL), written from
// the messages this app sends and reads: a WebSocket server (text frames) on /server/webrtc.
// A client names itself with the Base64 headers o (model), n (name) and i (device id); clients
// from the same address share a room. On joining, a client gets
//   {"type":"display-name","message":{"displayName","deviceName","ip","id"}} and
//   {"type":"peers","peers":[peer...]}, and the others get {"type":"peer-joined","peer":peer};
// {"type":"signal","to":id,...} is passed to that peer as {"type":"signal","sender":id,...};
// {"type":"disconnect"} or a closed socket gives the others {"type":"peer-left","peerId":id};
// every few seconds each client gets {"type":"ping"} (the app answers {"type":"pong"}).
// peer = {"id","ip","name":{"browser","deviceName","displayName","model","os","type","uniqueId"},
// "rtcSupported":true}.
package signalling

import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Serves the signalling messages over a hand-written WebSocket. A background accept thread starts
 * one thread per client, and serve runs the upgrade handshake, builds the peer record from the
 * decoded headers, then loops on readFrame until a close frame, end of stream or a disconnect
 * message. Peers share one map keyed by a random UUID, and clients with the same remote address
 * form a room. Join and leave are synchronized so room lists stay consistent, while a scheduled
 * task pings every listed peer. Closing stops the pinger, the listening socket and all client
 * sockets.
 */
class SignallingServer(
    private val host: String = "127.0.0.1",
    port: Int = 0,
    pingIntervalMillis: Long = 10_000
) : AutoCloseable {

    private class Peer(val socket: Socket, val info: JSONObject) {
        val id: String = info.getString("id")
        val ip: String = info.getString("ip")
        private val output: OutputStream = socket.getOutputStream()

        @Synchronized
        fun send(message: JSONObject) {
            val payload = message.toString().toByteArray(Charsets.UTF_8)
            output.write(0x81)
            when {
                payload.size < 126 -> output.write(payload.size)
                payload.size < 65536 -> {
                    output.write(126)
                    output.write(payload.size shr 8)
                    output.write(payload.size and 0xff)
                }

                else -> {
                    output.write(127)
                    for (shift in 56 downTo 0 step 8) output.write(((payload.size.toLong() shr shift) and 0xff).toInt())
                }
            }
            output.write(payload)
            output.flush()
        }

        @Synchronized
        fun sendControl(opcode: Int, payload: ByteArray) {
            output.write(0x80 or opcode)
            output.write(payload.size)
            output.write(payload)
            output.flush()
        }
    }

    private val server = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(InetAddress.getByName(host), port)) }
    private val peers = ConcurrentHashMap<String, Peer>()
    private val pinger = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "signalling-ping").apply { isDaemon = true } }
    @Volatile
    private var closed = false

    val port: Int get() = server.localPort
    val url: String get() = "ws://$host:$port/server/webrtc"

    init {
        thread(isDaemon = true, name = "signalling-accept") {
            while (!closed) {
                val socket = try {
                    server.accept()
                } catch (e: Exception) {
                    break
                }
                thread(isDaemon = true, name = "signalling-client") { serve(socket) }
            }
        }
        pinger.scheduleWithFixedDelay({
            peers.values.forEach { peer -> runCatching { peer.send(JSONObject().put("type", "ping")) } }
        }, pingIntervalMillis, pingIntervalMillis, TimeUnit.MILLISECONDS)
    }

    private fun serve(socket: Socket) {
        var peer: Peer? = null
        try {
            val input = DataInputStream(socket.getInputStream())
            val headers = readHandshake(input) ?: return
            val key = headers["sec-websocket-key"] ?: return
            val accept = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray(Charsets.UTF_8))
            )
            socket.getOutputStream().apply {
                write(
                    ("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                        "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray(Charsets.UTF_8)
                )
                flush()
            }
            val joined = Peer(socket, peerInfo(socket, headers))
            peer = joined
            join(joined)
            while (true) {
                val (opcode, payload) = readFrame(input) ?: break
                when (opcode) {
                    0x1 -> if (!onMessage(joined, String(payload, Charsets.UTF_8))) break
                    0x8 -> {
                        runCatching { joined.sendControl(0x8, payload.take(2).toByteArray()) }
                        break
                    }

                    0x9 -> joined.sendControl(0xA, payload)
                }
            }
        } catch (e: Exception) {
            // the client went away
        } finally {
            peer?.let { leave(it) }
            runCatching { socket.close() }
        }
    }

    private fun peerInfo(socket: Socket, headers: Map<String, String>): JSONObject {
        fun decode(name: String) = headers[name]?.let {
            runCatching { String(Base64.getDecoder().decode(it), Charsets.UTF_8) }.getOrNull()
        } ?: ""
        val userAgent = headers["user-agent"] ?: ""
        val model = decode("o")
        val name = JSONObject()
            .put("browser", "")
            .put("deviceName", model)
            .put("displayName", decode("n"))
            .put("model", model)
            .put("os", if (userAgent.contains("Android")) "Android" else "")
            .put("type", if (userAgent.contains("Mobile")) "mobile" else "desktop")
            .put("uniqueId", decode("i"))
        return JSONObject()
            .put("id", UUID.randomUUID().toString())
            .put("ip", socket.inetAddress.hostAddress ?: "")
            .put("name", name)
            .put("rtcSupported", true)
    }

    // one join or leave at a time, so that of two peers joining together the later one lists the other
    @Synchronized
    private fun join(peer: Peer) {
        val room = peers.values.filter { it.ip == peer.ip }
        peers[peer.id] = peer
        val name = peer.info.getJSONObject("name")
        peer.send(
            JSONObject().put("type", "display-name").put(
                "message", JSONObject()
                    .put("displayName", name.getString("displayName"))
                    .put("deviceName", name.getString("deviceName"))
                    .put("ip", peer.ip)
                    .put("id", peer.id)
            )
        )
        peer.send(JSONObject().put("type", "peers").put("peers", JSONArray(room.map { it.info })))
        room.forEach { other ->
            runCatching { other.send(JSONObject().put("type", "peer-joined").put("peer", peer.info)) }
        }
    }

    @Synchronized
    private fun leave(peer: Peer) {
        if (peers.remove(peer.id) == null) return
        peers.values.filter { it.ip == peer.ip }.forEach { other ->
            runCatching { other.send(JSONObject().put("type", "peer-left").put("peerId", peer.id)) }
        }
    }

    /** Returns false when the client leaves. */
    private fun onMessage(peer: Peer, text: String): Boolean {
        val message = runCatching { JSONObject(text) }.getOrNull() ?: return true
        when (message.optString("type")) {
            "signal" -> {
                val target = peers[message.optString("to")] ?: return true
                message.remove("to")
                message.put("sender", peer.id)
                runCatching { target.send(message) }
            }

            "disconnect" -> {
                leave(peer)
                return false
            }
        }
        return true
    }

    private fun readHandshake(input: InputStream): Map<String, String>? {
        val bytes = ByteArrayOutputStream()
        var matched = 0
        val end = "\r\n\r\n"
        while (matched < 4) {
            val b = input.read()
            if (b < 0) return null
            bytes.write(b)
            matched = if (b.toChar() == end[matched]) matched + 1 else if (b.toChar() == '\r') 1 else 0
        }
        val lines = bytes.toString(Charsets.UTF_8.name()).split("\r\n")
        if (!lines.first().startsWith("GET ")) return null
        return lines.drop(1).mapNotNull { line ->
            val colon = line.indexOf(':')
            if (colon <= 0) null else line.substring(0, colon).trim().lowercase() to line.substring(colon + 1).trim()
        }.toMap()
    }

    /** One whole message (continuation frames joined): opcode to unmasked payload, or null at the end. */
    private fun readFrame(input: DataInputStream): Pair<Int, ByteArray>? {
        val message = ByteArrayOutputStream()
        var messageOpcode = -1
        while (true) {
            val first = input.read()
            if (first < 0) return null
            val second = input.readUnsignedByte()
            val opcode = first and 0x0f
            var length = (second and 0x7f).toLong()
            if (length == 126L) length = input.readUnsignedShort().toLong()
            else if (length == 127L) length = input.readLong()
            val mask = if (second and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
            val payload = ByteArray(length.toInt())
            input.readFully(payload)
            if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
            if (opcode >= 0x8) return opcode to payload
            if (opcode != 0) messageOpcode = opcode
            message.write(payload)
            if (first and 0x80 != 0) return messageOpcode to message.toByteArray()
        }
    }

    override fun close() {
        closed = true
        pinger.shutdownNow()
        runCatching { server.close() }
        peers.values.forEach { runCatching { it.socket.close() } }
        peers.clear()
    }
}
