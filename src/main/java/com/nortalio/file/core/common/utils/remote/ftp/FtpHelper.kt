/*
 * Exposes one shared Apache Commons Net FTPClient through a singleton. Callers create the client
 * with initializeFtpClient, then connect, then browse, transfer, move or delete, and finally log
 * out or disconnect. Most suspend entry points switch to one single-threaded IO dispatcher and
 * hand the work to a helper that reads the shared ftpClient, so operations never overlap on the
 * control connection. Results come back through callbacks; the default-port connect and logout
 * switch to the main dispatcher before invoking theirs. The client reference and the isConnected
 * flag are the shared state, and logout clears both.
 */
package com.nortalio.file.core.common.utils.remote.ftp

import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.withContext
import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply
import com.nortalio.file.core.common.utils.remote.ftp.changeDir as changeDirBlock
import com.nortalio.file.core.common.utils.remote.ftp.changeDirSuspend as changeDirSuspendBlock
import com.nortalio.file.core.common.utils.remote.ftp.changeToParentDirectory as changeToParentDirectoryBlock
import com.nortalio.file.core.common.utils.remote.ftp.createDir as createDirBlock
import com.nortalio.file.core.common.utils.remote.ftp.downloadFiles as downloadFilesBlock
import com.nortalio.file.core.common.utils.remote.ftp.downloadSingleFile as downloadSingleFileBlock
import com.nortalio.file.core.common.utils.remote.ftp.getCurrentPath as getCurrentPathBlock
import com.nortalio.file.core.common.utils.remote.ftp.getFiles as getFilesBlock
import com.nortalio.file.core.common.utils.remote.ftp.isFtpDirectory as isFtpDirectoryBlock
import com.nortalio.file.core.common.utils.remote.ftp.moveDirectoryRecursively as moveDirectoryRecursivelyBlock
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.time.Duration

/**
 * The opt-in covers the limitedParallelism call below, which carries the experimental marker.
 */
@OptIn(ExperimentalCoroutinesApi::class)
object FtpHelper {

    /** The one control connection carries one exchange at a time: every operation runs here, in turn. */
    private val ftpIo = Dispatchers.IO.limitedParallelism(1)

    /**
     * Stays null until initializeFtpClient runs and becomes null again after logout; every use
     * goes through ?. so calls made in that window do nothing or fall back to defaults.
     */
    internal var ftpClient:FTPClient ?= null

