/*
 * Backs a document browser screen: it builds the fixed home entries, maps file extensions to
 * icons, and starts local, SAF, FTP, SMB and WebDav work. Nearly every public method launches a
 * coroutine in viewModelScope on Dispatchers.IO and hands its arguments to a matching task
 * function, and callers get outcomes through the callbacks they pass in. The list-loading methods
 * first store their sort order in sortProperty and sortAscending, so later calls that leave the
 * order out reuse it. Separate launches, such as a file list and its navigation path, run
 * independently and may finish in either order.
 */
package com.nortalio.file.core.common.vm

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.common.utils.file.helper.FileHelper.FileProperty
import com.nortalio.file.core.common.utils.remote.ftp.FtpHelper
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.NavPath
import com.nortalio.file.core.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import logging.Logger

/**
 * Implements CoroutineScope itself, but the methods here launch their work in viewModelScope,
 * which the lifecycle library cancels when the view model is cleared.
 */
class DocumentManagerViewModel : BaseViewModel() , CoroutineScope {
    companion object {
        /**
         * Starting value that currentPath posts when the view model is built.
         */
        const val ROOT: String = "/"
    }

    /**
     * Dispatchers.Default backs this scope; the only use of the view model as a scope here is
     * passing this@DocumentManagerViewModel to the remote nav and collect tasks.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * Read once from FilePathConstant when the view model is built.
     */
    val dirPath: String = FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH

    /**
     * 记录当前文件列表
     */
    var mFileList: MutableLiveData<MutableList<FileDoc>> = MutableLiveData<MutableList<FileDoc>>()

    /**
     * 文件列表导航信息
     */
    var mFileNavList: MutableLiveData<MutableList<NavPath>> =
        MutableLiveData<MutableList<NavPath>>()

    /**
     * 当前导航的路径，初始为根路径 /
     */
    var currentPath: MutableLiveData<String> = MutableLiveData<String>().apply { postValue(ROOT) }

    /**
     * Has no initial value, so it reads null until something sets it.
     */
    var isCollect: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The last sort order asked for; lists loaded without an order of their own keep it.
     */
    var sortProperty: FileProperty = FileProperty.LAST_MODIFIED
    /**
     * Starts false, so until a caller picks an order, lists use LAST_MODIFIED with ascending
     * false.
     */
    var sortAscending: Boolean = false

    /**
     * 主页的前三个Item：系统相册、系统文件、远程文件
     */
    fun getHomeHeadList(): List<FileDoc> {
        // Built fresh on each call, so the returned list can be changed without affecting later
        // calls.
        val result = ArrayList<FileDoc>()
        val names = arrayListOf("系统相册", "系统文件", "远程文件")
        // The index picks both the name and the icon: 1 is system files, 2 is remote, and the else
        // branch covers 0, the album.
        for (i in 0..2) {
            val icon = when (i) {
                1 -> getDrawable(R.mipmap.ic_document_default_file_system)
                2 -> getDrawable(R.mipmap.ic_document_default_file_remote)
                else -> getDrawable(R.mipmap.ic_document_default_file_album)
            }
            // Each entry carries only its name and icon; the other constructor arguments are empty
            // strings, zeros and true.
            result.add(FileDoc("", names[i], true, 0, "", 0, "", "", darwable = icon))
        }
        return result
    }

    /**
     * 查询目录下的文件列表，并按需请求导航路径
     */
    fun getDocumentList(
        currentPath: String,
        property: FileProperty = sortProperty,
        ascending: Boolean = sortAscending,
        isRequestNav: Boolean = true,
        isSystemFile: Boolean
    ) {
        // Goes through getFileList, so the sort order passed here is also saved for later calls.
        getFileList(currentPath, property, ascending)
        // The nav request is launched separately from the list load, so the two can finish in
        // either order.
        if (isRequestNav) {
            getNavPathList(currentPath, isSystemFile)
        }
    }

