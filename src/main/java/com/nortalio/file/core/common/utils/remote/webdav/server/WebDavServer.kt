/*
 * Serves a directory tree over a small WebDAV subset on top of NanoHTTPD. Each request in serve
 * first passes a Basic credential check against the companion constants and is then routed by
 * method. PROPFIND lists a directory as a DAV multistatus XML document, GET streams a file, DELETE
 * removes a file or an empty directory, and OPTIONS advertises DAV support. Every handler maps the
 * URI onto basePath through getFilePath and, through isInsideBase, refuses any path that
 * normalizes outside basePath before touching the file system.
 */
package com.nortalio.file.core.common.utils.remote.webdav.server

import android.util.Base64
import com.nortalio.file.core.base.ext.encodeChineseInUri
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * basePath is a var that every handler reads on each request, so changing it moves the served root
 * for all later requests.
 */
class WebDavServer(hostname: String?, port: Int, var basePath: String) :
    NanoHTTPD(hostname, port) {

    companion object {
        private const val USERNAME = "admin"
        private const val PASSWORD = "123"
    }

    /**
     * Appends the raw URI to basePath without adding a separator, so URIs must begin with a slash;
     * /sdcard/share plus /docs/a.txt gives /sdcard/share/docs/a.txt, and / maps to basePath
     * itself.
     */
    private fun getFilePath(uri: String): String {
        return if (uri == "/") basePath else basePath + uri // Modify the base path and append URI
    }

    /**
     * Compares normalized absolute paths component by component through Kotlin's File.startsWith,
     * so /sdcard/share/../etc normalizes to /sdcard/etc and is refused, and /sdcard/shared is not
     * inside /sdcard/share. An empty basePath is treated as the file-system root.
     */
    private fun isInsideBase(file: File): Boolean {
        val base = File(basePath.ifEmpty { File.separator }).absoluteFile.normalize()
        val target = file.absoluteFile.normalize()
        return target == base || target.startsWith(base)
    }

    override fun serve(session: IHTTPSession): Response? {
        val method = session.method
        val uri = session.uri

        // Check authorization
        val authHeader = session.headers["authorization"]
        // NanoHTTPD stores header names in lower case, hence the lowercase lookup key. A missing
        // or non-Basic header gets a 401 with a WWW-Authenticate challenge, which makes clients
        // ask for credentials.
        if (authHeader == null || !authHeader.startsWith("Basic ")) {
            val response = newFixedLengthResponse(
                Response.Status.UNAUTHORIZED,
                MIME_PLAINTEXT,
                "Unauthorized"
            )
            response.addHeader("WWW-Authenticate", "Basic realm=\"NanoHTTPD Server\"")
            return response
        }

        // Extract credentials
        val authEncoded = authHeader.substring("Basic ".length)
        // Whitespace is trimmed before decoding, and the decoded bytes are read as UTF-8 and split
        // at the first colon, so a password may itself contain colons.
        val authDecoded = Base64.decode(authEncoded.trim(), Base64.DEFAULT)
        val credentials = String(authDecoded, Charset.forName("UTF-8")).split(":", limit = 2)

        // Wrong credentials, or a decoded value without a colon, also give 401, but this response
        // has no challenge header.
        if (credentials.size != 2 || credentials[0] != USERNAME || credentials[1] != PASSWORD) {
            return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "Unauthorized")
        }

        // Any method other than these four answers 405.
        return when (method) {
            Method.PROPFIND -> handlePropFindRequest(uri)
            Method.GET -> handleGetRequest(uri)
            Method.DELETE -> handleDeleteRequest(uri)
            Method.OPTIONS -> {
                val response = newFixedLengthResponse(
                    Response.Status.OK,
                    MIME_PLAINTEXT,
                    """
                    <?xml version="1.0" encoding="utf-8" ?>
                    <D:options-response xmlns:D="DAV:">
                        <D:allow>OPTIONS, GET, HEAD, PROPFIND, PROPPATCH, DELETE, PUT, COPY, MOVE, MKCOL, LOCK, UNLOCK</D:allow>
                        <D:public>GET, HEAD, PROPFIND, OPTIONS</D:public>
                    </D:options-response>
                    """.trimIndent()
                )
                // WebDAV 支持特定的协议版本标识
                response.addHeader("DAV", "1, 2, 3")
                response
            }
            else -> newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "Method not allowed")
        }
    }

    //验证连接是否可用
    fun verifyConnection(session: IHTTPSession): Response {
        // Runs the same credential check as serve, step for step, but ends with a 200 confirmation
        // text instead of dispatching on the method.
        val authHeader = session.headers["authorization"]
        if (authHeader == null || !authHeader.startsWith("Basic ")) {
            val response = newFixedLengthResponse(
                Response.Status.UNAUTHORIZED,
                MIME_PLAINTEXT,
                "Unauthorized"
            )
            response.addHeader("WWW-Authenticate", "Basic realm=\"NanoHTTPD Server\"")
            return response
        }
        // Extract credentials
        val authEncoded = authHeader.substring("Basic ".length)
        val authDecoded = Base64.decode(authEncoded.trim(), Base64.DEFAULT)
        val credentials = String(authDecoded, Charset.forName("UTF-8")).split(":", limit = 2)
        if (credentials.size != 2 || credentials[0] != USERNAME || credentials[1] != PASSWORD) {
            return newFixedLengthResponse(Response.Status.UNAUTHORIZED, MIME_PLAINTEXT, "Unauthorized")
        }
        //验证成功
        return newFixedLengthResponse(
            Response.Status.OK,
            MIME_PLAINTEXT,
            "Connection verified successfully"
        )
    }

    fun verifyOnlineDevice(){
        //验证在线设备是否可用

    }


    /**
     * Builds the multistatus body as one string: first an entry for the requested directory, then
     * one entry for each direct child, each with a 200 propstat.
     */
    private fun handlePropFindRequest(uri: String): Response {
        val filePath = getFilePath(uri)
        val file = File(filePath)

        // A path outside basePath, a missing path or a regular file all go to the 404 branch.
        return if (isInsideBase(file) && file.exists() && file.isDirectory) {
            val files = file.listFiles()
            val response = StringBuilder()

            response.append("""<?xml version="1.0" encoding="utf-8" ?>""")
            response.append("""<D:multistatus xmlns:D="DAV:">""")

            // Add an entry for the requested directory itself

            response.append("<D:response>")
            response.append(
                "<D:href>" +
                        encodeChineseInUri(uri)
                        + "</D:href>"
            )
            response.append("<D:propstat>")
            response.append("<D:prop>")
            response.append("<D:resourcetype><D:collection/></D:resourcetype>")
            response.append("<D:creationdate>" + getCurrentDateTime() + "</D:creationdate>")
            response.append("<D:getlastmodified>" + getLastModified(file) + "</D:getlastmodified>")
            response.append("</D:prop>")

            response.append("<D:status>HTTP/1.1 200 OK</D:status>")
            response.append("</D:propstat>")
            response.append("</D:response>")

            // listFiles returns null when the directory cannot be read, and the body then holds
            // only the directory's own entry.
            if (files != null) {
                for (file in files) {
                    val relativePath = file.name
                    response.append("<D:response>")
                    response.append(
                        "<D:href>" +
                                encodeChineseInUri(relativePath)
                                + "</D:href>"
                    )
                    response.append("<D:propstat>")
                    response.append("<D:prop>")
                    response.append(
                        "<D:displayname>" +
                                encodeChineseInUri(file.name)
                                + "</D:displayname>"
                    )
                    response.append("<D:creationdate>" + getCurrentDateTime() + "</D:creationdate>")
                    if (file.isDirectory) {
                        response.append("<D:resourcetype><D:collection/></D:resourcetype>")
                        val childFiles = file.listFiles()
                        // displaynum holds the child directory's entry count, for example 3 for
                        // three entries; if that listing returns null, string concatenation writes
                        // the text null.
                        response.append("<D:displaynum>" + childFiles?.size + "</D:displaynum>")

                    } else {
                        response.append("<D:resourcetype/>")
                    }
                    response.append("<D:creationdate>" + getCurrentDateTime() + "</D:creationdate>")
                    response.append("<D:getlastmodified>" + getLastModified(file) + "</D:getlastmodified>")
                    response.append("<D:getcontentlength>" + getContentLength(file) + "</D:getcontentlength>")
                    response.append("<D:getetag>" + getETag(file) + "</D:getetag>")
                    response.append("</D:prop>")

                    response.append("<D:status>HTTP/1.1 200 OK</D:status>")
                    response.append("</D:propstat>")
                    response.append("</D:response>")

                }
            }

            response.append("</D:multistatus>")
            newFixedLengthResponse(
                Response.Status.OK,
                "application/xml; charset=utf-8",
                response.toString()
            )
        } else {
            println("\uD83D\uDC49\uD83D\uDC49\uD83D\uDC49\uD83D\uDC49 NOT_FOUNDNOT_FOUNDNOT_FOUNDNOT_FOUND \uD83D\uDC48\uD83D\uDC48\uD83D\uDC48\uD83D\uDC48\uD83D\uDC48")
            println("file:"+file.isFile+";path:"+file.absolutePath+";method:")
            newFixedLengthResponse(
                Response.Status.NOT_FOUND,
                MIME_PLAINTEXT,
                "Directory not found"
            )
        }

    }


    private fun handleGetRequest(uri: String): Response {
        val filePath = getFilePath(uri)
        val file = File(filePath)
        // Only regular files inside basePath are served, and directories get 404. The MIME type
        // comes from NanoHTTPD's extension lookup on the URI, and the stream is sent with
        // file.length() as its fixed length.
        return if (isInsideBase(file) && file.exists() && file.isFile) {
            val inputStream = FileInputStream(file)
            val contentType = getMimeTypeForFile(uri)
            val response = newFixedLengthResponse(Response.Status.OK, contentType, inputStream, file.length())
            response
        } else {
            newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "File not found")
        }
    }

    private fun handleDeleteRequest(uri: String): Response {
        val filePath = getFilePath(uri)
        val file = File(filePath)
        return if (isInsideBase(file) && file.exists()) {
            // File.delete removes only files and empty directories; a non-empty directory or a
            // refused delete returns false and yields 500.
            if (file.delete()) {
                newFixedLengthResponse(Response.Status.NO_CONTENT, MIME_PLAINTEXT, "Resource deleted successfully")
            } else {
                newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "Failed to delete resource")
            }
        } else {
            newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Resource not found")
        }
    }

    // Add helper functions for getting file properties

    private fun getCurrentDateTime(): String {
        // Fixed creation date used for every entry
        return "2024-06-27T10:00:00Z"
    }

    /**
     * Creating a fresh SimpleDateFormat on each call avoids sharing one instance across
     * NanoHTTPD's request threads, which that class does not support. The US locale keeps day and
     * month names in English.
     */
    private fun getLastModified(file: File): String {
        val date = Date(file.lastModified())
        return SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }.format(date)
    }

    private fun getContentLength(file: File): Long {
        return file.length()
    }

    private fun getETag(file: File): String {
        // MD5 of the last-modified time and length, Base64 encoded
        val md5 = MessageDigest.getInstance("MD5")
        // The digest input is the decimal text of the modification millis followed by the length,
        // so a change to either changes the tag; 1000 ms and 42 bytes hash the string 100042. The
        // 16-byte digest encodes to 24 Base64 characters.
        val hash = md5.digest("${file.lastModified()}${file.length()}".toByteArray())
        return Base64.encodeToString(hash, Base64.NO_WRAP)
    }


}
