/*
 * Runs an embedded NanoHTTPD server on port 8000 for as long as this Android service lives, so a
 * client on the network can register, upload files and download files. serve sends each request to
 * a handler by HTTP method and URI. GETs under /download stream a file by its path, other GETs
 * hand out a port number remembered per client IP in activeConnections, and POSTs save a multipart
 * upload into the app's external download directory. The server starts in onCreate and stops in
 * onDestroy, which also empties the connection map.
 */
package com.nortalio.file.core.common.service.http

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.gson.Gson
import com.nortalio.file.core.base.utils.EventBusUtils
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.entity.eventbus.EventData
import com.nortalio.file.core.entity.transfer.DeviceInfoItem
import com.nortalio.file.core.entity.websocket.RespondEntity
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.ServerSocket
import java.net.SocketException
import java.util.HashMap
import java.util.LinkedHashMap

class HttpServerService : Service() {
    /**
     * Null until onCreate builds the server, so onDestroy reaches it with a safe call.
     */
    private var httpServer: MyHttpServer? = null
    override fun onCreate() {
        super.onCreate()
        // start() returns once NanoHTTPD's listener is running, so requests are served on
        // NanoHTTPD's own threads while onCreate finishes.
        httpServer = MyHttpServer(8000).apply {
            start()
        }
    }

    /**
     * 使用一个Map来保存连接信息，这里使用IP地址作为key，value是端口号
     */
    private val activeConnections: MutableMap<String, Int> = LinkedHashMap()

