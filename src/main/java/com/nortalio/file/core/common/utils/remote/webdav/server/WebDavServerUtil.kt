/*
 * Runs a small WebDAV server over HTTP Basic authentication that serves the files under one base
 * folder. startServer saves the credentials and timeout in this object, then starts a NanoHTTPD
 * instance whose serve method checks the login, rejects paths that resolve outside the base
 * folder, and sends each method to a handler. PROPFIND answers are XML multistatus documents built
 * as strings by the builder helpers. PUT bodies are copied to disk by createFile, and a chunked
 * body is first unwrapped by ChunkedBodyInputStream. Only one server runs at a time: starting
 * again stops the previous one.
 */
package com.nortalio.file.core.common.utils.remote.webdav.server

import android.util.Base64
import com.nortalio.file.core.base.ext.encodeChineseInUri
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.FileUtils2
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLDecoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.properties.Delegates

/**
 * Holds process-wide server state, so every caller shares one server and one set of credentials.
 */
object WebDavServerUtil {
    /**
     * Stored on each start, but the request handlers read the startServer parameter that the
     * anonymous server captures, not this field.
     */
    private var basePath: String? = null
    /**
     * The one server started by startServer, or null once stopped; startServer and stopServer both
     * stop it before clearing it.
     */
    private var runningServer: NanoHTTPD? = null
    /**
     * Reading this before the first startServer call throws, because Delegates.notNull has no
     * initial value.
     */
    private var readTimeout by Delegates.notNull<Int>()
    /**
     * These must be set by startServer before verifyConnection is used, or reading the lateinit
     * throws.
     */
    internal lateinit var USERNAME: String
    internal lateinit var PASSWORD: String

