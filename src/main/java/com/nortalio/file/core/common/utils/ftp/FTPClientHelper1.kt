/*
 * Wraps the Apache Commons Net FTPClient to connect to an FTP server and to upload, copy, list,
 * download and read files, running the blocking work on the IO or Default dispatchers. It uses two
 * connection styles. connectToFtpServer stores one long-lived client in the shared ftpClient
 * property, which getInstance, createEmptyFile, getTextFromFTP and getBufferedReaderFromFTP then
 * use. connectAndLogin instead opens a fresh client for each operation, and the upload, copy,
 * listing and naming helpers disconnect it in finally blocks. Folder upload walks the local tree,
 * has uniqueName create each remote subfolder and uniqueFileName pick each file name, and reports
 * progress through successCount, which uploadDir resets first.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.base.ext.getFileExtension
import com.nortalio.file.core.entity.image.FTPModel
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mozilla.universalchardet.UniversalDetector

/**
 * Being an object, successCount and the shared ftpClient are process-wide, one value for every
 * caller.
 */
object FTPClientHelper1 {
    private const val LOCAL_CHARSET = "GBK"
    private const val SERVER_CHARSET = "iso-8859-1"

    /**
     * Counts files stored in the current uploadDir run; uploadFile increments it and turns it into
     * a percentage of total.
     */
    var successCount = 0

    /**
     * Opens a new client on each call with 15-second timeouts and uses the default port when
     * ftpModel.port is null. It either returns a logged-in client or throws after disconnecting,
     * so the caller owns the result and must disconnect it.
     */
    private fun connectAndLogin(ftpModel: FTPModel?): FTPClient? {
        val ftpClient = FTPClient()
        ftpClient.setConnectTimeout(15000)  // 设置连接超时为15秒
        ftpClient.setDefaultTimeout(15000)  // 设置默认超时为15秒
        ftpClient.setDataTimeout(15000)     // 设置数据传输超时为15秒

        try {
            // 连接到FTP服务器
            if (ftpModel!!.port == null) {
                ftpClient.connect(ftpModel.server)
            } else {
                // port is parsed with toInt, so a non-numeric value throws here and the catch
                // below rethrows it.
                ftpClient.connect(ftpModel.server, ftpModel.port!!.toInt())
            }
            // 如果响应码不是正面完成状态，断开连接
            if (!FTPReply.isPositiveCompletion(ftpClient.replyCode)) {
                ftpClient.disconnect()
                // The catch block below receives this exception and rethrows it to the caller
                // after disconnecting.
                throw Exception("Can't connect to ${ftpModel.server}:${ftpModel.port}. The server response is: ${ftpClient.replyString}")
            }
            // 尝试登录FTP服务器
            ftpClient.login(ftpModel.username, ftpModel.password)
            // 如果响应码不是正面完成状态，断开连接
            if (!FTPReply.isPositiveCompletion(ftpClient.replyCode)) {
                ftpClient.disconnect()
                throw Exception("Error while performing login on ${ftpModel.server}:${ftpModel.port} with username: ${ftpModel.username}. Check your credentials and try again.")
            }
            // 启用被动模式
            ftpClient.enterLocalPassiveMode()
            // 设置文件类型为二进制文件
            ftpClient.setFileType(2)
            // 设置FTP字符集为本地默认字符集
            ftpClient.setControlEncoding(Charset.defaultCharset().name())
            // 返回已连接并登录的FTP客户端实例
            return ftpClient
        } catch (e: Exception) {
            // 在发生异常时断开连接
            ftpClient.disconnect()
            // 重新抛出异常
            throw e
        }
    }

    /**
     * 创建空文件
     */
    internal fun createEmptyFile(filePath: String) {
        // Stores a zero-byte stream under filePath on the shared client, so connectToFtpServer
        // must have assigned ftpClient first; reading the lateinit property earlier throws.
        val inputStream = ByteArrayInputStream(ByteArray(0))
        ftpClient.storeFile(filePath, inputStream)
        inputStream.close()
    }

