/*
 * Runs an Android service that hosts a NanoHTTPD server sharing one folder over HTTP. GET or HEAD
 * on a folder returns an HTML listing with an upload form, and on a file streams it as an
 * attachment; POST stores a multipart upload into the requested folder and then redirects back to
 * its listing. The companion holds process-wide state: DIR is read again on every request,
 * httpPort must be set before start, and currentPort is the port actually bound. Every request
 * path is resolved against the canonical root and refused with 403 if it lands outside it.
 */
package com.nortalio.file.core.common.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.nortalio.file.core.base.ext.getSdCardDirectoryPath
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import fi.iki.elonen.NanoHTTPD
import logging.Logger
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.ServerSocket
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * WiFi 传输：在局域网内以 HTTP 共享 DIR 文件夹，浏览器可浏览、下载文件并上传文件（表单字段 file）
 */
class WebService : Service() {

    companion object {
        // 共享的文件夹，每次请求时读取，运行中修改即生效；未设置时共享本机存储根目录
        @Volatile
        var DIR: String? = null

        // 启动时监听的端口（启动前设置，0 表示任选空闲端口）
        @Volatile
        var httpPort: Int = 0

        // 正在监听的端口，未运行时为 0
        @Volatile
        var currentPort: Int = 0
            /**
             * Only the service writes this, on a successful start, a failed start or destroy, so
             * callers can read it but never set it.
             */
            private set

        /**
         * Each start call runs onStartCommand again, which leaves a live server alone when it is
         * already on the chosen port.
         */
        fun start(context: Context) {
            context.startService(Intent(context, WebService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, WebService::class.java))
        }
    }

