/*
 * Wraps an Apache Commons Net FTPClient for browsing, moving, copying, uploading and downloading
 * remote files, mostly from coroutines. Many members are thin suspend wrappers that switch to a
 * dispatcher and hand their arguments to top-level functions of the same package, imported under
 * Task aliases. Others work directly on a client that is passed in or made by connectAndLogin or
 * ftpConnect. Remote paths are turned into UTF-8 bytes read back as ISO-8859-1 before any client
 * call, and listed names are turned back the other way. The shared ftpClient field must be
 * assigned before the members that read it directly are called.
 */
package com.nortalio.file.core.common.utils.ftp

import com.nortalio.file.core.base.ext.getFileExtension
import com.nortalio.file.core.entity.RemoteFileInfo
import com.nortalio.file.core.entity.image.FTPModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.net.ftp.FTPFile
import org.mozilla.universalchardet.UniversalDetector
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply
import com.nortalio.file.core.common.utils.ftp.connectToFtpServer as connectToFtpServerTask
import com.nortalio.file.core.common.utils.ftp.connectToFtp as connectToFtpTask
import com.nortalio.file.core.common.utils.ftp.createFile as createFileTask
import com.nortalio.file.core.common.utils.ftp.copyDir as copyDirTask
import com.nortalio.file.core.common.utils.ftp.uploadFile as uploadFileTask
import com.nortalio.file.core.common.utils.ftp.uploadDir as uploadDirTask
import com.nortalio.file.core.common.utils.ftp.getTextFromFTP as getTextFromFTPTask
import com.nortalio.file.core.common.utils.ftp.downLoadCurrentListFile as downLoadCurrentListFileTask
import com.nortalio.file.core.common.utils.ftp.downloadFileFromFtp as downloadFileFromFtpTask
import com.nortalio.file.core.common.utils.ftp.downloadFile as downloadFileTask
import com.nortalio.file.core.common.utils.ftp.listFiles as listFilesTask
import com.nortalio.file.core.common.utils.ftp.deleteDirOrFile as deleteDirOrFileTask
import com.nortalio.file.core.common.utils.ftp.renameRemoteFileOrDir as renameRemoteFileOrDirTask
import com.nortalio.file.core.common.utils.ftp.disconnect as disconnectTask
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicInteger
import kotlin.text.Charsets

/**
 * Singleton, so ftpClient and successCount are shared by every caller in the process.
 */
object FTPClientHelper {
    /**
     * Read by getInstance, createEmptyFile, getBufferedReaderFromFTP and the Boolean/Int
     * uploadFile when no client is passed; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ftpClient: FTPClient
    private const val SERVER_CHARSET: String = "iso-8859-1"
    private const val LOCAL_CHARSET: String = "GBK"

    /**
     * 连接到FTP服务器
     * @param host
     * @param port
     * @param username
     * @param password
     * @param callback
     */
    suspend fun connectToFtpServer(
        host: String, port: Int = 21, username: String? = "anonymous",
        password: String? = "123", enterLocalPassiveMode: Boolean = true,
        callback: (Boolean) -> Unit
    ): Boolean {
        // The blocking connect runs on the IO dispatcher, and its Boolean result is returned to
        // the caller while callback gets it too. A null username becomes "anonymous" and a null
        // password becomes "".
        return withContext(Dispatchers.IO) {
            return@withContext connectToFtpServerTask(
                host,
                port, username ?: "anonymous", password ?: "",
                callback
            )
        }
    }

    // 创建一个空文件
    @Throws(IOException::class)
    fun createEmptyFile(filePath: String) {
        // An empty stream makes storeFile create a zero-byte file at filePath on the shared
        // client.
        val emptyInputStream = ByteArrayInputStream(byteArrayOf()) // 创建一个空的输入流
        ftpClient.storeFile(filePath, emptyInputStream) // 上传空文件
        emptyInputStream.close() // 关闭字节流
    }