    /**
     * 建立ftp连接
     * 成功连接到FTP时返回true，否则返回false。
     */
    suspend fun connectToFtpServer(
        host: String,
        port: Int = 21,
        username: String? = "anonymous",
        password: String? = "123",
        enterLocalPassiveMode: Boolean = true,
        callback: (Boolean) -> Unit
    ) = withContext(Dispatchers.IO) {
        // Reports the outcome twice: through callback and as the value of the withContext block.
        // ftpConnect catches its own exceptions and still returns the client, so a failed connect
        // shows up as isConnected being false, which is turned into an exception to reach the
        // false branch.
        try {
            // Replaces the shared client that getInstance, createEmptyFile and the text-reading
            // helpers use.
            ftpClient = ftpConnect(host, port, username, password)
            if (!ftpClient.isConnected) {
                throw Exception("建立与FTP服务器的连接失败，host:${host}, port:${port}, username:${username}")
            }
            callback(true)
            true
        } catch (e: Exception) {
            println("FTPHelper::connectToFtpServer::error::${e.message}")
            callback(false)
            false
        }
    }

    /**
     * 断开ftp连接
     */
    suspend fun disconnect() {
        withContext(Dispatchers.IO) {
            // The isInitialized check avoids the exception from reading the lateinit property
            // before any connect has assigned it.
            if (::ftpClient.isInitialized) {
                ftpClient.disconnect()
            }
        }
    }

    fun getAllFiles(remotePath: String, fileList: MutableList<String>) {
    }

    /**
     * 上传文件
     */
    private fun uploadFile(
        localFile: File,
        remoteDirPath: String,
        ftpModel: FTPModel,
        total: Int,
        callBackPorgress: (Int) -> Unit
    ) {
        // 获取已经连接并登录的FTP实例
        val ftpClient = connectAndLogin(ftpModel)
        // The store uses this connection, while uniqueFileName opens and closes its own to pick
        // the name; for example a.txt becomes a-1.txt when a.txt already exists in remoteDirPath.
        try {
            // 检查是否存在同名文件，如果存在则生成一个唯一文件名
            val uniqueName = uniqueFileName(localFile.name, remoteDirPath, ftpModel)
            // 远程路径
            val remotePath = if (remoteDirPath.endsWith("/")) {
                "${remoteDirPath}${uniqueName}"
            } else {
                "${remoteDirPath}/${uniqueName}"
            }.toByteArray().toString(Charset.forName("iso-8859-1"))
            // use closes the local stream even if storeFile throws; a store that returns false
            // leaves successCount and progress unchanged.
            BufferedInputStream(FileInputStream(localFile)).use { inputStream ->
                val result = ftpClient != null && ftpClient.storeFile(remotePath, inputStream)
                if (result) {
                    // Integer division truncates: with total 7, the first stored file gives 100 /
                    // 7 = 14 and the seventh gives 100.
                    successCount++
                    val progress = successCount * 100 / total
                    // 更新进度
                    GlobalScope.launch(Dispatchers.Main) {
                        // launch does not wait, so progress callbacks run later on the Main
                        // dispatcher and may arrive after uploadDir has returned.
                        this.run {
                            callBackPorgress(progress)
                        }
                    }
                }
            }
        } finally {
            // Each uploaded file gets its own connection, released here whether or not the store
            // succeeded.
            ftpClient?.disconnect()
        }
    }

    /**
     * Depth-first: each local subfolder gets a new remote directory from uniqueName, and the full
     * path it returns becomes remotePath for the recursion; files go into the current remotePath.
     * Nothing happens when localDirPath is not a directory.
     */
    internal fun upLoadFolderRecursive(
        ftpModel: FTPModel,
        localDirPath: String,
        remotePath: String,
        total: Int,
        callBackPorgress: (Int) -> Unit
    ) {
        // 根据本地文件路径创建 File 对象
        val folder = File(localDirPath)
        // 如果是文件夹
        if (folder.isDirectory) {
            val files = folder.listFiles()
            // 遍历文件夹中的每个文件或文件夹
            for (file in files) {
                if (file.isDirectory) {
                    // 如果是子文件夹，递归调用函数
                    val localName = uniqueName(file.name, remotePath, ftpModel)
                    // localName is a full remote path: for remotePath /up and folder docs, with
                    // /up/docs already present, it is /up/docs-1.
                    upLoadFolderRecursive(ftpModel, file.path, localName, total, callBackPorgress)
                } else {
                    // 否则，使用 uploadFile 函数上传文件到远程 FTP 服务器
                    uploadFile(file, remotePath, ftpModel, total, callBackPorgress)
                }
            }
        }
    }