    /**
     * Start WebDAV server
     */
    @Throws(IOException::class)
    fun startServer(
        hostname: String?,
        port: Int,
        userName: String = "",
        password: String = "",
        basePath: String = FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH,
        timeout: Int = 5000,
        isDaemon: Boolean = false
    ) {
        // Stops the previous server first so that a restart on the same port does not find it
        // still bound.
        runningServer?.stop()
        runningServer = null
        // These are assigned before the server starts, so serve never sees an unset credential.
        this.basePath = basePath
        this.readTimeout = timeout
        this.USERNAME = userName
        this.PASSWORD = password
        val server = object : NanoHTTPD(hostname, port) {
            // Joins the base folder and the raw request URI without decoding, so the URI is
            // expected to begin with a slash, as in base "/sd/pub" plus "/a.txt" giving
            // "/sd/pub/a.txt".
            private fun getFilePath(uri: String): String {
                return basePath + uri
            }

            // Compares canonical forms so that ".." segments and symlinks are resolved before the
            // check, as in base "/sd/pub" and URI "/../x", which becomes "/sd/x" and is refused.
            private fun isWithinBase(path: String): Boolean {
                return try {
                    val base = File(basePath + "/").canonicalFile
                    val target = File(path).canonicalFile
                    // Requires a separator after the base so that a sibling such as "/sd/pubX"
                    // does not pass as being inside "/sd/pub".
                    val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
                    target == base || target.path.startsWith(prefix)
                } catch (e: IOException) {
                    // A path that cannot be canonicalized is treated as outside the base.
                    false
                }
            }

            // Deletes the resource at the URI and maps the outcome to 200, 500 or 404.
            private fun handleDeleteRequest(uri: String): Response {
                val filePath = getFilePath(uri)
                val file = File(filePath)

                // The result of FileUtils2.deleteDir alone decides between 200 and 500 for a
                // directory.
                return if (file.isDirectory) {
                    if (FileUtils2.deleteDir(file)) {
                        newFixedLengthResponse(
                            Response.Status.OK,
                            "text/plain",
                            "Resource deleted successfully"
                        )
                    } else {
                        newFixedLengthResponse(
                            Response.Status.INTERNAL_ERROR,
                            "text/plain",
                            "Failed to delete resource"
                        )
                    }
                } else {
                    // A missing path that is not a directory reaches this check and gets 404.
                    if (file.exists()) {
                        if (file.delete()) {
                            newFixedLengthResponse(
                                Response.Status.OK,
                                "text/plain",
                                "Resource deleted successfully"
                            )
                        } else {
                            newFixedLengthResponse(
                                Response.Status.INTERNAL_ERROR,
                                "text/plain",
                                "Failed to delete resource"
                            )
                        }
                    } else {
                        newFixedLengthResponse(
                            Response.Status.NOT_FOUND,
                            "text/plain",
                            "Resource not found"
                        )
                    }
                }
            }

            // Streams a regular file with a MIME type guessed from the URI extension and a fixed
            // length taken from the file size.
            private fun handleGetRequest(uri: String): Response {
                val filePath = getFilePath(uri)
                val file = File(filePath)
                // Directories and missing paths both get 404, so GET never lists a folder.
                return if (file.exists() && file.isFile) {
                    newFixedLengthResponse(
                        Response.Status.OK,
                        NanoHTTPD.getMimeTypeForFile(uri),
                        FileInputStream(file),
                        file.length()
                    )
                } else {
                    newFixedLengthResponse(
                        Response.Status.NOT_FOUND,
                        "text/plain",
                        "File not found"
                    )
                }
            }

            private fun handleMoveRequest(sourceUri: String, destinationUri: String): Response {
                val sourceFile = File(getFilePath(sourceUri))
                val destinationFile = File(getFilePath(destinationUri))
                println("sourceFile:$sourceFile;destinationFile:$destinationFile")
                return newFixedLengthResponse(
                    Response.Status.INTERNAL_ERROR,
                    "text/plain",
                    "Failed to move resource: "
                )
            }

            // Answers OPTIONS with a fixed body; WebDAV clients read the DAV header to learn which
            // compliance classes the server claims.
            private fun handleOptionsRequest(): Response {
                val response = newFixedLengthResponse(
                    Response.Status.OK,
                    "text/html",
                    """<?xml version=\"1.0\" encoding=\"utf-8\" ?>
<D:options-response xmlns:D=\"DAV:\">
    <D:allow>OPTIONS, GET, HEAD, PROPFIND, PROPPATCH, DELETE, PUT, COPY, MOVE, MKCOL, LOCK, UNLOCK</D:allow>
    <D:public>GET, HEAD, PROPFIND, OPTIONS</D:public>
</D:options-response>"""
                )
                response.addHeader("DAV", "1, 2, 3")
                return response
            }

            // Answers PROPFIND for the URI: a directory gets itself plus its direct children, a
            // file gets only its own entry, and anything else gets 404.
            private fun handlePropFindRequest(uri: String): Response {
                val filePath = getFilePath(uri)
                val file = File(filePath)
                // The Depth header is not read, so a directory listing is always one level deep.
                return if (file.exists() && file.isDirectory) {
                    val files = file.listFiles()
                    val xml = buildFileListResponse(uri, files)
                    newFixedLengthResponse(
                        Response.Status.OK,
                        "application/xml; charset=utf-8",
                        xml
                    )
                } else if (file.exists() && file.isFile) {
                    newFixedLengthResponse(
                        Response.Status.OK,
                        "application/xml; charset=utf-8",
                        buildFileResponse(uri, file)
                    )
                } else {
                    newFixedLengthResponse(
                        Response.Status.NOT_FOUND,
                        "text/plain",
                        "Directory not found"
                    )
                }
            }

            // Every request is authenticated first, then its path is checked against the base
            // folder, and only then is it dispatched by method.
            override fun serve(session: IHTTPSession): Response? {
                val method = session.method
                val uri = session.uri
                // Verify credentials
                val authHeader = session.headers.get("authorization")
                // Header names are looked up in lowercase, the form NanoHTTPD stores them in.
                if (authHeader != null && authHeader.startsWith("Basic ")) {
                    val encodedCredentials = authHeader.substring(6).trim()
                    val decodedBytes = Base64.decode(encodedCredentials, Base64.DEFAULT)
                    val decodedCredentials = String(decodedBytes, Charset.forName("UTF-8"))
                    // The limit of 2 keeps any colon inside the password, so "bob:a:b" yields user
                    // "bob" and password "a:b".
                    val credentials = decodedCredentials.split(":", limit = 2).toTypedArray()

                    // Decoded text with no colon falls through to the plain 401 below.
                    if (credentials.size == 2) {
                        val username = credentials[0]
                        val password = credentials[1]
                        // With the default empty credentials, a header encoding just ":" is
                        // accepted.
                        if (username == USERNAME && password == PASSWORD) {
                            // Successful authentication
                            if (!isWithinBase(getFilePath(uri))) {
                                // Only the request URI is checked here; the MOVE destination gets
                                // its own check below.
                                return newFixedLengthResponse(
                                    Response.Status.FORBIDDEN,
                                    "text/plain",
                                    "Forbidden"
                                )
                            }
                            return when (method) {
                                Method.PROPFIND -> handlePropFindRequest(uri)
                                Method.OPTIONS -> handleOptionsRequest()
                                Method.GET -> handleGetRequest(uri)
                                Method.DELETE -> handleDeleteRequest(uri)
                                Method.MOVE -> {
                                    // The destination header holds a full URL, which is reduced to
                                    // a decoded path before being joined to the base.
                                    val destinationUri =
                                        session.headers["destination"]?.let { parseNewPathFromDestination(it) }
                                            .toString()
                                    val oldPath = getFilePath(uri)
                                    val newPath = getFilePath(
                                        destinationUri
                                    )
                                    // Because && short-circuits, the rename never runs when the
                                    // destination lies outside the base.
                                    val result = isWithinBase(newPath) && renameFileOrFolder(oldPath, newPath)
                                    if (result) {
                                        newFixedLengthResponse(
                                            Response.Status.OK,
                                            "text/plain",
                                            "File moved successfully."
                                        )
                                    } else {
                                        newFixedLengthResponse(
                                            Response.Status.INTERNAL_ERROR,
                                            "text/plain",
                                            "Failed to move file."
                                        )
                                    }
                                }

                                // mkdirs also creates missing parents and returns false when the
                                // folder already exists, which gives 500.
                                Method.MKCOL -> {
                                    val folderPath = getFilePath(uri)
                                    val result = createFolder(folderPath)
                                    if (result) {
                                        newFixedLengthResponse(
                                            Response.Status.CREATED,
                                            "text/plain",
                                            "Folder created successfully."
                                        )
                                    } else {
                                        newFixedLengthResponse(
                                            Response.Status.INTERNAL_ERROR,
                                            "text/plain",
                                            "Failed to create folder."
                                        )
                                    }
                                }

                                NanoHTTPD.Method.PUT -> {
                                    val filePath = getFilePath(uri)
                                    // Without content-length the body is chunked (read to its last
                                    // chunk) or, per HTTP/1.1, empty.
                                    val chunked = session.headers["transfer-encoding"]
                                        ?.contains("chunked", ignoreCase = true) == true
                                    // A header of "1024" gives 1024, while no header gives -1 for
                                    // chunked bodies, which createFile reads to the end, or 0,
                                    // which writes an empty file.
                                    val fileContentLength =
                                        session.headers["content-length"]?.toLong() ?: if (chunked) -1L else 0L
                                    // The chunked wrapper stops at the terminating chunk, so the
                                    // copy does not wait on a connection that the client keeps
                                    // open.
                                    val inputStream =
                                        if (chunked) ChunkedBodyInputStream(session.inputStream) else session.inputStream
                                    // The target file is created or truncated even when the body
                                    // then fails, since createFile opens it before reading.
                                    val result =
                                        createFile(filePath, inputStream, fileContentLength)
                                    if (result) {
                                        newFixedLengthResponse(
                                            Response.Status.CREATED,
                                            "text/plain",
                                            "File created successfully."
                                        )
                                    } else {
                                        newFixedLengthResponse(
                                            Response.Status.INTERNAL_ERROR,
                                            "text/plain",
                                            "Failed to create file."
                                        )
                                    }
                                }

                                else -> newFixedLengthResponse(
                                    Response.Status.METHOD_NOT_ALLOWED,
                                    "text/plain",
                                    "Method not allowed"
                                )
                            }
                        }
                    }
                    // Reached by a Basic header with wrong or malformed credentials; unlike the
                    // branch below, it sends no WWW-Authenticate challenge.
                    return newFixedLengthResponse(
                        Response.Status.UNAUTHORIZED,
                        "text/plain",
                        "Unauthorized"
                    )
                } else {
                    // Authentication required
                    val response = newFixedLengthResponse(
                        Response.Status.UNAUTHORIZED,
                        "text/plain",
                        "Unauthorized"
                    )
                    // The challenge header tells clients to prompt for Basic credentials on their
                    // next attempt.
                    response.addHeader("WWW-Authenticate", "Basic realm=\"NanoHTTPD Server\"")
                    return response
                }
            }
        }
        // readTimeout is the socket read timeout in milliseconds, and isDaemon decides whether the
        // server thread keeps the process alive.
        server.start(readTimeout, isDaemon)
        runningServer = server
    }