    override fun onDestroy() {
        super.onDestroy()
        httpServer?.stop()
        // The map is cleared after the server stops, so a recreated service hands out ports with
        // no memory of earlier clients.
        activeConnections.clear()
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Shared by every instance and readable without one; isTransMode is reported to clients as 1
     * or 0 in the GET reply.
     */
    companion object {
        var isTransMode = false
        var downloadUrl: String = ""
    }

    /**
     * Declared inner so the handlers can read and write the enclosing service's activeConnections.
     */
    inner class MyHttpServer(port: Int) : NanoHTTPD(port) {

        override fun serve(session: IHTTPSession): Response {
            // The when is an expression, so every branch yields a Response and the headers below
            // are added to all replies, the 405 one included.
            val response = when (session.method) {
                Method.GET -> {
                    val uri = session.uri
                    // For example, /download/sdcard/a.txt goes to the path-based download, while
                    // any other GET URI registers the client.
                    if (uri.startsWith("/download")) {
                        handleFileDownload(session)
                    } else {
                        handleGetRequest(session)
                    }

                }

                Method.POST -> {
                    handlePostRequest(session)
                }

                else -> newFixedLengthResponse(
                    Response.Status.METHOD_NOT_ALLOWED,
                    "text/plain",
                    "Method Not Allowed"
                )
            }
            // These CORS headers let browser pages from any origin read the replies.
            response.addHeader("Access-Control-Allow-Origin", "*")
            response.addHeader("Access-Control-Allow-Methods", "GET, POST, OPTIONS")
            response.addHeader("Access-Control-Allow-Headers", "Content-Type")
            return response
        }

        private fun handleFileDownload(session: IHTTPSession): Response {
            val uri = session.uri
            // The text after /download is used as a file path: "/download/sdcard/a.txt" becomes
            // "/sdcard/a.txt". The prefixed string is only printed.
            val filePath = "filePath:" + uri.substringAfter("/download")
            println(filePath)
            return serveFile(uri.substringAfter("/download"))
        }

        private fun handleGetRequest(session: IHTTPSession): Response {
            val parms = session.parameters
            val ip = session.remoteIpAddress // 获取客户端IP
            val requestHost = session.remoteHostName
            // The range is scanned on every call, even for a client that already has a port. If no
            // port in the range can be bound, this throws.
            val freePort = findAvailablePort(3000, 9000)
                ?: throw RuntimeException("No available port found")
            //已有连接时从activeConnections中取值
            var port = freePort
            if (activeConnections.containsKey(ip)) {
                port = activeConnections[ip] ?: 0
            }
            // Joins the remote host name and the port, e.g. "host,3000", and this text is posted
            // on the event bus.
            val hostname = "$requestHost,$port"
            // Stored even when unchanged, so the next request from the same IP takes the branch
            // above.
            activeConnections[ip] = port
            EventBusUtils.postEvent(EventData(2024110416, hostname))
            val chatPeer = DeviceInfoItem(
                ip = ip, deviceOS = "pc", port = port, time = System.currentTimeMillis()
            )
            // The reply is Gson JSON of a code 200, "success", the transfer-mode flag and the
            // assigned port, sent as text/plain.
            val respond = RespondEntity(
                200,
                "success",
                if (isTransMode) 1 else 0,
                port
            )
            val json = Gson().toJson(respond)
            return newFixedLengthResponse(
                Response.Status.OK,
                "text/plain",
                json
            )
        }

        /**
         * Serves a file by name from the external download directory, taken from ?file=name. It
         * replies 400 when the name is absent and 404 when the file does not exist.
         */
        private fun handleNamedFileDownload(session: IHTTPSession): Response {
            val parameters = session.parameters
            // When the file parameter is repeated, only its first value is used.
            val fileName = parameters["file"]?.get(0)  // 获取文件名

            if (fileName != null) {
                val filePath = FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH + File.separator + fileName
                val file = File(filePath)

                if (file.exists()) {
                    val fileSize = file.length()  // 获取文件的大小
                    // The stream opened here is passed to the anonymous Response, and its send
                    // override copies it to the client.
                    val inputStream = FileInputStream(file)

                    // 使用 Response 返回文件并配置响应头
                    val response = object : Response(
                        Response.Status.OK,
                        "application/octet-stream",
                        inputStream,
                        fileSize
                    ) {
                        // 重写 send 方法，处理文件发送
                        override fun send(outputStream: OutputStream) {
                            val buffer = ByteArray(1024 * 64)  // 64KB 缓冲区
                            var totalBytesRead: Long = 0
                            var bytesRead: Int

                            try {
                                println("文件大小: $fileSize 字节")

                                // The also block stores each read count before comparing it with
                                // -1, which read returns at end of stream. For a 1,048,576-byte
                                // file, the first 65,536 bytes print 6%.
                                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                    outputStream.write(buffer, 0, bytesRead)
                                    totalBytesRead += bytesRead
                                    //计算发送进度
                                    println("下载进度: ${(totalBytesRead * 100 / fileSize)}%")
                                }
                                // SocketException is caught before IOException because it is a
                                // subclass. A client that disconnects is logged, not rethrown.
                                outputStream.flush()
                            } catch (e: SocketException) {
                                // 连接中断
                                println("连接被关闭: ${e.message}")
                            } catch (e: IOException) {
                                // 其他 I/O 错误处理
                                println("IO 错误: ${e.message}")
                            }
                        }
                    }
                    // 添加响应头
                    response.addHeader("Content-Disposition", "attachment; filename=$fileName")
                    return response
                } else {
                    return newFixedLengthResponse(
                        Response.Status.NOT_FOUND,
                        "text/plain",
                        "File not found"
                    )
                }
            } else {
                return newFixedLengthResponse(
                    Response.Status.BAD_REQUEST,
                    "text/plain",
                    "Invalid request"
                )
            }
        }

        private fun handlePostRequest(session: IHTTPSession): Response {
            val startTime = System.currentTimeMillis()
            return try {
                // parseBody fills this map with temporary file paths for the multipart parts,
                // keyed by form field name, so files["file"] is where the uploaded bytes sit.
                val files = HashMap<String, String>()
                // 读取请求体
                session.parseBody(files)
                // 获取上传的文件名
                val fileName = session.parameters["file"]?.get(0)  // 获取上传文件名

                val filePath = files["file"]

                // Both the name and the temporary path are needed; if either is missing the reply
                // is 400.
                if (fileName != null && filePath != null) {
                    val outputFile = File(
                        FilePathConstant.APP_EXTERNAL_DOWNLOAD_PATH + File.separator + fileName
                    )
                    // 将原始文件复制到输出文件
                    val inputFile = File(filePath)

                    // The temporary file's size is the denominator for the printed percentage.
                    val fileSize = inputFile.length()  // 获取文件的大小
                    // use closes both streams even if copying throws. Such an exception lands in
                    // the catch below and becomes a 500.
                    FileInputStream(inputFile).use { inputStream ->
                        FileOutputStream(outputFile).use { outputStream ->
                            val buffer = ByteArray(1024 * 64)  // 64KB 缓冲区
                            var totalBytesRead: Long = 0
                            var bytesRead: Int
                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                outputStream.write(buffer, 0, bytesRead)

                                totalBytesRead += bytesRead
                                //计算发送进度
                                val progress = (totalBytesRead * 100 / fileSize).toInt()
                                println("文件上传进度: $progress%")
                            }
                        }
                    }

                    // startTime was taken before parseBody, so the reported time includes
                    // receiving the request body.
                    val endTime = System.currentTimeMillis()
                    val timeTaken = endTime - startTime
                    println("文件上传耗时: ${timeTaken}毫秒")
                    newFixedLengthResponse(
                        Response.Status.OK,
                        "text/plain",
                        "File uploaded successfully"
                    )
                } else {
                    newFixedLengthResponse(
                        Response.Status.BAD_REQUEST,
                        "text/plain",
                        "Invalid file upload"
                    )
                }
            } catch (e: Exception) {
                // Any failure in parsing or copying is printed and answered with 500 instead of
                // escaping to NanoHTTPD.
                e.printStackTrace()
                newFixedLengthResponse(
                    Response.Status.INTERNAL_ERROR,
                    "text/plain",
                    "Error uploading file"
                )
            }
        }