    /**
     * 检查远程目录下是否存在指定名称的文件
     * remoteDirPath: 远程目录
     */
    private fun isFileExistsInDirectory(fileName: String, remoteDirPath: String, mFTPClient: FTPClient?): Boolean {
        // Matches only regular files by exact, case-sensitive name, so a directory with that name
        // gives false. A null or disconnected client, or any exception while listing, also gives
        // false, which ends the loop in uniqueFileName.
        try {
            // The path is encoded to UTF-8 bytes and read back one byte per char as ISO-8859-1,
            // the same transform uploadFile and uniqueName apply.
            val remotePath = remoteDirPath.toByteArray().toString(Charset.forName("iso-8859-1"))
            mFTPClient?.let {
                if (it.isConnected) {
                    // 切换到远程FTP服务器上的目标目录
                    it.changeWorkingDirectory(remotePath)
                    // 获取该目录下的所有文件和文件夹的列表
                    val files = it.listFiles()
                    // 遍历文件列表，逐个检查每个文件或文件夹的名称是否与给定的名称匹配
                    for (file in files) {
                        // 如果是文件且文件名与给定名称匹配，则说明该文件存在，返回 true
                        if (file.isFile && file.name == fileName) {
                            return true
                        }
                    }
                }
            }
            // 如果遍历完所有文件都没有找到匹配的文件名，则说明该文件不存在，返回 false
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            // 在发生异常时，打印异常信息，并返回 false
            return false
        }
    }

    /**
     * 生成唯一的文件名
     * 检查给定的文件名在指定的远程目录中是否已存在。如果存在，则会生成一个唯一的文件名，直到找到一个不存在的文件名为止。
     */
    private fun uniqueFileName(fileName: String, remoteDirPath: String, ftpModel: FTPModel): String {
        // Keeps the base name and extension and appends -1, -2 and so on: if report.pdf and
        // report-1.pdf exist, the result is report-2.pdf. Every probe lists the directory again on
        // the same connection.
        var newName = fileName
        val ftpClient = connectAndLogin(ftpModel)
        val fileExtension = newName.getFileExtension()
        val newFileName = newName.removeSuffix(".$fileExtension")
        var i = 1
        try {
            while (isFileExistsInDirectory(newName, remoteDirPath, ftpClient)) {
                // The suffix is added to the original base each time, so candidates run report-1,
                // report-2 rather than report-1-2.
                newName = "$newFileName" + "-${i}.$fileExtension"
                i++
            }
        } finally {
            ftpClient?.disconnect()
        }
        return newName
    }

    /**
     * 生成唯一的目录名
     * 检查给定的目录名在指定的远程目录中是否已存在。如果存在，则会生成一个唯一的目录名，直到找到一个不存在的目录名为止。
     */
    internal fun uniqueName(dirName: String, toDirPath: String, ftpModel: FTPModel): String {
        // 获取已经连接并登录的FTP实例
        val ftpClient = connectAndLogin(ftpModel)

        // Treats a directory as existing when changeWorkingDirectory into it succeeds, tries
        // dirName-1, dirName-2 and so on until one fails, then creates that one. For toDirPath /a
        // and dirName b with /a/b present, it returns /a/b-1, while the server receives the
        // ISO-8859-1 form.
        try {
            // 构建目标目录的完整路径
            var dirPath = "${if (toDirPath.endsWith("/")) toDirPath else "$toDirPath/"}${dirName}"
            var localDirName = dirPath.toByteArray().toString(Charset.forName("iso-8859-1"))

            // 检查FTP服务器上是否已存在同名目录
            var index = 1
            while (ftpClient!!.changeWorkingDirectory(localDirName)) {
                dirPath =
                    "${if (toDirPath.endsWith("/")) toDirPath else "$toDirPath/"}${dirName}-${index}"
                localDirName = dirPath.toByteArray().toString(Charset.forName("iso-8859-1"))
                index++
            }
            // 如果FTP服务器上不存在同名目录，则创建目录
            ftpClient.makeDirectory(localDirName)
            // 返回最终的目录路径
            return dirPath
        } finally {
            ftpClient?.disconnect()
        }
    }