    /**
     * Stop WebDAV server
     */
    fun stopServer() {
        // Safe to call when nothing is running, since the null check skips the stop.
        runningServer?.stop()
        runningServer = null
    }


    /**
     * Applies the same Basic credential check as serve but only reports the result, with 200 on a
     * match, without touching any file.
     */
    fun verifyConnection(session: IHTTPSession): Response {
        val authHeader = session.headers.get("authorization")
        if (authHeader != null && authHeader.startsWith("Basic ")) {
            val encodedCredentials = authHeader.substring(6).trim()
            val decodedBytes = Base64.decode(encodedCredentials, Base64.DEFAULT)
            val decodedCredentials = String(decodedBytes, Charset.forName("UTF-8"))
            val credentials = decodedCredentials.split(":", limit = 2).toTypedArray()

            if (credentials.size == 2) {
                val username = credentials[0]
                val password = credentials[1]
                if (username == USERNAME && password == PASSWORD) {
                    return NanoHTTPD.newFixedLengthResponse(
                        Response.Status.OK,
                        "text/plain",
                        "Connection verified successfully"
                    )
                }
            }
            return NanoHTTPD.newFixedLengthResponse(
                Response.Status.UNAUTHORIZED,
                "text/plain",
                "Unauthorized"
            )
        } else {
            val response = NanoHTTPD.newFixedLengthResponse(
                Response.Status.UNAUTHORIZED,
                "text/plain",
                "Unauthorized"
            )
            response.addHeader("WWW-Authenticate", "Basic realm=\"NanoHTTPD Server\"")
            return response
        }
    }