    /**
     * Set here only by the default-port connect after a successful login and cleared by logout; it
     * is a recorded flag, not a live check of the socket.
     */
    internal var isConnected: Boolean = false
    private const val SERVER_CHARSET: String = "iso-8859-1"
    private const val LOCAL_CHARSET: String = "GBK"
    //初始化 ftpClient
    internal fun initializeFtpClient() {
        // Builds a fresh client on each call; it must run before any connect, including
        // reconnecting after logout, because logout sets ftpClient to null.
        ftpClient = FTPClient().apply {
            // One value in milliseconds feeds the connect timeout, the default socket timeout and,
            // on newer devices, the data timeout: 30000 ms is 30 seconds.
            val timeout = 30000
            setConnectTimeout(timeout)
            setDefaultTimeout(timeout)
            // The Duration overload relies on java.time, which Android provides from API 26 (O),
            // so older devices keep the library's default data timeout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setDataTimeout(Duration.ofMillis(timeout.toLong()))
            }
        }
    }

    //切换目录
    suspend fun changeDir(encodedPath: String, onChangeDirCallback: (Boolean, String) -> Unit) = withContext(ftpIo) {
        // Each wrapper like this one only switches to ftpIo and delegates; the aliased import
        // makes the call resolve to the top-level function instead of this member, so it does not
        // recurse.
        changeDirBlock(encodedPath, onChangeDirCallback)
    }


    //切换目录
    suspend fun changeDirSuspend(path: String):Boolean? = withContext(ftpIo) {
        changeDirSuspendBlock(path)
    }

    //返回父级目录
    suspend fun changeToParentDirectory(onChangeDirCallback: (Boolean, String, String) -> Unit) = withContext(ftpIo) {
        changeToParentDirectoryBlock(onChangeDirCallback)
    }

    suspend fun closeFtpConnection(onLoginOutCallBack: (Boolean, String) -> Unit) = withContext(ftpIo) {
        closeFtpConnectionBody(onLoginOutCallBack)
    }
    //连接ftp
    suspend fun connect(
        host: String,
        port: Int = 21,
        username: String? = "anonymous",
        password: String? = "",
        ftpRequestEncode: Int = 0,
        isActiveMode: Boolean = false,
        onConnectStateCallBack: (Boolean, Int, String) -> Unit
    ) {
        // The print happens before switching to ftpIo, so it runs on the caller's thread.
        println("ftpClient:$ftpClient" )
        withContext(ftpIo) {
            // Arguments are forwarded in ftpConnect's own order, where isActiveMode comes before
            // ftpRequestEncode.
            ftpConnect(
                host,
                port,
                username,
                password,
                isActiveMode,
                ftpRequestEncode,
                onConnectStateCallBack
            )
        }
    }

    //使用默认端口连接ftp
    suspend fun connect(host: String,
                        ftpRequestEncode: Int = 0,
                        isActiveMode: Boolean = false, onConnectStateCallBack: (Boolean, String) -> Unit){
        // This overload does not switch to ftpIo, so its blocking network calls run on whatever
        // dispatcher the caller uses; it always dials port 21 and logs in anonymously with an
        // empty password.
        try {
            // If the client was never initialized or was cleared by logout, these calls are
            // skipped. The reply code then becomes -1, which fails the check below with empty
            // reply strings.
            //获取编码
            val charsetEncode = if (ftpRequestEncode==0) Charset.defaultCharset().name() else "UTF-8"
            // An ftpRequestEncode of 0 selects the platform default charset name, and any other
            // value, for example 1, selects UTF-8.
            println("当前编码："+charsetEncode)
            // The encoding is set before connecting, so the control stream opened by connect
            // encodes file names with it.
            ftpClient?.controlEncoding = charsetEncode
            ftpClient?.connect(host, 21)
            // 检查连接
            val replyCode = ftpClient?.replyCode ?: -1
            //服务器响应
            val replyStrings = ftpClient?.replyStrings ?: emptyArray()
            // Login is attempted only when the greeting is a 2xx positive completion, because ||
            // short-circuits; a refused greeting or a failed login both disconnect, report the
            // greeting lines on the main thread and return before isConnected is set.
            if (!FTPReply.isPositiveCompletion(replyCode) || ftpClient?.login("anonymous", "") != true) {
                ftpClient?.disconnect()
                withContext(Dispatchers.Main) {
                    reportConnectFailed(onConnectStateCallBack, replyStrings)
                }
                return
            }else{
                isConnected = true
            }
            //设置文件类型
            ftpClient?.setFileType(2)
            // 设置连接模式，默认为被动模式
            ftpClient?.apply {
                // The mode is chosen after login and affects only how later data connections open;
                // passive is used unless the caller asks otherwise, since isActiveMode defaults to
                // false.
                if (isActiveMode) {
                    enterLocalActiveMode() // 设置为主动模式
                } else {
                    enterLocalPassiveMode()// 设置为被动模式
                }
            }
            // Success is reported with the greeting lines captured before login.
            withContext(Dispatchers.Main) {
                reportConnectSucceeded(onConnectStateCallBack, replyStrings)
            }
        } catch (e: Exception) {
            // Unlike the two paths above, this callback runs on the caller's thread rather than
            // Dispatchers.Main, and isConnected keeps whatever value it had when the exception was
            // thrown.
            onConnectStateCallBack.invoke(false, "ftp.服务连接发生异常:${e}")
            e.printStackTrace()
        }
    }

    //创建文件夹
    suspend fun createDir(dirName:String,onCreateDirCallBack: (Boolean, String) -> Unit)= withContext(ftpIo) {
        createDirBlock(dirName,onCreateDirCallBack)
    }

    //创建云端文件 upload
    suspend fun createFile(fileName: String, bufferedInputStream: BufferedInputStream, onCreateDirCallBack: (Boolean, String) -> Unit) = withContext(ftpIo) {
        // The arguments are reordered for createFileAsync, which takes the stream first and the
        // name last.
        createFileAsync(bufferedInputStream, onCreateDirCallBack, fileName)
    }

    suspend fun deleteFile(filePath: String,onDeleteCallback: (Boolean, String) -> Unit)= withContext(ftpIo) {
        deleteFileAsync(filePath, onDeleteCallback)
    }

    //删除文件
    suspend fun deleteFiles(filePaths: List<String>,maxRetries:Int = 3,onDeleteCallback: (Boolean, Int, Int,String) -> Unit)= withContext(ftpIo) {
        // A fresh DeleteFilesTask is built and run for each call, all of it on ftpIo; maxRetries
        // defaults to 3.
        DeleteFilesTask(filePaths, onDeleteCallback, maxRetries).run()
    }
    //断开ftp
    suspend fun disconnect(onDisconnectCallBack: (Boolean, String) -> Unit) = withContext(ftpIo) {
        disconnectFtp(onDisconnectCallBack)
    }
    //下载服务器目录下所有文件
    suspend fun downloadDirectory(remoteDirPath: String, localDirPath: String,onDownLoaDirectoryCallback: (Boolean, String, String) -> Unit) = withContext(ftpIo) {
        downloadDirectoryFtp(remoteDirPath, localDirPath, onDownLoaDirectoryCallback)
    }

    /**
     * 本地tempPathFile 文件路径名  filename 里面文件名（和远程文件名一致）
     * 保存流文件到本地
     */
    suspend fun downloadFile(filename: String, tempPathFile: String, outputStream: OutputStream, maxRetries:Int = 3, onDownLoadCallBack: (Boolean, String, String) -> Unit) = withContext(ftpIo) {
        // Of the three downloadFile overloads, this one is picked by its OutputStream parameter
        // and passes maxRetries, 3 by default, on to downloadWithRetries.
        downloadWithRetries(maxRetries, outputStream, onDownLoadCallBack, tempPathFile, filename)
    }
    //批量下载文件
    suspend fun downloadFiles(remoteFiles: List<String>,localDir: String, maxRetries:Int = 3, onBatchDownloadCallBack: (Boolean, List<String>,Int, Int,String) -> Unit) = withContext(ftpIo) {
        downloadFilesBlock(remoteFiles, onBatchDownloadCallBack, maxRetries, localDir)
    }

    //下载单个文件
    suspend fun downloadSingleFile(remoteFilePath: String, localFilePath: String,onDownLoaDirectoryCallback: (Boolean, String, String) -> Unit) = withContext(ftpIo) {
        // downloadSingleFileBlock takes the local path first, so the two paths swap places here.
        downloadSingleFileBlock(localFilePath, remoteFilePath, onDownLoaDirectoryCallback)
    }
    //获取当前路径
    suspend fun getCurrentPath():String? = withContext(ftpIo) {
        getCurrentPathBlock()
    }
    //获取ftp服务器文件和文件目录
    suspend fun getFiles(encodedPath: String? = "/"): Array<FTPFile>?= withContext(ftpIo) {
        // A null path falls back to the root "/", the same as the default.
        getFilesBlock(encodedPath ?: "/")
    }

    /**
     * Asks the client for its own connection state, so it is false whenever ftpClient is null; it
     * can disagree with isConnected(), which only reads the flag.
     */
    fun isConnect():Boolean{
        return ftpClient?.isConnected ?: false
    }
    //连接
    fun isConnected():Boolean = isConnected

    // 判断是否为目录
    suspend fun isFtpDirectory(ftpUri: String): Boolean? = withContext(ftpIo) {
        isFtpDirectoryBlock(ftpUri)
    }
    //退出服务器
    suspend fun logout(onLoginOutCallBack: (Boolean, String) -> Unit)  {
        // The explicit Unit type argument makes the block's value Unit whichever branch of the try
        // finishes.
        withContext<Unit>(ftpIo) {
        try {
            // Holds the server's logout result, or false when there is no client, and is the value
            // handed to notifyLoginOut.
            val logoutException = ftpClient?.logout() ?: false  //断开用户登录连接，注销
            ftpClient?.disconnect()

            withContext(Dispatchers.Main) {
                notifyLoginOut(logoutException, onLoginOutCallBack)

            }
            // State is cleared only after the callback returns, so the callback still sees the old
            // client and flag; on IOException the order is reversed and the state is cleared
            // first.
            isConnected = false
            ftpClient = null
        } catch (e: IOException) {
            isConnected = false
            ftpClient = null
            withContext(Dispatchers.Main) {
                notifyLoginOutFailure(e, onLoginOutCallBack)
            }
            e.printStackTrace()
        }
        }
    }

    suspend fun moveDirectoryRecursively(sourceDir: String, targetDir: String, onRenameCallBack: (Boolean, String) -> Unit) = withContext(ftpIo) {
        moveDirectoryRecursivelyBlock(sourceDir, targetDir, onRenameCallBack)
    }

    //移动文件或文件夹
    suspend fun moveFileOrDirectory(sourcePath: String, targetPath: String, onRenameCallBack: (Boolean, String) -> Unit) = withContext(ftpIo) {
        runMoveFileOrDirectory(sourcePath, targetPath, onRenameCallBack)
    }

    //移动文件或文件夹
    suspend fun moveFilesAndDirectories(currentFileManagerMode: Int, fileNameSets: Set<String?>, sourceFtpUrls: List<String>, targetFtpUrl: String, maxRetries:Int = 3, onMoveFileOrDirCallback: (Boolean,Int, Int, Int,String) -> Unit) = withContext(ftpIo) {
        // Null names are dropped and the rest collected into a set before delegating, with the
        // parameters reordered for runMoveFilesAndDirectories.
        runMoveFilesAndDirectories(sourceFtpUrls, maxRetries, fileNameSets.filterNotNull().toSet(), targetFtpUrl, onMoveFileOrDirCallback, currentFileManagerMode)
    }

    suspend fun reName(oldName: String, newName: String, onRenameCallBack: (Boolean, String) -> Unit) = withContext(ftpIo) {
        reNameCoroutine(oldName, newName, onRenameCallBack)
    }
    //删除目录
    suspend fun removeDir(dirName: String, path: String, onDeleteCallback: (Boolean, String) -> Unit) = withContext(ftpIo) {
        removeDirCoroutine(dirName, path, onDeleteCallback)
    }
    /**
     * 编辑远程文本文件
     */
    suspend fun updateRemoteTxtFile(remoteFilePath: String, newTextContent: String, onUpdateCallback: (Boolean,String) -> Unit) = withContext(ftpIo) {
        updateRemoteTxtFileContent(
            remoteFilePath, newTextContent,
            onUpdateCallback
        )
    }

    suspend fun uploadFile(fileName: String, bufferedInputStream: BufferedInputStream, onUploadCallBack: (Boolean,String) -> Unit) = withContext(ftpIo) {
        uploadFileStream(bufferedInputStream, fileName, onUploadCallBack)
    }

    /**
     * Returns whatever copyRemoteFile produces, typed as Any?; the local path comes first in that
     * call.
     */
    suspend fun downloadFile(remoteFilePath: String, localFilePath: String): Any?  = withContext(ftpIo) {
        copyRemoteFile(localFilePath, remoteFilePath)
    }
    /**
     * Hands back the stream from openRemoteStream; the caller reads it after withContext returns,
     * so that reading happens outside ftpIo.
     */
    suspend fun downloadFile(remoteFilePath: String): InputStream?  = withContext(ftpIo) {
        openRemoteStream(remoteFilePath)
    }
}