    /**
     * Unlike connectAndLogin, it uses 10-second timeouts and substitutes anonymous with an empty
     * password for null credentials. It tests the reply code left by the last command sent before
     * the check. It prints the root listing to stdout and prints exceptions, but still returns the
     * client, so callers check isConnected.
     */
    fun ftpConnect(
        host: String,
        port: Int,
        username: String? = "anonymous",
        password: String? = "",
        enterLocalPassiveMode: Boolean = true
    ): FTPClient {
        // 创建 FTP 客户端对象
        val ftpClient = FTPClient()
        try {
            ftpClient.setConnectTimeout(10000)  // 设置连接超时为10秒
            ftpClient.setDefaultTimeout(10000)  // 设置默认超时为10秒
            ftpClient.setDataTimeout(10000)     // 设置数据传输超时为10秒
            // 设置连接地址和端口
            ftpClient.connect(host, port)
            // 登录，未提供账户时使用匿名账户登录
            ftpClient.login(username ?: "anonymous", password ?: "")
            // 设置传输模式为二进制模式
            ftpClient.setFileType(2)
            // 设置字符编码
            ftpClient.setControlEncoding(Charset.defaultCharset().name())

            // 判断是否连接成功
            if (!FTPReply.isPositiveCompletion(ftpClient.replyCode)) {
                ftpClient.disconnect()
            } else {
                // 获取文件列表
                ftpClient.listFiles("/").forEach {
                    // Turns each name into ISO-8859-1 bytes and reads them as UTF-8, which shows
                    // the UTF-8 text when the name was decoded byte for byte.
                    val remote = "remote is file name:" + it.name.toByteArray(StandardCharsets.ISO_8859_1).toString(StandardCharsets.UTF_8)
                    println(remote)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "Error: could not connect to host $host"
        }
        // 返回 FTP 客户端对象
        return ftpClient
    }

    /**
     * 获得FTPClient对象
     */
    fun getInstance(): FTPClient? {
        // Returns null both before connectToFtpServer has assigned the shared client and after it
        // has disconnected, so callers need only one null check.
        return if (!::ftpClient.isInitialized) {
            null
        } else if (!ftpClient.isConnected) {
            // 如果与FTP服务器的连接已断开，则返回null
            null
        } else {
            ftpClient
        }
    }

    suspend fun copyFile(
        fileName: String,
        fromFilePath: String,
        toFilePath: String,
        host: String,
        port: String,
        account: String,
        password: String
    ) {
        // Uses two connections: uniqueFileName picks a free name in toFilePath on its own, and the
        // copy runs on this one. The source is read fully into memory and its RETR finished, then
        // the bytes are written back with STOR under the new name, so file size is bounded by
        // available memory.
        withContext(Dispatchers.IO) {
            // 输入流输出流
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            var ftpClient: FTPClient? = null
            try {
                // 获取已经连接并登录的FTP实例
                ftpClient = connectAndLogin(FTPModel().apply { server = host; this.port = port; username = account; this.password = password })!!
                // 在目标文件夹中，检查是否存在同名文件，如果存在则生成一个唯一文件名
                val newFileName = uniqueFileName(fileName, toFilePath, FTPModel().apply { server = host; this.port = port; username = account; this.password = password })
                // 切换到要复制的源文件所在目录，并检查是否存在
                if (!ftpClient.changeWorkingDirectory(fromFilePath)) {
                    // Raised when fromFilePath cannot be entered; fileName is resolved relative to
                    // that directory, and the finally block still disconnects.
                    throw Exception("需要复制到的源文件不存在")
                }
                // 将远程文件路径获取到的输入流
                inputStream = ftpClient.retrieveFileStream(fileName)
                // 先读完源文件并结束该次传输，再在同一连接上发出下一条命令
                val bytes = inputStream!!.readBytes()
                inputStream.close()
                ftpClient.completePendingCommand()
                // 切换到要保存的文件夹
                ftpClient.changeWorkingDirectory(toFilePath)
                // 将输入流传到输出流中，实现文件复制
                outputStream = ftpClient.storeFileStream(newFileName)
                // 复制粘贴文件
                ByteArrayInputStream(bytes).copyTo(outputStream!!, DEFAULT_BUFFER_SIZE)
                outputStream.close()
                // Closing the output stream ends the data transfer; completePendingCommand then
                // reads the server's final reply for the STOR.
                ftpClient.completePendingCommand()
            } catch (e: Exception) {
                throw e
            } finally {
                // These closes matter when an exception skipped the ones in the try block.
                inputStream?.close()
                outputStream?.close()
                ftpClient?.disconnect()
            }
        }
    }

    suspend fun copyDir(dirName: String, fromDirPath: String, toDirPath: String, ftpModel: FTPModel) {
        withContext(Dispatchers.IO) {
            // 在目标目录中创建名称唯一的目录
            uniqueName(dirName, toDirPath, ftpModel)
        }
    }

    //通过远程路径，下载文件
    internal suspend fun downloadFileFromFtp(
        ftpModel: FTPModel?,
        coroutineScope: CoroutineScope
    ): String {
        // Connects and logs in, then returns the reply text of the last command connectAndLogin
        // sent, disconnecting afterwards. Connect or login failures propagate out of withContext,
        // and the coroutineScope argument is not read.
        return withContext(Dispatchers.IO) {
            // 获取已经连接并登录的FTP实例
            val ftpClient = connectAndLogin(ftpModel)
            // 返回服务器的响应信息
            try {
                ftpClient?.replyString ?: ""
            } finally {
                ftpClient?.disconnect()
            }
        }
    }

    fun downloadFile(ftpModel: FTPModel?, callback: (String) -> Unit) {
        // Starts the work in a new IO scope with a SupervisorJob and returns at once; callback
        // runs on an IO thread. The try only covers launch itself, so an exception inside
        // downloadFileFromFtp ends the coroutine without calling callback.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        try {
            scope.launch {
                val result = downloadFileFromFtp(ftpModel, scope)
                callback(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun createDirectory(parentPath: String, directoryName: String) {
        withContext(Dispatchers.IO) {

        }
    }

    suspend fun createFile(filePath: String) {
        withContext(Dispatchers.IO) {
            createEmptyFile(filePath)
        }
    }

    suspend fun deleteDirOrFile(path: String) {
        withContext(Dispatchers.IO) {

        }
    }

    /**
     * 列出远程目录下的文件
     */
    suspend fun listFiles(
        remotePath: String = "/",
        host: String,
        port: String,
        account: String,
        password: String,
        callback: (Boolean, List<FTPModel>) -> Unit
    ) {
        // callback receives true whenever connect and login succeed, whatever
        // changeWorkingDirectory returns, and false when they throw; the list passed is empty in
        // both cases.
        withContext(Dispatchers.IO) {
            try {
                // 获取已经连接并登录的FTP实例
                val ftpClient = connectAndLogin(FTPModel().apply { server = host; this.port = port; username = account; this.password = password })!!
                // 切换到远程目录
                try {
                    ftpClient.changeWorkingDirectory(remotePath)
                } finally {
                    ftpClient.disconnect()
                }
                callback(true, mutableListOf())
            } catch (e: Exception) {
                e.printStackTrace()
                callback(false, mutableListOf())
            }
        }
    }

    // 上传文件夹
    suspend fun uploadDir(
        ftpModel: FTPModel?,
        localDirPath: String,
        remoteDirPath: String,
        callBackPorgress: (Int) -> Unit
    ) {
        // total counts regular files in the whole local tree, so three files at the top and two in
        // a subfolder give 5. successCount is reset first so progress starts at 0, and a null
        // ftpModel throws before any upload.
        withContext(Dispatchers.IO) {
            // 统计需要上传的文件总数
            val total = File(localDirPath).walk().count { it.isFile }
            successCount = 0
            upLoadFolderRecursive(ftpModel!!, localDirPath, remoteDirPath, total, callBackPorgress)
        }
    }

    /**
     * 当前连接的FTP客户端
     */
    internal lateinit var ftpClient: FTPClient

    /**
     * 在本地创建与远程目录相同的文件夹结构
     */
    fun downloadDirectory(ftpClient: FTPClient, parentDir: String, localParentDir: File) {
        // 如果本地目录不存在，则创建目录
        if (!localParentDir.exists()) {
            // mkdirs also creates any missing parent folders.
            localParentDir.mkdirs()
        }
        // 获取远程FTP服务器上指定目录下的文件列表
        val remoteFiles = ftpClient.listFiles(parentDir)
        // Walks the remote tree depth-first and recreates only folders locally; file entries are
        // passed over. An entry whose local path resolves to localParentDir itself or lies outside
        // it, such as . or .., is skipped before recursing.
        remoteFiles.forEach { remoteFile ->
            val localFile = File(localParentDir, remoteFile.name)
            if (!isInsideDirectory(localParentDir, localFile)) {
                return@forEach
            }
            if (!remoteFile.isFile) {
                // 如果远程文件是文件夹，则递归地处理该文件夹
                downloadDirectory(ftpClient, "$parentDir/${remoteFile.name}", localFile)
            }
        }
    }

    /**
     * 判断文件是否位于指定目录之下
     */
    private fun isInsideDirectory(baseDir: File, file: File): Boolean {
        // Canonical paths resolve symlinks and .. segments before comparing. Path.startsWith
        // matches whole name elements, so /data/app2 does not count as inside /data/app.
        val basePath = baseDir.canonicalFile.toPath()
        val targetPath = file.canonicalFile.toPath()
        return targetPath != basePath && targetPath.startsWith(basePath)
    }

    /**
     * 下载文件
     */
    suspend fun downloadFile(ftpClient: FTPClient, remoteFilePath: String, localFile: File) {
        // completePendingCommand runs only when the stream opened. A null stream leaves the local
        // file untouched and returns without error; this overload works on a client the caller
        // supplies.
        withContext(Dispatchers.IO) {
            ftpClient.retrieveFileStream(remoteFilePath)?.use { inputStream ->
                localFile.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }?.let { ftpClient.completePendingCommand() }
        }
    }

    /**
     * 移动文件
     */
    suspend fun moveFile(fromFilePath: String, toFilePath: String) {
        withContext(Dispatchers.IO) {

        }
    }

    /**
     * 移动文件夹
     */
    suspend fun moveDir(fromDirPath: String, toDirPath: String) {
        withContext(Dispatchers.IO) {

        }
    }

    /**
     * 检测字符编码
     */
    fun detectCharset(bytes: ByteArray): String {
        // The detector sees the whole array in one pass. Empty or undecidable input gives a null
        // result, and the returned name is passed to Charset.forName by getTextFromFTP.
        val detector = UniversalDetector(null)
        detector.handleData(bytes, 0, bytes.size)
        detector.dataEnd()
        return detector.detectedCharset ?: "UTF-8" // 如果检测失败，默认为 UTF-8
    }

    /**
     * 直接读取并获得文本
     */
    suspend fun getTextFromFTP(fileName: String, remoteFilePath: String) =
        withContext(Dispatchers.Default) {
            // 切换到文件所在目录并读取文件内容
            ftpClient.changeWorkingDirectory(remoteFilePath)
            // A null stream, for example when the file cannot be opened, yields an empty string.
            // The shared client's working directory stays changed to remoteFilePath afterwards.
            val bytes = ftpClient.retrieveFileStream(fileName)?.use { it.readBytes() }
                ?.also { ftpClient.completePendingCommand() } ?: ByteArray(0)
            // 按检测到的编码转换为文本
            String(bytes, Charset.forName(detectCharset(bytes)))
        }


    suspend fun getBufferedReaderFromFTP(remoteFilePath: String): BufferedReader {
        try {
            // Leaves the RETR transfer open on the shared client: the caller must read and close
            // the reader and call completePendingCommand on that client before sending other
            // commands. The text is always decoded as UTF-8, unlike getTextFromFTP, which detects
            // the charset.
            val inputStream = ftpClient.retrieveFileStream(remoteFilePath)
                ?: throw IOException("Failed to retrieve file: $remoteFilePath")

            // 输入流由调用方通过关闭 reader 来关闭
            return BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }
}