    private fun getMimeTypeForFile(uri: String): String {
        return NanoHTTPD.getMimeTypeForFile(uri)
    }


    /**
     * Returns File.renameTo's result, so a move that the file system refuses reports false and no
     * exception.
     */
    private fun renameFileOrFolder(oldPath: String, newPath: String): Boolean {
        val oldFile = File(oldPath)
        val newFile = File(newPath)
        return oldFile.renameTo(newFile)
    }

    /**
     * Creates the folder together with any missing parent folders.
     */
    private fun createFolder(folderPath: String): Boolean {
        val folder = File(folderPath)
        return folder.mkdirs()
    }

    /**
     * Copies the body into the file through a 4 KB buffer and returns false only when an
     * IOException is thrown.
     */
    private fun createFile(filePath: String, inputStream: InputStream, fileContentLength: Long): Boolean {
        try {
            val file = File(filePath)
            file.outputStream().use { outputStream ->
                val buffer = ByteArray(4096)
                var totalBytesRead = 0L
                var bytesRead = 0
                // A length of 0 ends the loop before any read, and -1 never equals the running
                // total, so the loop then runs until the stream reports end.
                while (totalBytesRead != fileContentLength &&
                    inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead
                    // Stops as soon as the declared length is reached, so a kept-alive connection
                    // is not read while it waits for the next request.
                    if (fileContentLength >= 0 && totalBytesRead >= fileContentLength) {
                        break
                    }
                }
            }
            // The use block has closed the output stream by this point, including when the write
            // threw.
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
    }


    /**
     * Parse the new path from the "Destination" header
     */
    private fun parseNewPathFromDestination(destination: String): String {
        val startIndex = destination.indexOf("/", 8) // 从 '://' 之后的第一个'/' 开始
        val path = if (startIndex >= 0) destination.substring(startIndex) else "/"
        return URLDecoder.decode(path, "UTF-8")
    }

    /**
     * The first response describes the requested directory itself and is followed by one response
     * per child; a null child array leaves only the first.
     */
    private fun buildFileListResponse(parentPath: String, files: Array<File>?): String {
        val sb = StringBuilder()
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n")
        sb.append("<D:multistatus xmlns:D=\"DAV:\">\n")
        sb.append("<D:response>")
        // The URI is encoded before it is escaped, so the escaping acts on the text that actually
        // goes into the XML.
        sb.append("<D:href>${escapeXml(encodeChineseInUri(parentPath))}</D:href>")
        sb.append("<D:propstat>")
        sb.append("<D:prop>")
        sb.append("<D:resourcetype><D:collection/></D:resourcetype>") // 添加资源类型
        sb.append("<D:creationdate>${getCurrentDateTime()}</D:creationdate>") // 添加创建日期
        sb.append("</D:prop>")
        sb.append("<D:status>HTTP/1.1 200 OK</D:status>")
        sb.append("</D:propstat>")
        sb.append("</D:response>")
        // Child hrefs are bare names, which clients resolve relative to the parent href.
        files?.forEach { file ->
            sb.append("<D:response>\n")
            val name = file.name
            sb.append("<D:href>${escapeXml(encodeChineseInUri(name))}</D:href>\n")
            sb.append("<D:propstat>\n")
            sb.append("<D:prop>\n")
            sb.append("<D:displayname>${escapeXml(encodeChineseInUri(name))}</D:displayname>\n")
            sb.append("<D:creationdate>${getCurrentDateTime()}</D:creationdate>\n") // 添加创建日期
            if (file.isDirectory) {
                sb.append("<D:resourcetype><D:collection/></D:resourcetype>\n")
                // Lists each child directory on every PROPFIND, so the cost grows with the size of
                // its contents.
                sb.append("<D:displaynum>${file.listFiles()?.size}</D:displaynum>\n")
            } else {
                sb.append("<D:resourcetype/>\n")
            }
            sb.append("<D:creationdate>${getCurrentDateTime()}</D:creationdate>\n") // 添加创建日期
            // Directories and files share the same properties from here on, so a directory also
            // reports a content length and an ETag.
            sb.append("<D:getlastmodified>${getLastModified(file)}</D:getlastmodified>\n")
            sb.append("<D:getcontentlength>${getContentLength(file)}</D:getcontentlength>\n")
            sb.append("<D:getetag>${getETag(file)}</D:getetag>\n")
            sb.append("</D:prop>\n")
            sb.append("<D:status>HTTP/1.1 200 OK</D:status>\n")
            sb.append("</D:propstat>\n")
            sb.append("</D:response>\n")
        }
        sb.append("</D:multistatus>\n")
        return sb.toString()
    }

    /**
     * Builds a multistatus answer for a single regular file, always with an empty resourcetype.
     */
    private fun buildFileResponse(path: String, file: File): String {
        return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n" +
            "<D:multistatus xmlns:D=\"DAV:\">\n<D:response>\n" +
            "<D:href>${escapeXml(encodeChineseInUri(path))}</D:href>\n" +
            "<D:propstat>\n<D:prop>\n" +
            "<D:displayname>${escapeXml(encodeChineseInUri(file.name))}</D:displayname>\n" +
            "<D:resourcetype/>\n" +
            "<D:getlastmodified>${getLastModified(file)}</D:getlastmodified>\n" +
            "<D:getcontentlength>${getContentLength(file)}</D:getcontentlength>\n" +
            "<D:getetag>${getETag(file)}</D:getetag>\n" +
            "</D:prop>\n<D:status>HTTP/1.1 200 OK</D:status>\n</D:propstat>\n" +
            "</D:response>\n</D:multistatus>\n"
    }

    /**
     * Replaces the ampersand first so that the entities added by the later replacements are not
     * escaped again.
     */
    private fun escapeXml(text: String): String {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;")
    }


    private fun getCurrentDateTime(): String {
        return "2024-06-27T10:00:00Z" // 示例：返回一个固定的日期时间
    }

    // 获取文件或目录的最后修改时间
    private fun getLastModified(file: File): String {
        val lastModifiedDate = Date(file.lastModified())
        // A fresh formatter per call means concurrent requests never share a SimpleDateFormat;
        // Locale.US and GMT keep the day and month names and the zone the same on every device.
        val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        return sdf.format(lastModifiedDate)
    }

    // 获取文件或目录的内容长度
    private fun getContentLength(file: File): Long {
        return file.length()
    }

    // 获取文件或目录的 ETag

    private fun getETag(file: File): String {
        // The ETag changes whenever the modification time or the size changes, as with time 1000
        // and size 5 hashing the text "10005".
        val lastModified = file.lastModified().toString()
        val fileSize = file.length().toString()
        // getInstance is called on every use, so no digest state is shared between requests.
        val messageDigest = MessageDigest.getInstance("MD5")
        val eTagData = (lastModified + fileSize).toByteArray()
        val eTagBytes = messageDigest.digest(eTagData)
        return Base64.encodeToString(eTagBytes, Base64.NO_WRAP)
    }


}

/**
 * Reads the body of a "Transfer-Encoding: chunked" request; it ends after the last (zero-size)
 * chunk, so the connection is not read past the request.
 */
private class ChunkedBodyInputStream(private val input: InputStream) : InputStream() {
    /**
     * Counts the bytes still unread in the current chunk; zero means the next read must first
     * parse a size line.
     */
    private var remaining = 0L
    /**
     * Once set, every read returns -1 without touching the underlying stream.
     */
    private var finished = false