        /**
         * Uses the given path as is and replies 404 when no file exists there.
         */
        private fun serveFile(filePath: String): Response {
            val file = File(filePath)

            if (file.exists()) {
                val fileName = file.name
                val fileSize = file.length()  // 获取文件的大小
                val fileStream = FileInputStream(file)
                // Wraps the file stream so that every byte NanoHTTPD pulls while sending is
                // counted. This makes the progress follow what has been handed to the socket.
                val progressInputStream = object : InputStream() {
                    private var totalBytesRead: Long = 0
                    private val buffer = ByteArray(512 * 1024)  // 缓冲区


                    override fun read(): Int {
                        val bytesRead = read(buffer)
                        if (bytesRead != -1) {
                            totalBytesRead += bytesRead
                            println("发送进度::: ${(totalBytesRead * 100 / fileSize)}%")
                        }
                        return bytesRead
                    }

                    // Each successful read adds to the running total and posts the percentage on
                    // the event bus as a Long, so an event is posted for every block read.
                    override fun read(b: ByteArray, off: Int, len: Int): Int {
                        val bytesRead = fileStream.read(b, off, len)
                        if (bytesRead != -1) {
                            totalBytesRead += bytesRead
                            //计算发送进度
                            val progress = (totalBytesRead * 100 / fileSize)
                            println("发送进度: ${progress}%")
                            EventBusUtils.postEvent(EventData(2024110417, progress))
                        }
                        return bytesRead
                    }

                    // Closing the wrapper closes the underlying file stream, which is otherwise
                    // held only by this object.
                    override fun close() {
                        fileStream.close()
                    }
                }

                // A chunked response declares no length up front and streams the body until the
                // wrapper's read returns -1.
                val response = newChunkedResponse(
                    Response.Status.OK, "application/octet-stream", progressInputStream
                )
                // The name is quoted in the header so file names with spaces stay whole.
                response.addHeader("Content-Disposition", "attachment; filename=\"$fileName\"")
                return response
            } else {
                return newFixedLengthResponse(
                    Response.Status.NOT_FOUND, "text/plain", "File Not Found"
                )
            }
        }

        /**
         * 动态查询可用端口
         * @param startPort 范围开始
         * @param endPort 范围结束
         */
        fun findAvailablePort(startPort: Int, endPort: Int): Int? {
            // The range is inclusive, so 3000..9000 tries 6001 ports in order and returns the
            // first one that binds.
            for (port in startPort..endPort) {
                try {
                    val serverSocket = ServerSocket(port)
                    // The port is released right after the bind test. The caller only reports the
                    // number to the client and never binds it here.
                    serverSocket.close()  // 关闭 ServerSocket，避免资源泄露
                    return port  // 返回该端口，表示端口可用
                } catch (e: Exception) {
                    // 如果端口被占用，抛出异常，继续尝试下一个端口
                }
            }
            // Null only when every port in the range failed to bind, and handleGetRequest turns
            // that into an exception.
            return null  // 如果没有可用端口，则返回null
        }
    }
}