    private var server: FolderServer? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Any httpPort outside 1..65535, including the default 0, takes the port of a throwaway
        // socket bound to port 0; e.g. 8080 is used as is, while 0 or 70000 gets a system-chosen
        // port.
        val port = if (httpPort in 1..65535) httpPort else ServerSocket(0).use { it.localPort }
        val running = server
        // With a system-chosen port a fresh port is drawn on every start command, so it will
        // usually differ from listeningPort and the running server is replaced.
        if (running == null || !running.isAlive || running.listeningPort != port) {
            running?.stop()
            try {
                server = FolderServer(port).apply {
                    // The second argument runs the listener as a daemon thread;
                    // SOCKET_READ_TIMEOUT is NanoHTTPD's per-socket read timeout.
                    start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
                }
                currentPort = port
                Logger.log("WiFi 传输服务已启动: $port")
            } catch (e: IOException) {
                Logger.log("WiFi 传输服务启动失败: $e")
                server = null
                currentPort = 0
            }
        }
        // The system will not recreate the service after killing it, so the server comes back only
        // through another start call.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        server?.stop()
        server = null
        currentPort = 0
    }

    private class FolderServer(port: Int) : NanoHTTPD(port) {

        override fun serve(session: IHTTPSession): Response {
            // The root is resolved per request, so a change to DIR applies to the next request;
            // canonicalFile resolves ".." and symlinks, so the containment check compares real
            // paths.
            val root = (DIR ?: getSdCardDirectoryPath()).let { File(it).canonicalFile }
            if (!root.isDirectory) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "未共享文件夹")
            }
            // Leading slashes are stripped so the uri counts as relative to root; e.g. root
            // /sdcard/share with uri "/../etc" becomes /sdcard/etc.
            val target = File(root, session.uri.trimStart('/')).canonicalFile
            // The separator is appended so a sibling such as /sdcard/share2 does not pass as a
            // child of /sdcard/share.
            if (target != root && !target.path.startsWith(root.path + File.separator)) {
                return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Forbidden")
            }
            return try {
                when (session.method) {
                    // HEAD goes through the same branch as GET.
                    Method.GET, Method.HEAD -> when {
                        target.isDirectory -> listing(root, target)
                        target.isFile -> download(target)
                        else -> newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "文件不存在")
                    }

                    // upload checks for itself that the target is a folder.
                    Method.POST -> upload(session, root, target)
                    else -> newFixedLengthResponse(
                        Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "Method Not Allowed"
                    )
                }
            } catch (e: Exception) {
                // Any exception in the handlers, including a name clash in upload, becomes a 500
                // with its message.
                Logger.log("WiFi 传输请求失败: $e")
                newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "Error: ${e.message}")
            }
        }

        /**
         * The MIME type comes from the file extension, and NanoHTTPD reads exactly file.length()
         * bytes from the stream.
         */
        private fun download(file: File): Response {
            val response = newFixedLengthResponse(
                Response.Status.OK, getMimeTypeForFile(file.name), FileInputStream(file), file.length()
            )
            // The RFC 5987 filename* form with percent-encoded UTF-8 keeps non-ASCII names intact
            // in the browser's save dialog.
            response.addHeader(
                "Content-Disposition",
                "attachment; filename*=UTF-8''${encode(file.name)}"
            )
            return response
        }

        private fun upload(session: IHTTPSession, root: File, target: File): Response {
            if (!target.isDirectory) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "上传位置不是文件夹")
            }
            val files = HashMap<String, String>()
            // 浏览器的 multipart 请求不写 charset，NanoHTTPD 便按 US-ASCII 读文件名：按 UTF-8 读
            session.headers["content-type"]?.let { session.headers["content-type"] = ContentType(it).tryUTF8().contentTypeHeader }
            // NanoHTTPD writes each uploaded part to a temp file, puts field name to temp path in
            // files, and puts the client's file name in parameters under the same field.
            session.parseBody(files)
            val tempPath = files["file"]
            // Only the last path segment of the client's name is kept; e.g. "a/b/c.txt" is saved
            // as "c.txt".
            val fileName = session.parameters["file"]?.firstOrNull()?.let { File(it).name }
            // An empty name is what the form sends when no file was chosen, which gives a 400.
            if (tempPath == null || fileName.isNullOrEmpty()) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "未选择文件")
            }
            // The saved name comes from FileHelper.generateUniqueFileName for this folder, not
            // straight from the client's name.
            val saveName = FileHelper.generateUniqueFileName(target.path, fileName)
            // copyTo does not overwrite, so an existing file of that name throws and serve answers
            // 500.
            File(tempPath).copyTo(File(target, saveName))
            Logger.log("WiFi 传输收到文件: $saveName")
            // 303 See Other makes the browser GET the folder listing, so a page refresh does not
            // send the upload again.
            val response = newFixedLengthResponse(Response.Status.REDIRECT_SEE_OTHER, MIME_HTML, "")
            response.addHeader("Location", href(root, target))
            return response
        }

        private fun listing(root: File, dir: File): Response {
            // A folder that cannot be listed shows as empty; folders sort before files because
            // false orders before true, then by name ignoring case.
            val entries = (dir.listFiles() ?: emptyArray())
                .filter { !it.isHidden }
                .sortedWith(compareBy<File>({ !it.isDirectory }, { it.name.lowercase(Locale.ROOT) }))
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            // A subfolder is titled by its path below root; e.g. root /sdcard/share and dir
            // /sdcard/share/a/b give "/a/b".
            val title = if (dir == root) dir.name else dir.path.removePrefix(root.path)
            val html = buildString {
                append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                append("<title>").append(escape(title)).append("</title></head><body>")
                append("<h3>").append(escape(title)).append("</h3>")
                // The form posts back to the folder being shown, which is what upload requires.
                append("<form method=\"post\" enctype=\"multipart/form-data\" action=\"")
                append(href(root, dir)).append("\">")
                append("<input type=\"file\" name=\"file\"> <input type=\"submit\" value=\"上传\"></form>")
                append("<table>")
                // The parent link appears only below root, so browsing never climbs out of it;
                // parentFile is non-null because dir lies strictly inside root.
                if (dir != root) {
                    append("<tr><td><a href=\"").append(href(root, dir.parentFile!!))
                    append("\">../</a></td><td></td><td></td></tr>")
                }
                entries.forEach { file ->
                    val name = if (file.isDirectory) file.name + "/" else file.name
                    append("<tr><td><a href=\"").append(href(root, file)).append("\">")
                    append(escape(name)).append("</a></td><td>")
                    // Size in bytes, left blank for folders.
                    append(if (file.isDirectory) "" else file.length().toString())
                    append("</td><td>").append(dateFormat.format(Date(file.lastModified())))
                    append("</td></tr>")
                }
                append("</table></body></html>")
            }
            return newFixedLengthResponse(Response.Status.OK, "$MIME_HTML; charset=utf-8", html)
        }

        /**
         * Builds an absolute URL path from root; e.g. /sdcard/share/My Docs/a b.txt gives
         * "/My%20Docs/a%20b.txt", a folder gets a trailing slash, and root itself gives "/".
         */
        private fun href(root: File, file: File): String {
            val relative = file.path.removePrefix(root.path).trim(File.separatorChar)
            val path = relative.split(File.separatorChar).filter { it.isNotEmpty() }
                .joinToString("/") { encode(it) }
            return if (file.isDirectory) "/$path${if (path.isEmpty()) "" else "/"}" else "/$path"
        }

        /**
         * URLEncoder uses form encoding, where a space becomes "+" and a literal "+" becomes %2B,
         * so this replace only turns spaces into %20 for use in paths.
         */
        private fun encode(segment: String): String =
            URLEncoder.encode(segment, "UTF-8").replace("+", "%20")

        /**
         * "&" is replaced first so the entities added afterwards are not escaped a second time.
         */
        private fun escape(text: String): String = text
            .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
    }
}
