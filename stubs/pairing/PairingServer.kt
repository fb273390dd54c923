// A small stand-in for the pairing (helper) server and its relay that the transfer code talks to
// (SocketConstant.SOCKET_URL/PORT and SOCKET_RELAY_URL/PORT), written from this app's messages.
// Messages are raw JSON objects, one per write, both ways.
//
// Pairing server:
//   {"cmd":"getcode","data":uid,"intranet_ip":ip?,"id":rtcId?} -> {"code":"12345678"} (an
//     eight-digit code for this client, kept after it disconnects);
//   {"cmd":"getinfo","qr":code,"id":..} -> {"ip","identity","id"} of the code's owner (its LAN
//     address, else the address it connected from), or {"msg":"..."} for an unknown code;
//   {"code":peerCode,"myid":ownCode} -> both clients get {"address":"ip:port","dst_uid":uid} of the
//     other, as this server saw it (for the hole punch).
// Relay server:
//   {"cmd":"getcode","data":uid} -> {"code":200,"cmd":"connect"};
//   {"cmd":"code","data":peerUid} -> {"code":200,"cmd":"code"} once the peer is connected (else
//     {"code":404}); from then on the bytes of each are passed to the other.
package pairing

import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import kotlin.random.Random

class PairingServer(
    private val host: String = "127.0.0.1",
    port: Int = 0,
    relayPort: Int = 0
) : AutoCloseable {

    private class Client(val socket: Socket) {
        val output: OutputStream = socket.getOutputStream()
        var uid: String = ""
        var code: String = ""

        @Synchronized
        fun send(json: JSONObject) {
            output.write(json.toString().toByteArray(Charsets.UTF_8))
            output.flush()
        }
    }

    private class Registration(
        val uid: String,
        val lanIp: String,
        val observedIp: String,
        val rtcId: String,
        @Volatile var client: Client?
    )

    private val server = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(InetAddress.getByName(host), port)) }
    private val relay = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(InetAddress.getByName(host), relayPort)) }
    private val codes = ConcurrentHashMap<String, Registration>()
    private val relayClients = ConcurrentHashMap<String, Client>()
    private val sockets = ConcurrentHashMap.newKeySet<Socket>()
    @Volatile
    private var closed = false

    val port: Int get() = server.localPort
    val relayPort: Int get() = relay.localPort

    init {
        acceptLoop(server) { serve(it) }
        acceptLoop(relay) { serveRelay(it) }
    }

    private fun acceptLoop(serverSocket: ServerSocket, handler: (Client) -> Unit) {
        thread(isDaemon = true, name = "pairing-accept-${serverSocket.localPort}") {
            while (!closed) {
                val socket = try {
                    serverSocket.accept()
                } catch (e: Exception) {
                    break
                }
                sockets += socket
                thread(isDaemon = true, name = "pairing-client") {
                    try {
                        handler(Client(socket))
                    } catch (e: Exception) {
                        // the client went away
                    } finally {
                        sockets -= socket
                        runCatching { socket.close() }
                    }
                }
            }
        }
    }

    private fun serve(client: Client) {
        readMessages(client.socket.getInputStream()) { json ->
            when {
                json.optString("cmd") == "getcode" -> {
                    val code = newCode()
                    client.uid = json.optString("data")
                    client.code = code
                    codes[code] = Registration(
                        client.uid,
                        json.optString("intranet_ip"),
                        client.socket.inetAddress.hostAddress ?: "",
                        json.optString("id"),
                        client
                    )
                    client.send(JSONObject().put("code", code))
                }

                json.optString("cmd") == "getinfo" -> {
                    val owner = codes[json.optString("qr")]
                    if (owner == null) {
                        client.send(JSONObject().put("msg", "code not found"))
                    } else {
                        client.send(
                            JSONObject()
                                .put("ip", owner.lanIp.ifEmpty { owner.observedIp })
                                .put("identity", owner.uid)
                                .put("id", owner.rtcId)
                        )
                    }
                }

                json.has("code") && json.has("myid") -> {
                    val owner = codes[json.optString("code")]
                    val other = owner?.client
                    if (other == null || other === client) {
                        client.send(JSONObject().put("msg", "code not found"))
                    } else {
                        client.send(addressOf(other))
                        other.send(addressOf(client))
                    }
                }
            }
        }
        codes.values.forEach { if (it.client === client) it.client = null }
    }

    private fun addressOf(peer: Client): JSONObject = JSONObject()
        .put("address", "${peer.socket.inetAddress.hostAddress}:${peer.socket.port}")
        .put("dst_uid", peer.uid)

    private fun serveRelay(client: Client) {
        val input = client.socket.getInputStream()
        var peer: Client? = null
        val leftover = readMessages(input, stopWhen = { peer != null || relayPeerOf(client) != null }) { json ->
            when (json.optString("cmd")) {
                "getcode" -> {
                    client.uid = json.optString("data")
                    relayClients[client.uid] = client
                    client.send(JSONObject().put("code", 200).put("cmd", "connect"))
                }

                "code" -> {
                    val target = relayClients[json.optString("data")]
                    if (target == null || target === client) {
                        client.send(JSONObject().put("code", 404))
                    } else {
                        pairs[client] = target
                        pairs[target] = client
                        peer = target
                        client.send(JSONObject().put("code", 200).put("cmd", "code"))
                    }
                }
            }
        }
        // paired: pass this client's bytes to its peer until either side closes
        val target = peer ?: relayPeerOf(client) ?: return
        val buffer = ByteArray(64 * 1024)
        try {
            if (leftover.isNotEmpty()) {
                synchronized(target) {
                    target.output.write(leftover)
                    target.output.flush()
                }
            }
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                synchronized(target) {
                    target.output.write(buffer, 0, count)
                    target.output.flush()
                }
            }
        } finally {
            relayClients.remove(client.uid, client)
            runCatching { target.socket.shutdownOutput() }
        }
    }

    private val pairs = ConcurrentHashMap<Client, Client>()

    private fun relayPeerOf(client: Client): Client? = pairs[client]

    /**
     * Reads JSON objects (one or more per read) until the stream ends or stopWhen turns true;
     * returns the bytes read after that point (not messages).
     */
    private fun readMessages(
        input: InputStream,
        stopWhen: () -> Boolean = { false },
        onMessage: (JSONObject) -> Unit
    ): ByteArray {
        var pending = ByteArray(0)
        val buffer = ByteArray(8192)
        while (!stopWhen()) {
            val count = input.read(buffer)
            if (count < 0) return ByteArray(0)
            pending += buffer.copyOf(count)
            while (!stopWhen()) {
                val end = objectEnd(pending)
                if (end < 0) break
                val message = String(pending, 0, end + 1, Charsets.UTF_8).trim()
                pending = pending.copyOfRange(end + 1, pending.size)
                if (message.startsWith("{")) {
                    runCatching { JSONObject(message) }.getOrNull()?.let(onMessage)
                }
            }
        }
        return pending
    }

    // index of the byte closing the first JSON object in bytes, or -1
    private fun objectEnd(bytes: ByteArray): Int {
        var depth = 0
        var inString = false
        var escaped = false
        bytes.forEachIndexed { index, b ->
            val c = b.toInt().toChar()
            when {
                escaped -> escaped = false
                inString && c == '\\' -> escaped = true
                c == '"' -> inString = !inString
                !inString && c == '{' -> depth++
                !inString && c == '}' -> {
                    depth--
                    if (depth == 0) return index
                }
            }
        }
        return -1
    }

    private fun newCode(): String {
        while (true) {
            val code = Random.nextInt(10_000_000, 100_000_000).toString()
            if (!codes.containsKey(code)) return code
        }
    }

    override fun close() {
        closed = true
        runCatching { server.close() }
        runCatching { relay.close() }
        sockets.forEach { runCatching { it.close() } }
    }
}