    /**
     * Reads a single byte through the array overload, so that chunk boundaries are handled in one
     * place.
     */
    override fun read(): Int {
        val one = ByteArray(1)
        // The mask turns a byte of 0xFF into 255 so it cannot be mistaken for the end value -1.
        return if (read(one, 0, 1) == -1) -1 else one[0].toInt() and 0xff
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (finished) return -1
        if (len == 0) return 0
        // A size line such as "1a;name=x" loses its extension at ';' and is parsed as hexadecimal,
        // giving 26 bytes.
        if (remaining == 0L) {
            remaining = readLine().substringBefore(';').trim().toLongOrNull(16)
                ?: throw IOException("Invalid chunk size")
            if (remaining == 0L) {
                // 跳过 trailer，直到空行
                while (readLine().isNotEmpty()) { }
                finished = true
                return -1
            }
        }
        // The read is capped at the bytes left in this chunk so that it never consumes the next
        // size line.
        val count = input.read(b, off, minOf(len.toLong(), remaining).toInt())
        // An end of stream inside a chunk is an error, not a normal end of body.
        if (count == -1) throw IOException("Chunked body ended early")
        remaining -= count
        // Consumes the line ending after the chunk data, so the next call starts on a size line.
        if (remaining == 0L) readLine() // chunk 数据后的 CRLF
        return count
    }

    /**
     * Reads one byte at a time up to LF so that no byte past the line is taken from the shared
     * connection stream; each byte becomes one char, which suits hex sizes.
     */
    private fun readLine(): String {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c == -1) throw IOException("Chunked body ended early")
            // A trailing CR is dropped, so both CRLF and bare LF endings work, and the blank line
            // that ends the trailers comes back as an empty string.
            if (c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }
}
