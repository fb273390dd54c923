/*
 * Connects and logs in the shared FtpHelper client, creating it first if it is absent, and reports
 * the result through a three-argument callback. The steps must run in this order: the listener and
 * encoding are set before connect, the reply is checked before login, and the transfer type and
 * active or passive mode are set only after a successful login. Any exception thrown along the way
 * is reported on the main dispatcher.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper.disconnect
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper.ftpClient
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper.initializeFtpClient
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper.isConnected
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.net.ftp.FTPReply

/**
 * FTP 远程连接
 */
internal suspend fun CoroutineScope.ftpConnect(
    host: String,
    port: Int,
    username: String?,
    password: String?,
    isActiveMode: Boolean,
    ftpRequestEncode: Int,
    onConnectStateCallBack: (Boolean, Int, String) -> Unit,
) {

    // FTP 客户端为空时先初始化
    if (ftpClient == null) {
        initializeFtpClient()
    }

    try {

        // 注册连接监听
        ftpClient?.addProtocolCommandListener(FtpCommandLogger())

        // 控制连接的编码在建立连接时生效，需在连接前设置
        ftpClient?.controlEncoding = "UTF-8"

        // 连接指定的链接
        ftpClient?.connect(host, port)

        // A null client yields -1, which is not a positive completion code, so the connection is
        // treated as failed.
        val ftpStatus = ftpClient?.replyCode ?: -1

        val reply = ftpClient?.replyStrings ?: arrayOf()

        // 如果 FTP 请求没有成功就断开本次的 FTP 链接
        if (!FTPReply.isPositiveCompletion(ftpStatus)) {
            disconnect(connectFailureReporter(this, onConnectStateCallBack, reply))
            return
        }

        // The client is marked connected once the greeting succeeds, which is before login, so a
        // failed login still goes through disconnect.
        isConnected = true

        // 登录，未传用户名时以匿名身份登录
        val isLogin = ftpClient?.login(username.takeUnless { it.isNullOrEmpty() } ?: "anonymous", password ?: "") == true

        // 登录失败（如密码错误）同样断开并按连接失败回调
        if (!isLogin) {
            disconnect(connectFailureReporter(this, onConnectStateCallBack, ftpClient?.replyStrings ?: arrayOf()))
            return
        }

        ftpClient?.setFileType(2)

        if (isActiveMode) {
            // 主动模式
            ftpClient?.enterLocalActiveMode()
        } else {
            // 被动模式
            ftpClient?.enterLocalPassiveMode()
        }

        val encodName =
            "当前编码：${if (ftpRequestEncode == 0) Charset.defaultCharset().name() else ""}"

        println(encodName)

        ftpClient?.controlEncoding = "UTF-8"

        // Success is reported with the greeting reply lines captured right after connect, not the
        // login reply.
        withContext(Dispatchers.Main) {
            reportConnectSuccess(onConnectStateCallBack, reply)
        }

    } catch (e: Exception) {

        withContext(Dispatchers.Main) {
            reportConnectException(onConnectStateCallBack, e)
        }

        e.printStackTrace()

    }

}