    /**
     * 连接到FTP服务器
     */
    suspend fun connectToFtp(
        host: String, port: Int = 21, username: String? = "anonymous",
        password: String? = "123", remotePath: String? = "/",
        enterLocalPassiveMode: Boolean = true,
        callback: (Boolean, FTPClient?) -> Unit
    ) {
        // Switches to the IO dispatcher so the socket work does not block the caller's thread; the
        // outcome comes only through callback, with the client when there is one.
        withContext(Dispatchers.IO) {
            connectToFtpTask(
                host, port, username ?: "anonymous", password ?: "",
                callback
            )
        }
    }

    fun getInstance(): FTPClient? {
        // The isInitialized check avoids the lateinit exception, so callers get null both before
        // the first assignment and after the connection drops.
        return if (::ftpClient.isInitialized && ftpClient.isConnected) {
            ftpClient
        } else {
            null
        }
    }

    /**
     * 连接到FTP服务器
     */
    fun ftpConnect(
        host: String, port: Int, username: String? = "anonymous",
        password: String? = "", enterLocalPassiveMode: Boolean = true
    ): FTPClient {
        // A fresh client is built on each call and is not stored in ftpClient.
        val mFTPClient = FTPClient()
        try {
            // 设置连接超时时间
            mFTPClient.setDefaultTimeout(10000)
            // 设置数据连接超时时间
            mFTPClient.setDataTimeout(10000)
            // 设置SO_TIMEOUT超时时间
            mFTPClient.setSoTimeout(10000)

            // 连接ftp服务器
            mFTPClient.connect(host, port)

            // 登录ftp服务器
            mFTPClient.login(username ?: "anonymous", password ?: "")

            // 使用二进制传输文件
            mFTPClient.setFileType(2)

            // The control channel uses the JVM default charset here, unlike the iso-8859-1 that
            // connectAndLogin sets.
            mFTPClient.controlEncoding = Charset.defaultCharset().name()

            // The reply code checked is the one from the last command, which is setFileType, so a
            // failed step before it may not show here.
            var result = FTPReply.isPositiveCompletion(mFTPClient.replyCode)
            if (!result) {
                mFTPClient.disconnect()
            } else {
                // The root listing only prints each name, read back from ISO-8859-1 bytes as
                // UTF-8, and does not change the returned client.
                val ftpFiles = mFTPClient.listFiles("/")
                for (ftpFile in ftpFiles) {
                    println("remote is file name:${String(ftpFile.name.toByteArray(Charsets.ISO_8859_1),Charsets.UTF_8)}")
                }
            }
        } catch (e: Exception) {
            // Errors are swallowed, so the returned client may be unconnected or not logged in.
            e.printStackTrace()
            "Error: could not connect to host $host"
        }
        return mFTPClient
    }


    /**
     * Puts index after the last dash, or appends "-index" when there is none. For example,
     * ("photos", 1) gives "photos-1" and ("photos-1", 2) gives "photos-2", while ("my-photos", 1)
     * gives "my-1" because everything after the last dash is replaced.
     */
    private fun appendIndex(dirName: String, index: Int): String {
        // 已有 name-num 格式 → 直接替换数字
        val parts = dirName.split("-")
        return if (parts.size == 1) {
            "$dirName-$index"
        } else {
            val prefix = parts.dropLast(1).joinToString("-")
            "$prefix-$index"
        }
    }

    /**
     * Fire-and-forget: runs the recursive move in GlobalScope and returns at once, so the results
     * come only through callBack.
     */
    fun moveRemoteFolder(
        sourceDirPath: String,
        remoteDirPath: String,
        mFTPClient: FTPClient?,
        moveCounter: AtomicInteger,
        callBack: (Boolean) -> Unit
    ) {
        GlobalScope.launch {
            moveRemoteFolderNow(sourceDirPath, remoteDirPath, mFTPClient, moveCounter, callBack)
        }
    }

