/*
 * A singleton WebDAV client that issues PUT, MKCOL, DELETE, MOVE, PROPFIND and GET requests over
 * one shared OkHttpClient, and reports each outcome through a boolean return, a callback, or both.
 * The server address and the credentials live in mutable fields. initializeWebDavClient sets them,
 * and listWebDavFiles overwrites the credentials. Every request builder reads them through
 * getAuthHeader, so they must be set before any call that needs authentication. listWebDavFiles
 * sends an asynchronous Depth 1 PROPFIND and hands the XML to parseFileList, which turns each
 * child entry into a FileDoc. The download helpers all build on one GET function that returns the
 * body stream.
 */
package com.nortalio.file.core.common.utils.remote.webdav

import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.base.utils.DateUtils2
import com.nortalio.file.core.base.utils.time.DateUtils
import com.nortalio.file.core.common.ext.fileNameGetExtension
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.ext.getFileDrawable
import com.nortalio.file.core.common.ext.toFileSizeString
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.ui.R
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.w3c.dom.Element
import org.xml.sax.InputSource

/**
 * 说明: WebDAV连接器
 */

object WebDavHelper {

    /**
     * Namespace URI used by every getElementsByTagNameNS lookup in parseFileList; those lookups
     * find nothing unless the parser factory is namespace aware.
     */
    private const val DAV_NAMESPACE = "DAV:"


    // WebDAV 服务器信息
    private var baseUrl: String? = ""
    /**
     * getAuthHeader leaves out the header only when one of these is null. listWebDavFiles stores
     * empty strings for missing values, so after it runs an Authorization header is always sent.
     */
    private var username: String? = ""
    private var password: String? = ""

    /**
     * One client shared by every request here, so connection pooling and the logging settings
     * apply to all of them.
     */
    val client: OkHttpClient = run {
        val okHttpClientBuilder = OkHttpClient.Builder()
        val logInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
            // HEADERS logs request and response headers only, without file content. Only the
            // Authorization header is masked.
            level = HttpLoggingInterceptor.Level.HEADERS
            // 日志中隐藏认证信息
            redactHeader("Authorization")
        }
        // Each timeout limits one phase (connecting, a single read, a single write), not the whole
        // call.
        okHttpClientBuilder
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        // Added as an application interceptor, so each call is logged once with the headers set by
        // the builders in this object.
        okHttpClientBuilder.addInterceptor(logInterceptor)

