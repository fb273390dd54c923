package com.nortalio.file.core.common.utils.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.nortalio.file.core.common.utils.database.RoomHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import jcifs.config.PropertyConfiguration
import jcifs.context.BaseContext
import jcifs.smb.SmbFile
import logging.Logger
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.Properties

/**
 * 加载FTP和SMB文件
 */
class FtpSmbDataFetcher(private val url: String) : DataFetcher<InputStream> {
    /**
     * Set by loadData and by loadFtpData before it returns; cleanup closes it, and a non-null
     * value there means an FTP transfer is still pending.
     */
    private var inputStream: InputStream? = null

    /**
     * The FTP connection loadFtpData opened; cleanup finishes and closes this one.
     */
    private var ftpClient: FTPClient? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            inputStream = when {
                url.startsWith("smb://") -> loadSmbData(url)
                url.startsWith("ftp://") -> loadFtpData(
                    url
                )
                else -> throw IllegalArgumentException("Unsupported URL protocol: $url")
            }
            if (inputStream != null) {
                callback.onDataReady(inputStream)
            } else {
                callback.onLoadFailed(IOException("Failed to open stream for $url"))
            }
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }

    private fun loadFtpData(url: String): InputStream? {
        println("loadFtpData:$url")
        //获取字符串的Url
        val GlideUrl = FileHelper.createGlideUrlFromEncodedFtpUrl(url)
        val urlObj = URL(GlideUrl.toStringUrl())

        val host = urlObj.host
        val port = if (urlObj.port != -1) urlObj.port else urlObj.defaultPort

        // "user:pw" gives (user, pw), "user" gives (user, null), and a URL without user info gives
        // empty strings for both.
        val (username, password) = urlObj.userInfo?.split(":")?.let {
            Pair(it.getOrNull(0), it.getOrNull(1))
        } ?: Pair("", "")

        val ftpClient = FTPClient().apply {
            connectTimeout = 10000
            setDataTimeout(10000)
        }
        // Stored before connecting so cleanup can still disconnect when a later step throws or
        // fails.
        this.ftpClient = ftpClient

        return try {
            ftpClient.connect(host, port)
            ftpClient.login(username ?: "anonymous", password ?: "")
            ftpClient.apply {
                setFileType(FTP.BINARY_FILE_TYPE)
                enterLocalPassiveMode()
                controlEncoding = "UTF-8"
            }

            // Read before enterLocalPassiveMode() runs. It holds the reply to the last command sent, which is
            // setFileType here.
            val replyCode = ftpClient.replyCode
            ftpClient.enterLocalPassiveMode()
            // Only 2xx replies pass; otherwise the connection is dropped here and the null result
            // becomes onLoadFailed.
            if (!FTPReply.isPositiveCompletion(replyCode)) {
                ftpClient.disconnect()
                return null
            }

            println("登录成功～:${urlObj.path}")
            // The returned stream keeps the data transfer open; its closing reply is read later by
            // completePendingCommand in cleanup.
            inputStream = ftpClient.retrieveFileStream(FileHelper.encodePathForFtp(FileHelper.decodeUrlPath(urlObj.path)))
            inputStream
        } catch (e: Exception) {
            null
        }
    }

    private fun loadSmbData(smbUrl: String): InputStream? {
        return try {
            val parts = smbUrl.removePrefix("smb://").split("/")

            val baseUrl = if (parts.size >= 2) {
                "smb://${parts[0]}/"
            } else {
                ""
            }

            // Saved credentials are keyed by that server root; with no match connect is null and
            // so are both credentials.
            val connect = RoomHelper.queryRemoteConnect(baseUrl)

            val username = connect?.username
            val password = connect?.password

            println("loadSmbData.info: $username;$baseUrl")
            // 设置属性
            val properties = Properties().apply {
                setProperty("jcifs.smb.client.domain", "")
                setProperty("jcifs.smb.client.username", username)
                setProperty("jcifs.smb.client.password", password)
            }

            // 创建 PropertyConfiguration
            val configuration = PropertyConfiguration(properties)

            // 创建 BaseContext
            val context = BaseContext(configuration)

            // 进行身份验证
            val auth = jcifs.smb.NtlmPasswordAuthenticator("", username, password)
            val authenticatedContext = context.withCredentials(auth)

            // 使用认证后的上下文操作 SMB 文件
            val smbFile = SmbFile(smbUrl, authenticatedContext)

            if (smbFile.exists()) {
                smbFile.inputStream
            } else {
                null
            }

        } catch (e: IOException) {
            // Only IOException, which includes jcifs SmbException, is caught here; other
            // exceptions reach the catch in loadData.
            Logger.log("SMB 连接失败: $e")
            e.printStackTrace()
            null
        }
    }

    /**
     * Separate try blocks let a failed close still finish and drop the FTP connection; for SMB
     * ftpClient is null and only the stream is closed.
     */
    override fun cleanup() {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            ftpClient?.apply {
                if (isConnected) {
                    if (inputStream != null) completePendingCommand()
                    disconnect()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun cancel() {
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE
}