    /**
     * Moves a remote folder into remoteDirPath on the same connection. It first makes a free-named
     * copy of the folder with uniqueName, then moves each file and recurses into each subfolder,
     * and removes the source directory last. callBack fires for the folder creation, for each file
     * and for the final removeDirectory, so one move reports many times.
     */
    internal suspend fun moveRemoteFolderNow(
        sourceDirPath: String,
        remoteDirPath: String,
        mFTPClient: FTPClient?,
        moveCounter: AtomicInteger,
        callBack: (Boolean) -> Unit
    ) {
        run {
            // A null client fails here with a NullPointerException before anything is created on
            // the server.
            val mFTPClient = mFTPClient!!
            // 获取文件夹名称
            val folderName = sourceDirPath.substring(sourceDirPath.lastIndexOf("/") + 1)
            // 在目标目录下创建不重名的文件夹
            val serverPath = uniqueName(folderName, remoteDirPath, mFTPClient) { success, _ ->
                callBack(success)
            }

            // The source path is encoded byte-per-char so that a client with an iso-8859-1 control
            // encoding sends its original UTF-8 bytes.
            val listFiles =
                mFTPClient.listFiles(String(sourceDirPath.toByteArray(Charsets.UTF_8), Charsets.ISO_8859_1))
            // Each level sets the counter to its own entry count, so after a nested call returns
            // it holds the count of the deepest level that ran last.
            moveCounter.set(listFiles.size)
            listFiles.forEachIndexed { index, ftpFile ->
                // connectAndLogin clients list names in the byte-per-char form; turn them back
                // into plain names before they are joined into a path and converted again.
                val name = String(ftpFile.name.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
                if (ftpFile.isFile) {
                    moveFile(
                        "$sourceDirPath/$name",
                        serverPath,
                        mFTPClient = mFTPClient,
                        callback = {
                            callBack(it)
                        })
                } else if (ftpFile.isDirectory) {
                    // The nested call runs in this coroutine, so this loop waits for it.
                    moveRemoteFolderNow(
                        "$sourceDirPath/$name",
                        serverPath,
                        mFTPClient,
                        moveCounter,
                        callBack
                    )
                }
            }
            // Removal is tried only after every entry has been moved, because an FTP server will
            // not remove a directory that still has entries.
            callBack(mFTPClient.removeDirectory(String(sourceDirPath.toByteArray(Charsets.UTF_8), Charsets.ISO_8859_1)))
        }
    }

    /**
     * Returns fileName, or the first free name of the form stem-N.ext with N starting at 1. For
     * example, if "a.txt" and "a-1.txt" both exist, the first pass gives "a-1.txt", the second
     * gives "a-2.txt", and "a-2.txt" is returned.
     */
    fun uniqueFileName(
        fileName: String,
        remoteDirPath: String,
        mFTPClient: FTPClient?
    ): String {
        // The stem is found by cutting ".suffix" off the end, and each try builds from that same
        // stem, so indices replace one another instead of piling up.
        val suffix = fileName.getFileExtension()
        val name = fileName.removeSuffix(".$suffix")
        var newFileName = fileName
        var index = 1

        while (isFileExistsInDirectory(newFileName, remoteDirPath, mFTPClient)) {
            newFileName = appendIndex(name, index) + "." + suffix
            index++
        }

        return newFileName
    }

    /**
     * Reports whether a plain file with that name is listed in remoteDirPath. It returns false on
     * a null or disconnected client and on any exception, so on failure the name is treated as
     * free.
     */
    private fun isFileExistsInDirectory(
        newFileName: String,
        remoteDirPath: String,
        mFTPClient: FTPClient?
    ): Boolean {
        try {
            val serverFilePath =
                String(remoteDirPath.toByteArray(Charsets.UTF_8), Charsets.ISO_8859_1)
            // 统一服务器路径
            var result = false
            if (mFTPClient != null && mFTPClient.isConnected) {
                // 进入远程目录
                mFTPClient.changeWorkingDirectory(serverFilePath)
                val ftpFiles = mFTPClient.listFiles()
                for (ftpFile in ftpFiles) {
                    // Only plain files count, so a directory with the same name does not block the
                    // name.
                    // A connectAndLogin client lists the byte-per-char form of the name.
                    if (ftpFile.isFile && (ftpFile.name == newFileName ||
                                ftpFile.name == String(newFileName.toByteArray(Charsets.UTF_8), Charsets.ISO_8859_1))
                    ) {
                        result = true
                        break
                    }
                }
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * Finds a directory name under toDirPath that does not exist yet, creates it, and returns the
     * plain path of the new directory. callBack is called synchronously with the makeDirectory
     * result before the method returns, so work nested in the callback finishes first. For
     * example, if "docs" and "docs-1" exist, the tries are docs, docs-1 and docs-2, and docs-2 is
     * made.
     */
    fun uniqueName(
        dirName: String,
        toDirPath: String,
        mFTPClient: FTPClient?,
        callBack: (Boolean, String) -> Unit
    ): String {
        // 拼接路径
        var tempServicePath: String =
            if (toDirPath.endsWith("/")) toDirPath + dirName
            else "$toDirPath/$dirName"
        // 定义临时服务器路径对象
        var latinTempServicePath: String =
            String(tempServicePath.toByteArray(Charsets.UTF_8), Charsets.ISO_8859_1)
        // The index starts at 1, and appendIndex replaces the trailing number on each try instead
        // of adding another one.
        var index = 1
        var b: Boolean
        // 数字参数
        while (true) {
            // 判断路径是否存在
            b = mFTPClient!!.changeWorkingDirectory(latinTempServicePath)
            // 不存在，跳出循环
            if (!b) {
                break
            }
            // 名称递增
            val newDirName = appendIndex(dirName, index)
            // 拼接路径
            tempServicePath =
                if (toDirPath.endsWith("/")) toDirPath + newDirName
                else "$toDirPath/$newDirName"
            latinTempServicePath =
                String(tempServicePath.toByteArray(Charsets.UTF_8), Charsets.ISO_8859_1)
            index++
        }

        // 创建文件夹
        b = mFTPClient!!.makeDirectory(latinTempServicePath)
        // The callback gets the path before byte-per-char encoding, so it can be joined with
        // further plain names.
        callBack(b, tempServicePath)
        return tempServicePath
    }

    /*
     * 上传文件夹
     */
    fun upLoadFolderRecursive(
        ftpModel: FTPModel,
        localDirPath: String,
        remotePath: String,
        mFTPClient: FTPClient?,
        total: Int,
        callBackPorgress: (Int) -> Unit
    ) {

        // Walks the local tree depth-first. Each local subfolder gets a free-named remote folder
        // from uniqueName, and the recursion runs inside that callback, so the folder exists
        // before its contents are uploaded. Files go through the progress-reporting uploadFile,
        // which uses total.
        val directory = File(localDirPath)
        if (directory.isDirectory) {
            val files = directory.listFiles()
            for (file in files) {
                if (file.isDirectory) {
                    uniqueName(
                        file.name,
                        remotePath,
                        mFTPClient
                    ) { _, newDirPath ->
                        upLoadFolderRecursive(ftpModel, file.path, newDirPath, mFTPClient, total, callBackPorgress)
                    }
                } else {
                    uploadFile(
                        file,
                        remotePath,
                        mFTPClient,
                        total,
                        callBackPorgress
                    )
                }
            }
        }
    }

    /**
     * Opens a new connection, logs in, and sets passive mode, binary type and the iso-8859-1
     * control encoding. It throws after disconnecting when the connect or login reply is not
     * positive, and the caller owns the returned client and must log out and disconnect it.
     */
    fun connectAndLogin(ftpModel: FTPModel?): FTPClient {
        val mFTPClient = FTPClient()
        mFTPClient.setDefaultTimeout(15000)
        mFTPClient.setDataTimeout(15000)
        try {
            // A null model fails here with a NullPointerException, which the catch disconnects and
            // rethrows. port is a String, so a non-numeric port throws NumberFormatException.
            if (ftpModel!!.port == null) {
                mFTPClient.connect(ftpModel.server)
            } else {
                mFTPClient.connect(ftpModel.server, ftpModel.port!!.toInt())
            }
            // SO_TIMEOUT applies to the open socket, so it is set once connected
            mFTPClient.setSoTimeout(15000)
            if (!FTPReply.isPositiveCompletion(mFTPClient.replyCode)) {
                mFTPClient.disconnect()
                throw Exception("Can't connect to " + ftpModel.server + ":" + ftpModel.port +
                        ". The server response is: " + mFTPClient.replyString
                )
            }
            mFTPClient.login(ftpModel.username, ftpModel.password)
            if (!FTPReply.isPositiveCompletion(mFTPClient.replyCode)) {
                mFTPClient.disconnect()
                throw Exception(
                    "Error while performing login on " + ftpModel.server + ":" +
                            ftpModel.port + " with username: " + ftpModel.username +
                            ". Check your credentials and try again."
                )
            }
            mFTPClient.enterLocalPassiveMode()
            mFTPClient.setFileType(2)
            // With iso-8859-1 on the control channel, every char of a byte-per-char path goes out
            // as one byte, which rebuilds the UTF-8 bytes of the real name.
            mFTPClient.controlEncoding = SERVER_CHARSET
        } catch (e: Exception) {
            mFTPClient.disconnect()
            throw e
        }
        return mFTPClient
    }


    /**
     * 创建文件
     */
    suspend fun createFile(
        fileName: String, remotePath: String,
        callBack: (Boolean) -> Unit
    ) {
        // The work runs on the IO dispatcher, and its result comes only through callBack.
        withContext(Dispatchers.IO) {
            createFileTask(fileName, remotePath, callBack)
        }
    }

    /**
     * 创建文件夹
     */
    suspend fun createDirectory(
        remotePath: String,
        directoryName: String,
        callback: (Boolean) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            // A task object is built for the directory name and parent path and run at once on the
            // IO dispatcher.
            CreateDirectoryTask(
                directoryName,
                remotePath,
                callback
            ).run()
        }
    }

    /**
     * 移动/复制文件，并重命名
     */
    suspend fun moveFile(
        fromFilePath: String, toFilePath: String,
        mFTPClient: FTPClient?,
        callback: (Boolean) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            // The action is built and then invoked on the IO dispatcher; the outcome goes to
            // callback.
            return@withContext MoveFileAction(
                fromFilePath,
                toFilePath,
                mFTPClient, callback
            )()
        }
    }

    /**
     * 移动/复制文件夹
     */
    suspend fun moveDir(fromDirPath: String, toDirPath: String, mFTPClient: FTPClient?) {
        withContext(Dispatchers.IO) {
            // Runs the directory move action on the IO dispatcher; nothing is returned and no
            // callback is taken.
            MoveDirAction(
                fromDirPath,
                toDirPath,
                mFTPClient
            )()
        }
    }

    /**
     * Counts successful stores from the progress-reporting uploadFile. It lives on the shared
     * object, so every upload that uses that overload adds to it.
     */
    var successCount = 0

    /**
     * 上传文件
     * @param localFile 本地文件
     * @param remoteDirPath 远程目录
     */
    fun uploadFile(
        localFile: File,
        remoteDirPath: String,
        mFTPClient: FTPClient?,
        total: Int,
        callbackProgress: (Int) -> Unit
    ) {
        // Stores localFile under a name free in remoteDirPath and reports the percentage of total
        // done on the main dispatcher. total must be above zero, or the division throws
        // ArithmeticException. For example, with total 8 and successCount going from 2 to 3, the
        // progress is 3 * 100 / 8 = 37.
        val fileName = localFile.name
        //判断服务器上是否有重复的文件名
        val newFileName = uniqueFileName(
            fileName,
            remoteDirPath,
            mFTPClient
        )
        val target =
            if (remoteDirPath.endsWith("/")) remoteDirPath + newFileName else remoteDirPath + "/" + newFileName
        val relatedPathTemp =
            String(target.toByteArray(Charsets.UTF_8), Charsets.ISO_8859_1)
        // use closes the local stream even when storeFile throws. A null client skips the store,
        // so nothing is counted.
        BufferedInputStream(FileInputStream(localFile)).use { bufferedInputStream ->
            val b = mFTPClient?.storeFile(relatedPathTemp, bufferedInputStream)
            if (b == true) {
                successCount++
                val progress = successCount * 100 / total
                GlobalScope.launch(Dispatchers.Main) {
                    uploadFileProgress(
                        callbackProgress,
                        progress
                    )
                }

            }
        }
    }

    /**
     * 移动/复制文件或文件夹
     */
    fun moveFileOrDir(
        mTransferRemoteInfoList: MutableList<RemoteFileInfo>?,
        targetPath: String?,
        callback: (Boolean) -> Unit
    ) {
        // Launched in GlobalScope without waiting, so the caller learns the result only through
        // callback.
        GlobalScope.launch {
            moveFileOrDirTask(
                mTransferRemoteInfoList,
                targetPath,
                callback
            )
        }
    }


    /**
     * 移动/复制文件夹
     */
    suspend fun copyDir(
        dirName: String,
        fromDirPath: String,
        toDirPath: String,
        fTPModel: FTPModel
    ) {
        // Runs on the IO dispatcher; fTPModel is taken but not passed on.
        withContext(Dispatchers.IO) {
            copyDirTask(
                dirName,
                toDirPath,
                fromDirPath
            )
        }
    }

    /**
     * 移动/复制文件，并重命名
     */
    suspend fun copyFile(
        fileName: String, fromFilePath: String, toFilePath: String,
        host: String, port: String, account: String, password: String
    ) {
        withContext(Dispatchers.IO) {
            // The task gets connection details instead of a client, and it runs on the IO
            // dispatcher.
            CopyFileTask(
                fromFilePath,
                toFilePath,
                fileName,
                host, port, account, password
            ).run()
        }
    }

    /**
     * 复制本地文件或文件夹到FTP服务器
     * remainCount (剩余待复制的数量) is shared by the top-level items of one copy. Each counts it down
     * once, when it is done, and the last fires callBack(true). Child items do not count.
     */
    fun copyFileOrDir(
        remainCount: AtomicInteger,
        file: File,
        toDirPath: String,
        host: String,
        port: String,
        account: String,
        password: String,
        isChildItem: Boolean,
        callBack: (Boolean) -> Unit
    ) {
        // Each call, nested ones included, opens its own connection through connectAndLogin and
        // logs out and disconnects at the end. Because child copies run synchronously inside the
        // uniqueName callback, a top-level directory counts down only after its whole subtree is
        // written.
        val isDirectory = file.isDirectory
        val fileName = file.name
        val ftpModel = FTPModel()
        ftpModel.server = host
        ftpModel.port = port
        ftpModel.username = account
        ftpModel.password = password
        ftpModel.parentPath = toDirPath
        ftpModel.filePath = ""
        val mFTPClient = connectAndLogin(ftpModel)
        if (isDirectory) {
            uniqueName(fileName, toDirPath, mFTPClient) { _, newDirPath ->
                file.listFiles()?.forEach { child ->
                    copyFileOrDir(remainCount, child, newDirPath, host, port, account, password, true, callBack)
                }
                if (!isChildItem && remainCount.decrementAndGet() == 0) {
                    callBack(true)
                }
            }
        } else {
            // The free name is checked in toDirPath, and the joined path is encoded byte-per-char
            // to match the iso-8859-1 control encoding set by connectAndLogin.
            val target = String(
                (toDirPath + "/" + uniqueFileName(fileName, toDirPath, mFTPClient)).toByteArray(Charsets.UTF_8),
                Charsets.ISO_8859_1
            )
            // storeFileStream opens a data connection that the copy loop below writes into
            // directly, 8 KB at a time.
            val outputStream = BufferedOutputStream(mFTPClient.storeFileStream(target))
            BufferedInputStream(FileInputStream(file)).use { inputStream ->
                outputStream.use { out ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = inputStream.read(buffer)
                        if (read == -1) {
                            break
                        }
                        out.write(buffer, 0, read)
                    }
                }
            }
            // A top-level file counts down only once its bytes have been written and the stream
            // closed.
            if (!isChildItem && remainCount.decrementAndGet() == 0) {
                callBack(true)
            }
        }
        mFTPClient.logout()
        mFTPClient.disconnect()
    }

    /**
     * 上传文件
     */
    suspend fun uploadFile(
        localFile: File,
        remoteDirPath: String,
        mFTPClient: FTPClient?,
        callback: (Boolean, Int) -> Unit
    ) {
        // Falls back to the shared ftpClient when none is given, so that field must be assigned if
        // null is passed.
        withContext(Dispatchers.IO) {
            return@withContext uploadFileTask(
                localFile,
                remoteDirPath,
                mFTPClient ?: ftpClient,
                callback
            )
        }
    }

    /**
     * 上传文件夹
     */
    suspend fun uploadDir(
        ftpModel: FTPModel?,
        localDirPath: String,
        remoteDirPath: String,
        callBackPorgress: (Int) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            // A null model makes the block return early, so nothing is uploaded and no progress is
            // reported.
            return@withContext uploadDirTask(
                ftpModel ?: return@withContext, localDirPath, remoteDirPath, callBackPorgress
            )
        }
    }