    /**
     * 外部存储路径查询
     */
    fun getDocumentListSAF(uri: Uri) {
        // The SAF tree query runs on the IO dispatcher so it stays off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            getDocumentListSAFTask(uri)
        }
    }

    fun getFileList(
        currentPath: String,
        property: FileProperty = sortProperty,
        ascending: Boolean = sortAscending
    ) {
        // Saved before the launch, so a later call that uses the defaults keeps this order:
        // getFileList(p, LAST_MODIFIED, true) then getFileList(q) loads q ascending as well.
        sortProperty = property
        sortAscending = ascending
        viewModelScope.launch(Dispatchers.IO) {
            getFileListTask(currentPath, property, ascending)
        }
    }

    //移动单个文件和目录 Ftp
    fun moveFileOrDirectory(sourceFtpUrl: String, targetFtpUrl: String) {
        // Only the result log inside moveFileOrDirectoryTask sees the outcome; no callback reaches
        // the caller.
        viewModelScope.launch(Dispatchers.IO) {
            moveFileOrDirectoryTask(sourceFtpUrl, targetFtpUrl)
        }
    }

    //移动多个文件和目录 Ftp
    fun moveFileOrDirectoryList(
        currentFileManagerMode: Int,
        fileNameSets: Set<String>,
        moveFtpFiles: List<String>,
        targetPathFtpUrl: String,
        onMoveFileOrDirCallback: (isSuccess: Boolean, moveLocalFileCount: Int, moveFtpFileCount: Int, totalFileMoveCount: Int, error: String) -> Unit
    ) {
        // The callback is handed on unchanged along with the mode, name set, source URLs and
        // target URL.
        viewModelScope.launch(Dispatchers.IO) {
            moveFileOrDirectoryListTask(
                currentFileManagerMode,
                fileNameSets,
                moveFtpFiles,
                targetPathFtpUrl,
                onMoveFileOrDirCallback
            )
        }
    }

    /**
     * 更换当前目录，并通过回调返回当前值
     * path : 目标目录
     * onChangeDirCallback:（isChange：是否完成目录切换：true 表示切换成功，否则false，currentUrl：切换后的目录路径）
     */
    fun changeDir(path: String, onChangeDirCallback: (Boolean, currentUrl: String) -> Unit) {
        // The callback gets whether the switch happened and the resulting path.
        viewModelScope.launch(Dispatchers.IO) {
            changeDirTask(path, onChangeDirCallback)
        }
    }


    fun changeToParentDirectory(onChangeDirCallback: (Boolean, filePath: String, currentPath: String) -> Unit) {
        // Takes no path, so the parent is found from whatever directory the task treats as
        // current.
        viewModelScope.launch(Dispatchers.IO) {
            changeToParentDirectoryTask(onChangeDirCallback)
        }
    }

    /**
     * 连接远程服务器，连接结果通过回调返回
     */
    fun connect(
        remoteConnectMode: Int = 0,
        host: String,
        port: Int = 21,
        username: String? = "anonymous",
        password: String? = "",
        remoteUrl: String? = "",
        ftpRequestEncode: Int = 0,
        isActiveMode: Boolean = false,
        onConnectStateCallBack: (isSuccess: Boolean, code: Int, msg: String) -> Unit
    ) {
        // Defaults such as port 21 and the anonymous user name are forwarded unchanged when the
        // caller leaves them out.
        viewModelScope.launch(Dispatchers.IO) {
            connectTask(remoteConnectMode, host, port, username, password, remoteUrl, ftpRequestEncode, isActiveMode, onConnectStateCallBack)
        }
    }

    /**
     * 注销，如果已连接，则从远程服务器注销，结果通过回调返回
     */
    fun disconnect(onLoginOutCallBack: (isSuccess: Boolean, error: String) -> Unit) {
        // The FTP logout; the WebDav and SMB sessions have their own disconnect methods below.
        viewModelScope.launch(Dispatchers.IO) {
            disconnectTask(onLoginOutCallBack)
        }
    }

    fun disWebDavConnect(onLoginOutCallBack: (isSuccess: Boolean, error: String) -> Unit) {
        // WebDav counterpart of disconnect, with the same callback shape.
        viewModelScope.launch(Dispatchers.IO) {
            disWebDavConnectTask(onLoginOutCallBack)
        }
    }

    fun disSmbConnect(onLoginOutCallBack: (isSuccess: Boolean, error: String) -> Unit) {
        // SMB counterpart of disconnect, with the same callback shape.
        viewModelScope.launch(Dispatchers.IO) {
            disSmbConnectTask(onLoginOutCallBack)
        }
    }

    fun downLoadFile(
        fileName: String,
        onDownLoadCallBack: (isSuccess: Boolean, currentPath: String, error: String) -> Unit
    ) {
        // Only a file name is passed, so the task decides which remote folder and local target to
        // use.
        viewModelScope.launch(Dispatchers.IO) {
            downLoadFileTask(fileName, onDownLoadCallBack)
        }
    }

    //Smb下载单个文件
    fun downLoadSmbFile(
        folderUrl: String,
        fileName: String,
        onDownloadCallback: (isSuccess: Boolean, targetFileName: String, msg: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Passes fileName first and folderUrl second, the reverse of this method's own
            // parameter order.
            downLoadSmbFileTask(fileName, folderUrl, onDownloadCallback)
        }
    }

    fun downLoadWebDavFile(
        folderUrl: String,
        fileName: String,
        onDownloadCallback: (isSuccess: Boolean, targetFileName: String, msg: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Passes fileName first and folderUrl second, like the SMB download above.
            downLoadWebDavFileTask(fileName, folderUrl, onDownloadCallback)
        }
    }

    /**
     * 删除指定路径下任一文件
     * @param remoteFilePath
     *        文件在远程系统上的路径名称（可以是绝对路径也可以是远程当前工作目录的相对路径）。
     */
    fun deleteFile(remoteFilePath: String, onDeleteCallback: (Boolean, String) -> Unit) {
        // The path is passed as given, so it may be absolute or relative, as the KDoc above
        // describes.
        viewModelScope.launch(Dispatchers.IO) {
            deleteFileTask(remoteFilePath, onDeleteCallback)
        }
    }

    fun getFileDrawable(fileExtension: String): Drawable? {
        // Lower-casing makes "JPG" and "jpg" match. The extension must come without its dot, so
        // ".png" or "jpeg" fall through to the unknown icon. "text" and "md" share one icon.
        return when (fileExtension.lowercase()) {
            "txt" -> getDrawable(R.mipmap.ic_document_txt)
            "con" -> getDrawable(R.mipmap.ic_document_con)
            "text" -> getDrawable(R.mipmap.ic_document_md)
            "md" -> getDrawable(R.mipmap.ic_document_md)
            "png" -> getDrawable(R.mipmap.ic_document_png)
            "jpg" -> getDrawable(R.mipmap.ic_document_jpg)
            "gif" -> getDrawable(R.mipmap.ic_document_gif)
            "ttf" -> getDrawable(R.mipmap.ic_document_ttf)
            "apk" -> getDrawable(R.mipmap.ic_document_apk)
            "zip" -> getDrawable(R.mipmap.ic_document_zip)
            "mp3" -> getDrawable(R.mipmap.ic_document_mp3)
            "mp4" -> getDrawable(R.mipmap.ic_document_mp4)
            "mov" -> getDrawable(R.mipmap.ic_document_mov)
            "rar" -> getDrawable(R.mipmap.ic_document_rar)
            "7z" -> getDrawable(R.mipmap.ic_document_7z)
            else -> getDrawable(R.mipmap.ic_document_unknown)
        }
    }

    fun getNavPathList(currentPath: String, isSystemFile: Boolean) {
        // The flag is forwarded so the task can build the path for system files or app files.
        viewModelScope.launch(Dispatchers.IO) {
            getNavPathListTask(currentPath, isSystemFile)
        }
    }

    /**
     * 按远程模式加载数据：5 为 SMB，4 为 WebDav，其余为 Ftp
     */
    fun initRemoteData(
        remoteMode: Int,
        remoteUri: String,
        property: FileProperty = sortProperty,
        ascending: Boolean = sortAscending
    ) {
        // Saved before branching; listShares, listWebDavFiles and initDirectory store the same
        // values again.
        sortProperty = property
        sortAscending = ascending
        // Any mode other than 4 or 5, such as 0, takes the else branch. In each branch the outer
        // coroutine only calls two methods that each launch their own coroutine, so the list and
        // nav loads are not ordered.
        when (remoteMode) {
            5 -> {
                viewModelScope.launch(Dispatchers.IO) {
                    listShares(remoteUri, property, ascending)
                    listSmbNav(remoteUri)
                }
            }
            4 -> {
                viewModelScope.launch(Dispatchers.IO) {
                    listWebDavFiles(remoteUri, property, ascending)
                    listWebDavNav(remoteUri)
                }
            }
            else -> {
                viewModelScope.launch(Dispatchers.IO) {
                    initDirectory(remoteUri, property, ascending)
                    initRemoteNavList(remoteUri)
                }
            }
        }
    }

    fun initDirectory(
        remoteUri: String,
        property: FileProperty = sortProperty,
        ascending: Boolean = sortAscending
    ) {
        // Stored here too, because initDirectory can be called directly, not only from
        // initRemoteData.
        sortProperty = property
        sortAscending = ascending
        // Written with println to standard output, not through Logger.
        println("ftp模式下切换目录:$remoteUri")
        viewModelScope.launch(Dispatchers.IO) {
            initDirectoryTask(remoteUri, property, ascending)
        }
    }

    fun initRemoteNavList(remoteUri: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Passes the view model itself as the scope argument the task asks for.
            initRemoteNavListTask(remoteUri, this@DocumentManagerViewModel)
        }
    }

    /**
     * 记录文件浏览
     */
    fun insertBrowse(itemData: FileDoc, currentFileModeMode: Int) {
        // The file mode is forwarded so the task can file the browse record under the right
        // source.
        viewModelScope.launch(Dispatchers.IO) {
            insertBrowseTask(itemData, currentFileModeMode)
        }
    }

    /**
     * 收藏文件
     */
    fun insertCollect(itemData: FileDoc, currentFileModeMode: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Also passes the view model itself as the scope argument the task asks for.
            insertCollectTask(itemData, currentFileModeMode, this@DocumentManagerViewModel)
        }
    }

    fun isFtpDirectory(remoteUri: String, onVerifyCallback: (Boolean, String) -> Unit) {
        // The callback gets a Boolean and a String that the task supplies.
        viewModelScope.launch(Dispatchers.IO) {
            isFtpDirectoryTask(remoteUri, onVerifyCallback)
        }
    }

    //获取SMB文件夹下所有成员
    fun listShares(
        folderUrl: String,
        property: FileProperty = sortProperty,
        ascending: Boolean = sortAscending
    ) {
        sortProperty = property
        sortAscending = ascending
        // Stores the order first, so a later SMB listing that leaves out the order keeps it.
        viewModelScope.launch(Dispatchers.IO) {
            listSharesTask(folderUrl, property, ascending)
        }
    }

    //获取SMB目录路径并回显
    fun listSmbNav(folderUrl: String) {
        // Launched on its own, independent of the share listing.
        viewModelScope.launch(Dispatchers.IO) {
            listSmbNavTask(folderUrl)
        }
    }

    //获取WEBDAV文件夹下所有成员
    fun listWebDavFiles(
        folderUrl: String,
        property: FileProperty = sortProperty,
        ascending: Boolean = sortAscending
    ) {
        sortProperty = property
        sortAscending = ascending
        // Stores the order first, so a later WebDav listing that leaves out the order keeps it.
        viewModelScope.launch(Dispatchers.IO) {
            listWebDavFilesTask(folderUrl, property, ascending)
        }
    }

    //获取WEBDAV目录路径并回显
    fun listWebDavNav(folderUrl: String) {
        // Launched on its own, independent of the WebDav file listing.
        viewModelScope.launch(Dispatchers.IO) {
            listWebDavNavTask(folderUrl)
        }
    }

    private suspend fun moveFileOrDirectoryTask(
        sourceFtpUrl: String,
        targetFtpUrl: String
    ) {
        var sourcePath = ""
        var targetPath = ""
        // The source path is taken from the URL before encoding, and the name is taken from the
        // full URL.
        val sourceExtractedPath = FileHelper.extractPathFromFtpUrl(sourceFtpUrl)
        val fileOrDirectoryName = FileHelper.getFileNameOrDirectoryNameWithRegex(sourceFtpUrl)
        sourcePath = FileHelper.encodePathForFtp(sourceExtractedPath)
        val oldTargetPath = FileHelper.extractPathFromFtpUrl(targetFtpUrl)
        val targetPathNotHasFileOrDirectoryName: String
        // Joining adds a slash only when one is missing: target "/a/" or "/a" with name "x" both
        // give "/a/x".
        if (oldTargetPath.endsWith("/")) {
            targetPathNotHasFileOrDirectoryName =
                oldTargetPath + fileOrDirectoryName
        } else {
            targetPathNotHasFileOrDirectoryName = "$oldTargetPath/" + fileOrDirectoryName
        }
        println("targetPath:::::$targetPathNotHasFileOrDirectoryName")
        // Encoded after the name is appended, so the whole joined path goes through
        // encodePathForFtp.
        targetPath = FileHelper.encodePathForFtp(targetPathNotHasFileOrDirectoryName)

        // The outcome is only logged with both encoded paths; the caller gets no result from this
        // move.
        FtpHelper.moveFileOrDirectory(
            sourcePath = sourcePath,
            targetPath = targetPath
        ) { isSuccess, description ->
            Logger.log("isSuccess:$isSuccess;$description;$sourcePath;$targetPath")
        }
    }

    private suspend fun moveFileOrDirectoryListTask(
        currentFileManagerMode: Int,
        fileNameSets: Set<String>,
        moveFtpFiles: List<String>,
        targetPathFtpUrl: String,
        onMoveFileOrDirCallback: (Boolean, Int, Int, Int, String) -> Unit
    ) {
        // The retry limit is fixed at 3 here, and the caller's callback is forwarded directly to
        // FtpHelper.
        FtpHelper.moveFilesAndDirectories(
            currentFileManagerMode = currentFileManagerMode,
            fileNameSets = fileNameSets,
            sourceFtpUrls = moveFtpFiles,
            targetFtpUrl = targetPathFtpUrl,
            maxRetries = 3,
            onMoveFileOrDirCallback = onMoveFileOrDirCallback
        )
    }
}