        return@run okHttpClientBuilder.build()
    }


    // 获取 WebDAV 请求的认证头
    internal fun getAuthHeader(): String? {
        // The fields are mutable properties, so the compiler does not smart-cast them after the
        // null check; the elvis operators keep the arguments non-null.
        return if (username != null && password != null) {
            Credentials.basic(username ?: "", password ?: "")
        } else null
    }


    /**
     * 1. 设置WebDAV服务器连接信息
     * @param url WebDAV服务器地址
     * @param account 用户名
     * @param passwd 密码
     */
    fun initializeWebDavClient(url: String?, account: String?, passwd: String?) {
        // Only stores the values and makes no request; baseUrl is read later only by login.
        this.baseUrl = url
        this.username = account
        this.password = passwd
    }


    // 3. 上传文件到WebDAV服务器
    suspend fun createFile(remoteFileUrl: String, content: ByteArray): Boolean {
        // Content is sent as raw bytes with a generic binary type, so the server stores it
        // unchanged.
        val mimeType = "application/octet-stream"
        val requestBody = content.toRequestBody(mimeType.toMediaTypeOrNull())

        val requestBuilder = Request.Builder()
            .url(remoteFileUrl)
            .put(requestBody)
            .apply { getAuthHeader()?.let { header("Authorization", it) } }

        // Runs blocking on the caller's current dispatcher because this function never switches to
        // Dispatchers.IO; exceptions from execute propagate to the caller.
        val response = client.newCall(requestBuilder.build()).execute()
        // isSuccessful covers any 2xx code, for example 201 for a new file or 204 for an
        // overwrite.
        if (response.isSuccessful) {
            println("文件创建成功")
            return true
        } else {
            println("文件创建失败，错误代码: ${response.code}")
            return false
        }
    }


    // 2. 创建文件夹
    suspend fun createFolder(remoteFolderPath: String, onCallback: (success: Boolean, message: String) -> Unit): Boolean {
        // The last expression of the block, true or false, becomes the return value; the callback
        // fires on the IO thread before it returns.
        return withContext(Dispatchers.IO) {
            val requestBuilder = Request.Builder()
                .url(remoteFolderPath)
                .method("MKCOL", null)
                .apply { getAuthHeader()?.let { header("Authorization", it) } }

            // The response is closed at once because only its status code is read afterwards, and
            // the code stays available after closing.
            val response = client.newCall(requestBuilder.build()).execute().also { it.close() }
            if (response.isSuccessful) {
                onCallback(true, "文件夹创建成功")
                true
            } else {
                onCallback(false, "文件夹创建失败，错误代码: ${response.code}")
                false
            }
        }
    }

    // 3. 创建空文件
    suspend fun createEmptyFile(remoteFileUrl: String, onCallback: (success: Boolean, message: String) -> Unit): Boolean {
        return withContext(Dispatchers.IO) {
            val requestBuilder = Request.Builder()
                .url(remoteFileUrl)
                .put(ByteArray(0).toRequestBody())
                .apply { getAuthHeader()?.let { header("Authorization", it) } }

            val response = client.newCall(requestBuilder.build()).execute().also { it.close() }
            if (response.isSuccessful) {
                onCallback(true, "文件创建成功")
                true
            } else {
                onCallback(false, "文件创建失败，错误代码: ${response.code}")
                false
            }
        }
    }


    // 4. 删除文件/文件夹
    suspend fun deleteResource(url: String, onDeleteCallback: (Boolean, String) -> Unit) {
        // There is no return value; the result reaches the caller only through the callback. On a
        // collection, a WebDAV DELETE removes everything inside it.
        withContext(Dispatchers.IO) {
            val requestBuilder = Request.Builder()
                .url(url)
                .delete()
                .apply { getAuthHeader()?.let { header("Authorization", it) } }

            val response = client.newCall(requestBuilder.build()).execute().also { it.close() }
            if (response.isSuccessful) {
                onDeleteCallback(true, "删除成功")
            } else {
                onDeleteCallback(false, "删除失败，错误代码: ${response.code}")
            }
        }
    }


    // 4.1 批量删除文件/文件夹
    suspend fun deleteResourcesBatch(urls: List<String>, onBatchDeleteCallback: (Boolean, String) -> Unit) {
        withContext(Dispatchers.IO) {
            // Only the number of failed URLs reaches the callback, not the URLs themselves.
            val failedUrls = mutableListOf<String>()
            // Requests run one after another. An exception from execute ends the loop and
            // propagates, and the callback is never called.
            for (url in urls) {
                val requestBuilder = Request.Builder()
                    .url(url)
                    .delete()
                    .apply { getAuthHeader()?.let { header("Authorization", it) } }

                val response = client.newCall(requestBuilder.build()).execute().also { it.close() }
                if (!response.isSuccessful) {
                    failedUrls.add(url)
                }
            }
            // An empty urls list reports success without sending any request.
            if (failedUrls.isEmpty()) {
                onBatchDeleteCallback(true, "批量删除成功")
            } else {
                // Example: three URLs, one of which answers 404, give false with a count of 1.
                onBatchDeleteCallback(false, "批量删除失败: ${failedUrls.size}")
            }
        }
    }


    // 5. 重命名文件/文件夹
    suspend fun renameResource(oldUrl: String, newName: String, onRenameCallback: (Boolean, String) -> Unit) {
        withContext(Dispatchers.IO) {
            val isDir = oldUrl.endsWith("/")
            // The trailing slash is removed first so that substringBeforeLast cuts at the folder's
            // own name, not at its final slash.
            val parentUrl = oldUrl.removeSuffix("/").substringBeforeLast("/")
            val newUrl = "$parentUrl/$newName" + (if (isDir) "/" else "")

            // toHttpUrl throws IllegalArgumentException for an unparseable URL. Overwrite F makes
            // the server refuse the MOVE when the target exists, so a rename never replaces
            // another item.
            val requestBuilder = Request.Builder()
                .url(oldUrl)
                .method("MOVE", null)
                .header("Destination", newUrl.toHttpUrl().toString())
                .header("Overwrite", "F")
                .apply { getAuthHeader()?.let { header("Authorization", it) } }

            // Blocking call on the IO dispatcher. Network exceptions are not caught here and
            // propagate out of withContext.
            val response = client.newCall(requestBuilder.build()).execute()
            if (response.isSuccessful) {
                onRenameCallback(true, "重命名成功")
            } else {
                onRenameCallback(false, "重命名失败，错误代码: ${response.code}")
            }
        }
    }


    // 6. 移动文件/文件夹
    suspend fun moveResource(sourceUrl: String, destUrl: String, onCallback: (Boolean, String) -> Unit) {
        println("webdav移动：$sourceUrl;$destUrl")
        // The source goes through FileHelper.encodeUrlPath, while the destination is parsed by
        // toHttpUrl. That parse runs before the try block, so a malformed destUrl throws to the
        // caller instead of reaching onCallback.
        val encodedSourceUrl = FileHelper.encodeUrlPath(sourceUrl)
        val encodedDestUrl = destUrl.toHttpUrl().toString()

        val requestBuilder = Request.Builder()
            .url(encodedSourceUrl)
            .method("MOVE", null) // WebDAV MOVE 是无请求体的
            .header("Destination", encodedDestUrl)
            .header("Overwrite", "T") // 覆盖目标位置的文件
            .apply { getAuthHeader()?.let { header("Authorization", it) } }

        // Exceptions from the call and from the callback are both caught and reported as a
        // failure.
        try {
            // Only the network call moves to Dispatchers.IO; the callbacks run on the caller's
            // dispatcher.
            val response = withContext(Dispatchers.IO) {
                client.newCall(requestBuilder.build()).execute()
            }

            if (response.isSuccessful) {
                println("文件/文件夹移动成功")
                onCallback(true, "文件/文件夹移动成功")
            } else {
                println("移动失败，错误代码: ${response.code}")
                onCallback(false, "移动失败，错误代码: ${response.code}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onCallback(false, "网络请求失败: ${e.message}")
        }
    }


    // 6.1 批量移动文件/文件夹
    suspend fun moveResourcesBatch(
        sourceUrls: List<String>,
        fileNameSets: Set<String>, // 使用索引快速访问文件名
        currentDirFileList: List<FileDoc>,
        destUrl: String,
        onBatchMoveCallback: (success: Boolean, message: String) -> Unit,
    ) {
        try {
            // Iterates over a copy of the list, so changes the caller makes to sourceUrls during
            // the suspending moves do not affect the loop.
            val sourceUrlList = ArrayList(sourceUrls)
            var uniqueName = ""
            var targetUrl = ""
            var anyFailed = false
            // For each item, isDirectory sends a blocking Depth 0 PROPFIND on the caller's thread
            // before the MOVE, so every item costs two requests.
            for (i in sourceUrlList.indices) {
                val sourceUrl = sourceUrlList[i]
                // 判断是文件夹还是文件
                if (isDirectory(sourceUrl)) {
                    // Example: ".../a/docs/" gives folderName "docs" and targetUrl destUrl +
                    // "docs/"; names are appended directly, so destUrl must end with "/".
                    val folderName = sourceUrl.removeSuffix("/").substringAfterLast("/")
                    targetUrl = destUrl + folderName + "/"
                    // 当前目录存在同名文件夹时生成唯一名
                    if (currentDirFileList.any { it.name == folderName && it.isDir }) {
                        uniqueName = FileHelper.generateUniqueFolderName(
                            folderName,
                            fileNameSets
                        )
                        // A folder gets a new name only when currentDirFileList holds a folder of
                        // the same name, whereas a file always passes through
                        // generateUniqueFileName below.
                        targetUrl = destUrl + uniqueName + "/"
                    }
                } else {
                    // 处理文件
                    val fileName = sourceUrl.substringAfterLast("/")
                    // 检查文件名冲突并生成唯一名
                    uniqueName = FileHelper.generateUniqueFileName(
                        fileName,
                        fileNameSets
                    )
                    // The name check for files uses fileNameSets alone; currentDirFileList is not
                    // consulted.
                    targetUrl = destUrl + uniqueName
                }
                // moveResource is awaited before the next item starts. Its errors arrive through
                // its callback, so the batch callback can fire with false once for each failed
                // item.
                moveResource(sourceUrl, targetUrl) { success, message ->
                    // 单个移动失败时通知调用方
                    if (!success) {
                        anyFailed = true
                        onBatchMoveCallback(false, message)
                    }
                }
            }
            // Success is reported once, and only when no item failed; an empty list reports
            // success without any request.
            if (!anyFailed) onBatchMoveCallback(true, "所有文件/文件夹移动成功")
            // After the moves, each source path is queried again with isDirectory and the result
            // is only printed, which adds one blocking request per item.
            for (sourceUrl in sourceUrlList) {
                println("资源路径是否是文件夹:" + isDirectory(sourceUrl))
            }
        } catch (e: Exception) {
            // Catches exceptions from isDirectory and FileHelper; items moved before the failure
            // stay moved.
            e.printStackTrace()
            onBatchMoveCallback(false, "批量移动失败: ${e.message}")
        }
    }


    // 7. 上传文件（文本内容）到 WebDAV
    suspend fun uploadFile(
        remoteFileUrl: String,
        newContent: String,
        onUploadCallback: (Boolean, String) -> Unit
    ) {
        // The string body is encoded as UTF-8 and sent as plain text, replacing the whole remote
        // file.
        val mediaType = "text/plain".toMediaTypeOrNull()
        val requestBody = newContent.toRequestBody(mediaType)

        val requestBuilder = Request.Builder()
            .url(remoteFileUrl)
            .put(requestBody)
            .apply { getAuthHeader()?.let { header("Authorization", it) } }

        // Blocking call on the caller's dispatcher; exceptions from execute propagate.
        val response = client.newCall(requestBuilder.build()).execute()
        if (response.isSuccessful) {
            onUploadCallback(true, "文件同步成功")
        } else {
            onUploadCallback(false, "文件同步失败，错误代码: ${response.code}")
        }
    }


    // 8. 同步文本文件
    suspend fun syncTxtFile(remoteFileUrl: String, localFilePath: String, onSyncCallback: (Boolean, String) -> Unit) {
        withContext(Dispatchers.IO) {
            // Reads the whole local file into memory as UTF-8 text; a missing file throws before
            // any request is sent.
            val content = File(localFilePath).readText()
            val requestBuilder = Request.Builder()
                .url(remoteFileUrl)
                .put(content.toRequestBody("text/plain".toMediaTypeOrNull()))
                .apply { getAuthHeader()?.let { header("Authorization", it) } }

            val response = client.newCall(requestBuilder.build()).execute()
            if (response.isSuccessful) {
                onSyncCallback(true, "文件同步成功")
            } else {
                onSyncCallback(false, "文件同步失败，错误代码: ${response.code}")
            }
        }
    }

    // 列出远程目录内容，结果通过 callback 异步返回
    fun listWebDavFiles(
        remoteUrl: String,
        callback: (List<FileDoc>, Exception?) -> Unit
    ) {
        // The URL is split into parts by FileHelper, and the request URL is then rebuilt from
        // those parts.
        val sp = FileHelper.splitUrlUsingURI(remoteUrl)
        val path = FileHelper.extractPathFromUrl(remoteUrl)
        val protocol = sp["protocol"]
        val baseUrl = sp["baseUrl"]
        // The port defaults to 80 when absent; a non-numeric port throws NumberFormatException to
        // the caller before anything is sent.
        val port= sp["port"]?.toInt() ?:80
        // Overwrites the shared credentials, so every later request from this object uses the
        // account embedded in this URL.
        username = sp["account"] ?: ""
        password = sp["password"] ?: ""

        val fullRemoteUrl = "$protocol://${baseUrl}${if (port == 80) "" else ":$port"}${path}"
        // 构建 PROPFIND 请求
        val requestBuilder = Request.Builder()
            .url(fullRemoteUrl)
            .method("PROPFIND", null)
            .header("Depth", "1") // 查询一级目录内容
            .header("DirNum","1")
            .apply { getAuthHeader()?.let { header("Authorization", it) } }
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, not on the
        // caller's thread.
        client.newCall(requestBuilder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Reached on connection errors, timeouts and cancellation, with an empty list.
                callback(emptyList(), e)
            }

            // The status code is not checked. Any body, including an error response, goes to
            // parseFileList, and whatever it throws is reported with an empty list. Child paths
            // are built from remoteUrl as passed in, not from fullRemoteUrl.
            override fun onResponse(call: Call, response: Response) {
                try {
                    val fileList = parseFileList(remoteUrl, response.body?.string())
                    callback(fileList, null)
                } catch (e: Exception) {
                    callback(emptyList(), e)
                }
            }
        })
    }


    // 使用 PROPFIND 请求检查目录
    fun isDirectory(url: String): Boolean {
        // 构建 PROPFIND 请求
        val requestBuilder = Request.Builder()
            .url(url)
            .method("PROPFIND", null)
            .header("Depth", "0")
            .apply { getAuthHeader()?.let { header("Authorization", it) } }

        // Blocking call with the current credentials; network exceptions propagate to the caller.
        val response = client.newCall(requestBuilder.build()).execute()

        // A non-2xx status returns false, so an item that cannot be queried is treated as a file.
        // The body is searched as text for a collection tag with any prefix or none.
        if (response.isSuccessful) {
            val responseBody = response.body?.string()
            // 检查返回内容中是否包含目录标志，例如 <D:collection>
            return responseBody?.contains(Regex("<(\\w+:)?collection")) == true
        } else {
            println("检查目录失败，错误代码: ${response.code}")
            return false
        }
    }


    /**
     * evictAll closes only idle pooled connections. Calls in flight and the stored URL and
     * credentials are left untouched, and the callback always reports success.
     */
    fun disconnect( onLoginOutCallBack: (success: Boolean, message: String) -> Unit ) {
        // Close the OkHttpClient connection pool
        client.connectionPool.evictAll()  // 清空连接池

        println("Disconnected from WebDAV server and cleaned up resources.")
        onLoginOutCallBack(true, "清理空闲连接")
    }

    ///////////////////////////////   辅助函数  资源数据处理
    /**
     * 解析 PROPFIND 返回的 XML 为文件列表，第一项为目录自身，不计入列表
     * @param baseUrl 用于拼接每一项远程地址的目录地址
     * @param xmlResponse PROPFIND 返回的 XML
     */
    fun parseFileList(baseUrl: String?, xmlResponse: String?): MutableList<FileDoc> {
        // A null or empty body gives a new empty list instead of a parse error.
        if (xmlResponse ==null)return mutableListOf<FileDoc>()
        if (xmlResponse.isNullOrEmpty()) return mutableListOf<FileDoc>()
        val fileList = mutableListOf<FileDoc>()
        // A new factory is created for each call, so no parser state is shared between concurrent
        // list requests.
        val factory = DocumentBuilderFactory.newInstance()
        // 按 DAV: 命名空间匹配节点，服务器使用任意前缀都能解析
        factory.isNamespaceAware = true
        // 禁止解析外部实体
        runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
        // runCatching keeps parsing going on implementations that reject one of these feature
        // names.
        runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
        val builder = factory.newDocumentBuilder()
        val inputSource = InputSource(StringReader(xmlResponse))
        // Malformed XML, such as an HTML error page, throws a SAXException to the caller.
        val document = builder.parse(inputSource)
        document.documentElement.normalize()

        val responses = document.getElementsByTagNameNS(DAV_NAMESPACE, "response")
        // The first response is taken to describe the requested collection itself. If there are no
        // response elements, item(0) is null and the cast throws.
        val parentNode = responses.item(0) as Element
        val parentHrefElement = parentNode.getElementsByTagNameNS(DAV_NAMESPACE, "href").item(0) as Element
        // 解析 XML 的第一个 <D:href>，它通常表示父目录
        val parentPath =
            URLDecoder.decode(parentHrefElement.textContent.trim(), "UTF-8")

        // 判断是否是文件夹
        val isParentDir =
            parentPath.endsWith("/")
        // 响应项数量（包括目录自身）
        val dirCount = responses.length

        // 遍历子项,默认i=1去除自身（头部）
        for (i in 1 until dirCount) {
            // Starting at index 1 relies on the server listing the requested collection first.
            val childNode = responses.item(i) as Element

            // 解析 <D:href> 节点
            val hrefElement = childNode.getElementsByTagNameNS(DAV_NAMESPACE, "href").item(0) as Element
            // URLDecoder turns "+" into a space, so a literal "+" is first rewritten to %2B;
            // "a+b.txt" then stays "a+b.txt" instead of becoming "a b.txt".
            val href = hrefElement.textContent.trim()
            // 解码路径
            val decodedHref = URLDecoder.decode(href.replace("+", "%2B"), "UTF-8")
            // 解析 <D:propstat> 节点
            val propstatElement = childNode.getElementsByTagNameNS(DAV_NAMESPACE, "propstat").item(0) as Element
            // Only the first propstat and its first prop are read; properties inside any later
            // propstat are ignored.
            val propElement = propstatElement.getElementsByTagNameNS(DAV_NAMESPACE, "prop").item(0) as Element
            // 获取 <D:resourcetype>，含 <D:collection> 即为目录
            val resourceTypeElement = propElement.getElementsByTagNameNS(DAV_NAMESPACE, "resourcetype").item(0)
            // localName is filled in only because the parser is namespace aware; text nodes have a
            // null localName, so whitespace between tags never matches.
            val isDirByResourceType = resourceTypeElement?.childNodes?.let { nodeList ->
                (0 until nodeList.length).any { nodeList.item(it).localName == "collection" }
            } ?: false
            // 获取 <D:displayname>
            val displayName =
                (propElement.getElementsByTagNameNS(DAV_NAMESPACE, "displayname").item(0)?.textContent?.trim()
                        ?: "").ifEmpty { decodedHref.removeSuffix("/").substringAfterLast("/") } // 未返回 displayname 时取 href 的最后一段
            // A missing displaynum gives 0; a non-numeric value throws NumberFormatException and
            // aborts the whole listing.
            val displayNum =
                (propElement.getElementsByTagNameNS(DAV_NAMESPACE, "displaynum")
                    .item(0) as? Element)?.textContent?.trim()?.toInt() ?: 0
            val creationDateElement =
                propElement.getElementsByTagNameNS(DAV_NAMESPACE, "creationdate").item(0) as? Element
            // 解析 <D:creationdate>
            val creationDate = creationDateElement?.textContent?.trim()
            // 解析 <D:getlastmodified>
            val lastModifiedElement =
                propElement.getElementsByTagNameNS(DAV_NAMESPACE, "getlastmodified").item(0) as? Element
            val lastModified = lastModifiedElement?.textContent?.trim()
            // 解析 <D:getcontentlength>
            val contentLengthElement =
                propElement.getElementsByTagNameNS(DAV_NAMESPACE, "getcontentlength").item(0) as? Element
            // A missing or unparseable length becomes -1; folders are later given 0 regardless.
            val contentLength = contentLengthElement?.textContent?.trim()?.toLongOrNull() ?: -1L
            // 解析 <D:getetag>
            val etagElement = propElement.getElementsByTagNameNS(DAV_NAMESPACE, "getetag").item(0) as? Element
            val etag = etagElement?.textContent?.trim()
            // 构造远程地址，目录以 "/" 结尾
            val remoteUrl = "$baseUrl${decodedHref.removeSuffix("/").substringAfterLast("/")}" + (if (isDirByResourceType) "/" else "")
            // 目录的长度记为 0
            val fileLength = if (isDirByResourceType) 0L else contentLength
            // When getlastmodified is absent, the string "0" is converted. A null result becomes
            // 0, which the time field below shows as "0".
            val lastModifiedMillis = DateUtils.convertToTimestamp(lastModified ?: "0") ?: 0L
            // 添加文件项
            val drawFile =
                if (isDirByResourceType) getDrawable(R.mipmap.ic_document_default_file) else getFileDrawable(
                    displayName.fileNameGetExtension() ?: ""
                )
            // 根据文件类型确定打开方式
            val openpathmode = when (displayName.fileType()) {
                // fileType codes 4 and 5 map to mediaMode 1 and 2; every other code gives 0.
                4 -> 1
                5 -> 2
                else -> 0
            }
            println("remoteUrl:" + remoteUrl)
            fileList.add(
                FileDoc(
                    path = remoteUrl,
                    name = displayName,
                    isDir = isDirByResourceType,
                    size = fileLength,
                    memorySize = fileLength.toFileSizeString(),
                    lastModified = lastModifiedMillis,
                    time = if (lastModifiedMillis == 0L) "0" else DateUtils2.formatMillis(
                        lastModifiedMillis, "yyyy-MM-dd HH:mm"
                    ),
                    "",
                    null,
                    darwable = drawFile,
                    countFilesAndFolders = displayNum,
                    mediaMode = openpathmode,
                    // 4 表示 WebDAV 来源
                    type = 4
                )
            )

        }
        // The count excludes the requested collection skipped at index 0.
        println("fileList.size = ${fileList.size}")
        return fileList
    }

    ///////////////////////////////////   登录
    fun login( onConnectStateCallBack: (success: Boolean, openMode: Int, message: String) -> Unit ): Response? {
        // A null baseUrl becomes the text "null"; url() then rejects it, and the catch below
        // reports a failed login.
        val url = baseUrl.toString()
        println("login:" + url)
        try {
            val requestBuilder = Request.Builder()
                .url(url)
                .method("PROPFIND", null)
                .header("Depth", "1") // 查询一级目录内容
                .apply {
                    getAuthHeader()?.let {
                        header(
                            "Authorization",
                            it
                        )
                    }
                }

            // Blocking call on the calling thread, so it cannot run on the Android main thread. A
            // successful response is returned unread and unclosed, and the caller owns it.
            val response = client.newCall(requestBuilder.build()).execute()
            if (response.isSuccessful) {
                println("Login successful!")
                // Open mode 4 is passed on success and on every failure path.
                onConnectStateCallBack(true, 4, "WEBDAV 登录成功")
                return response
            } else {
                println("Login failed with code: ${response.code}")
                onConnectStateCallBack(false, 4, "WEBDAV 登录失败")
                return null
            }
        } catch (e: Exception) {
            onConnectStateCallBack(false, 4, "WEBDAV 登录失败")
            e.printStackTrace()
            return null
        }
    }


    // 从远程服务器下载文件 (新 API)
    fun downloadFile(remoteFileUrl: String): InputStream? {
        // Shared by the three download functions below.
        val requestBuilder = Request.Builder()
            .url(remoteFileUrl)
            .header("Depth", "1")
            .get()
            .apply { getAuthHeader()?.let { header("Authorization", it) } }

        // On success the caller owns the returned stream, and closing it releases the response. On
        // failure the response is closed here and null is returned.
        val response = client.newCall(requestBuilder.build()).execute()
        return if (response.isSuccessful) {
            response.body?.byteStream() // 获取文件内容的 InputStream
        } else {
            println("文件下载失败，错误代码: ${response.code}")
            response.close()
            null
        }
    }


    // 8. 下载多个文件
    suspend fun downloadFiles(remoteFilePaths: List<String>, localParentPath: String, onDownloadCallback: (Boolean, List<String>, String) -> Unit) {

        withContext(Dispatchers.IO) {
            // Collects only the files that were written, so the callback can report a partial
            // result.
            val localPaths = mutableListOf<String>()
            for (remoteFilePath in remoteFilePaths) {
                // The local name is the last path segment used as given, without URL decoding.
                // Example: ".../a/report.pdf" becomes localParentPath/report.pdf, and an existing
                // file there is overwritten.
                val localFile = File(localParentPath, remoteFilePath.removeSuffix("/").substringAfterLast("/"))
                // 单个文件出错时记为失败，继续下载其余文件
                try {
                    val inputStream = downloadFile(remoteFilePath)
                    // A null stream means a non-2xx answer. It is skipped silently and shows up
                    // only in the size check below.
                    if (inputStream != null) {
                        inputStream.use { input -> localFile.outputStream().use { input.copyTo(it) } }
                        localPaths.add(localFile.absolutePath)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Example: three paths with two files saved give false plus the two local paths. Only
            // IOException is caught per file; other exceptions end the whole batch.
            if (localPaths.size == remoteFilePaths.size) {
                onDownloadCallback(true, localPaths, "文件下载成功")
            } else {
                onDownloadCallback(false, localPaths, "部分文件下载失败")
            }
        }
    }


    // 8. 下载单个文件到本地
    suspend fun downloadFile(remoteFilePath: String, localFilePath: String, onDownloadCallback: (Boolean, String, String) -> Unit) {

        withContext(Dispatchers.IO) {
            val inputStream = downloadFile(remoteFilePath)
            if (inputStream != null) {
                // Write errors are not caught here; they propagate and the callback is not called.
                inputStream.use { input -> File(localFilePath).outputStream().use { input.copyTo(it) } }
                onDownloadCallback(true, localFilePath, "文件下载成功")
            } else {
                onDownloadCallback(false, localFilePath, "文件下载失败")
            }
        }
    }

    // 8. 下载单个文件内容 后台协程完成
    suspend fun downloadFile(remoteFileUrl: String, onDownloadCallback: (Boolean, String) -> Unit): String {

        return withContext(Dispatchers.IO) {
            // The whole body is read into memory as UTF-8 text, and use closes the stream and its
            // response.
            val content = downloadFile(remoteFileUrl)?.use { it.bufferedReader().readText() }
            if (content != null) {
                onDownloadCallback(true, "文件下载成功")
                content
            } else {
                // A failure returns an empty string, the same value as an empty remote file; only
                // the callback tells the two apart.
                onDownloadCallback(false, "文件下载失败")
                ""
            }
        }
    }


}