    //获取服务器ftp上文本文件的内容
    suspend fun getTextFromFTP(fileName: String, remoteFilePath: String): String {
        // Runs on the Default dispatcher, unlike the IO dispatcher used by the other wrappers
        // here.
        return withContext(Dispatchers.Default) {
            return@withContext getTextFromFTPTask(
                fileName,
                remoteFilePath
            )
        }
    }

    suspend fun downLoadCurrentListFile(remoteFilePath: String) {
        withContext(Dispatchers.IO) {
            // Calls the task with no arguments on the IO dispatcher.
            downLoadCurrentListFileTask()
        }
    }

    suspend fun downloadFileFromFtp(
        ftpModel: FTPModel,
        isWhole: Boolean,
        callback: (String, Int) -> Unit
    ): String {
        return withContext(Dispatchers.IO) {
            // A null path passed to the callback becomes "", and a null result from the task is
            // returned as "".
            return@withContext downloadFileFromFtpTask(
                ftpModel,
                isWhole
            ) { path, progress -> callback(path ?: "", progress) } ?: ""
        }
    }

    /**
     * 根据路径信息集合批量下载文件或文件夹到指定目录
     */
    fun downloadFile(
        ftpModel: FTPModel?,
        isWhole: Boolean = false,
        callback: (String, Int) -> Unit
    ) {

        // Each call makes its own scope with a SupervisorJob and passes it to the task, so
        // coroutines the task starts there do not cancel one another when one fails. A null model
        // ends the launch without calling callback.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        try {
            scope.launch {
                downloadFileTask(
                    ftpModel ?: return@launch,
                    isWhole,
                    callback,
                    scope
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun listFiles(
        remotePath: String = "/",
        host: String,
        port: String,
        account: String,
        password: String,
        callback: (Boolean, List<FTPModel>) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            listFilesTask(
                remotePath, { isSuccess, list -> callback(isSuccess, list ?: emptyList()) },
                password, account, host, port
            )
        }
    }

    /**
     * Returns the charset name UniversalDetector finds in bytes, or "UTF-8" when it finds none,
     * for example on an empty array.
     */
    fun detectCharset(bytes: ByteArray): String {
        // ByteArray 是字节数组，中文通常以 UTF-8、GBK 或 GB2312 编码之一存储。
        val detector = UniversalDetector(null)
        var encoding: String? = null

        // 将字节数组输入到 UniversalDetector 中，它将分析这些字节。 偏移量表示从第一个字节开始
        detector.handleData(bytes, 0, bytes.size)
        // 通知检测器数据已经全部输入。
        detector.dataEnd()
        // 从检测器中获取检测到的字符编码名称;如果没有检测到编码，则为 null。
        encoding = detector.detectedCharset
        if (encoding == null) encoding = "UTF-8"
        return encoding
    }

    /**
     * 删除文件或文件夹
     * @param path 文件路径
     */
    suspend fun deleteDirOrFile(path: String, callback: (Boolean) -> Unit) {
        // The delete runs on the IO dispatcher, and its result is reported through callback.
        withContext(Dispatchers.IO) {
            deleteDirOrFileTask(path, callback)
        }
    }

    /**
     * 下载文件
     */
    @Throws(IOException::class)
    fun downloadFile(ftpClient: FTPClient, remoteFilePath: String, localFile: File) {
        // The path is encoded byte-per-char before retrieveFile, so it fits a client whose control
        // encoding is iso-8859-1. The local file is created or truncated before the transfer
        // starts.
        val remoteFile = remoteFilePath
        val out: OutputStream =
            BufferedOutputStream(FileOutputStream(localFile))
        ftpClient.retrieveFile(
            String(
                remoteFile.toByteArray(Charsets.UTF_8),
                Charsets.ISO_8859_1
            ), out
        )
        out.close()
    }

    /**
     * 下载文件夹
     */
    suspend fun downloadDirectory(
        ftpClient: FTPClient, parentDir: String,
        localParentDir: File
    ) {
        // Mirrors a remote directory into localParentDir depth-first on one client. It changes the
        // working directory on each level and lists it, and the recursive calls leave the client
        // in the last directory visited.
        if (!localParentDir.exists()) {
            localParentDir.mkdirs()
        }
        ftpClient.changeWorkingDirectory(
            String(
                parentDir.toByteArray(Charsets.UTF_8),
                Charsets.ISO_8859_1
            )
        )
        val subFiles = ftpClient.listFiles()
        subFiles.forEach { file: FTPFile ->
            val mFileName = String(file.name.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            val mLocalFile = File(localParentDir, mFileName)
            // Entries whose local path would land outside localParentDir are skipped. For example,
            // a name of ".." under /data/dl resolves to /data, which does not start with
            // "/data/dl/".
            if (!isInsideDirectory(localParentDir, mLocalFile)) {
                return@forEach
            }
            if (file.isFile) {
                downloadFile(ftpClient, "$parentDir/$mFileName", mLocalFile)
            } else {
                downloadDirectory(
                    ftpClient,
                    "$parentDir/$mFileName", mLocalFile
                )
            }
        }
    }


    /**
     * Compares canonical paths, which resolves "..", ".", and symlinks that exist. The separator
     * added to basePath keeps a sibling such as /data/dl2 from matching /data/dl.
     */
    private fun isInsideDirectory(dir: File, child: File): Boolean {
        val basePath = dir.canonicalFile.path
        val childPath = child.canonicalFile.path
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return childPath.startsWith(prefix)
    }

    /**
     * 重命名文件或文件夹
     * @param remoteSourcePath 源路径
     * @param newFileNamePath  新路径
     */
    fun renameRemoteFileOrDir(
        remoteSourcePath: String,
        newFileNamePath: String,
        callback: (Boolean) -> Unit
    ) {
        try {
            // Launched in GlobalScope, so this catch sees only errors from launch itself, not from
            // the rename.
            GlobalScope.launch {
                renameRemoteFileOrDirTask(
                    remoteSourcePath,
                    newFileNamePath, callback
                )
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 断开连接
     */
    suspend fun disconnect() {
        // Runs the disconnect task on the IO dispatcher.
        withContext(Dispatchers.IO) {
            disconnectTask()
        }
    }

    /**
     * Opens a UTF-8 reader over a remote file on the shared ftpClient. The path is used as given,
     * without byte-per-char encoding. retrieveFileStream gives null when the transfer cannot
     * start, which becomes an IOException. The caller must read and close the reader before that
     * client can run other commands.
     */
    @Throws(IOException::class)
    suspend fun getBufferedReaderFromFTP(
        remoteFilePath: String
    ): BufferedReader {
        try {
            val inputStream: InputStream = ftpClient.retrieveFileStream(remoteFilePath)
                ?: throw IOException("Failed to retrieve file: $remoteFilePath")
            // 输入流由调用方关闭 BufferedReader 时一并关闭
            val bis =
                BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            return bis
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }

}
