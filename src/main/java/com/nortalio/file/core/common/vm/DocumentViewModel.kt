/*
 * Builds the lists that a file-browser screen shows and publishes each one through LiveData.
 * getFileLists, getNewFileLists and listDirs are the loaders. Each one locks listMutex, clears the
 * shared fileDocList and may add fixed system entries. It then fills the list either from a
 * java.io.File directory (processTargetDirectory) or from a DocumentFile tree (processFiles), and
 * posts a copy to fileLists. The menu builders each post a fixed list of PopItem labels with
 * icons, and getNavPathList turns a path into breadcrumb entries. Opened and collected items are
 * handed to insertBrowseTask and insertCollectTask on the IO dispatcher.
 */
package com.nortalio.file.core.common.vm

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.nortalio.file.core.base.BaseApplication
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.base.ext.countFilesAndFolders
import com.nortalio.file.core.base.ext.getFileExtension
import com.nortalio.file.core.base.ext.getMediaCount
import com.nortalio.file.core.base.ext.getSdCardDirectoryPath
import com.nortalio.file.core.base.ext.isEmptyDir
import com.nortalio.file.core.base.ext.isImage
import com.nortalio.file.core.base.ext.isVideo
import com.nortalio.file.core.base.utils.FileUtils
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.isImageFast
import com.nortalio.file.core.common.ext.isVideoFast
import com.nortalio.file.core.common.ext.mimeType
import com.nortalio.file.core.common.ext.toFileSizeString
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.NavPath
import com.nortalio.file.core.entity.PopItem
import com.nortalio.file.core.ui.R
import java.io.File
import java.net.URLDecoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DocumentViewModel : BaseViewModel() {

    /**
     * Receives a new ArrayList copy of fileDocList after each load, so a posted list is not
     * changed when the shared list is cleared and refilled by the next load.
     */
    var fileLists: MutableLiveData<List<FileDoc>> = MutableLiveData()
    var loadRemainingDataList: MutableLiveData<List<FileDoc>> = MutableLiveData()
    /**
     * Written by addSystemDirManager (files plus folders under the SD root) and by getNewFileLists
     * (picture plus video count, or 0 without read permission); whichever ran last holds the
     * value.
     */
    var countFilesAndFolders = 0
    val pageSize = 20

    var popupLists = MutableLiveData<List<PopItem>>()
    var editorLists = MutableLiveData<List<PopItem>>()
    var navPathLists = MutableLiveData<List<NavPath>>()
    var moreEditorLists = MutableLiveData<List<PopItem>>()
    var sortLists = MutableLiveData<List<PopItem>>()
    /**
     * Only ever set to true, by refreshData; LiveData may merge several posts made before the main
     * thread handles them.
     */
    var refresh = MutableLiveData<Boolean>()
    /**
     * Shared by all loaders; each loader clears it first, then appends entries and posts a copy
     * of it.
     */
    var fileDocList = ArrayList<FileDoc>()
    /**
     * Serializes the loaders so that one loader's clear cannot run between another loader's
     * appends to fileDocList.
     */
    private val listMutex = Mutex()
    var fileMemorySize = "0B"
    /**
     * getExternalStorage compares the root tree URI against this prefix to pick the base of every
     * document URI.
     */
    val OTGTreeUri =
        "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"
    val OBBTreeUri =
        "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fobb"
    val OTGPartition = "primary"
    /**
     * Prefix that processFiles strips by length from each document URI; getExternalStorage sets it
     * before listing, so it must be set before processFiles runs.
     */
    var basePath = ""

    /**
     * The last sort order asked for (0-7, see FileUtils.listDirsAndFiles); lists loaded without an
     * order of their own keep it.
     */
    var sortType = 0

    /**
     * Example: root "/storage/emulated/0" and currentPath "/storage/emulated/0/Download/a" give
     * three entries: the root (named "0", isRoot), ".../Download" named "Download" and
     * ".../Download/a" named "a". If currentPath does not start with root, removePrefix leaves it
     * whole and its segments are still appended to root.
     */
    fun getNavPathList(
        currentPath: String,
        root: String = FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH
    ) {
        var navPaths: List<NavPath>
        viewModelScope.launch {
            val list = arrayListOf<NavPath>()
            list.add(NavPath(root, File(root).name, isRoot = true))

            // 按路径片段逐级生成导航
            var accumulatedPath = root
            // Dropping empty segments removes the blanks that a leading, trailing or doubled
            // separator leaves after split.
            currentPath.removePrefix(root).split(File.separator).filter { it.isNotEmpty() }.forEach {
                accumulatedPath += File.separator + it
                list.add(NavPath(accumulatedPath, it))
            }

            navPaths = list
            navPathLists.postValue(navPaths)
        }
    }

    /*生成编辑选项列表*/
    fun getEditorItemList() {
        // Runs on viewModelScope's default dispatcher and posts a freshly built list on every
        // call.
        viewModelScope.launch {
            val mTempEditorItemList = arrayListOf<PopItem>()

            // The order of the add calls is the order of the items in the posted list.
            mTempEditorItemList.run {
                add(
                    PopItem(
                        name = "发送",
                        darwable = getDrawable(R.mipmap.ic_document_editor_transfer)
                    )
                )

                add(
                    PopItem(
                        name = "移动",
                        darwable = getDrawable(R.mipmap.ic_document_editor_move)
                    )
                )

                add(
                    PopItem(
                        name = "重命名",
                        darwable = getDrawable(R.mipmap.ic_document_editor_rename)
                    )
                )

                add(
                    PopItem(
                        name = "删除",
                        darwable = getDrawable(R.mipmap.ic_document_editor_delete)
                    )
                )

                add(
                    PopItem(
                        name = "更多",
                        darwable = getDrawable(R.mipmap.ic_document_editor_more)
                    )
                )
            }

            editorLists.postValue(mTempEditorItemList)
        }
    }

    /*生成更多编辑选项列表*/
    fun getMoreEditorItemList() {
        // Same pattern as getEditorItemList, with two entries posted to moreEditorLists.
        viewModelScope.launch {
            val mTempEditorItemList = arrayListOf<PopItem>()

            mTempEditorItemList.run {
                add(
                    PopItem(
                        name = "压缩",
                        darwable = getDrawable(R.mipmap.ic_document_editor_compress)
                    )
                )

                add(
                    PopItem(
                        name = "复制",
                        darwable = getDrawable(R.mipmap.ic_document_editor_copy)
                    )
                )
            }

            moreEditorLists.postValue(mTempEditorItemList)
        }
    }

    /*生成popWindow*/
    fun getPopupItemList() {
        // Builds the five-entry popup menu and posts it to popupLists.
        viewModelScope.launch {
            val mTempPopItemList = arrayListOf<PopItem>()

            mTempPopItemList.run {
                add(
                    PopItem(
                        name = "传输",
                        darwable = getDrawable(R.mipmap.ic_popup_item_transfer)
                    )
                )

                add(
                    PopItem(
                        name = "选择",
                        darwable = getDrawable(R.mipmap.ic_popup_item_choice)
                    )
                )

                add(
                    PopItem(
                        name = "新建",
                        darwable = getDrawable(R.mipmap.ic_popup_item_createfile)
                    )
                )

                add(
                    PopItem(
                        name = "样式",
                        darwable = getDrawable(R.mipmap.ic_popup_item_arrangement)
                    )
                )

                add(
                    PopItem(
                        name = "扫一扫",
                        darwable = getDrawable(R.mipmap.ic_popup_item_scan)
                    )
                )
            }

            popupLists.postValue(mTempPopItemList)
        }
    }

    /*生成排序类型列表*/
    fun getSortTypeItemList() {
        // Builds the four sort choices (name, type, size, time) in that order and posts them to
        // sortLists.
        viewModelScope.launch {
            val mTempPopItemList = arrayListOf<PopItem>()

            mTempPopItemList.run {
                add(
                    PopItem(
                        name = "名称",
                        darwable = getDrawable(R.mipmap.ic_sort_name)
                    )
                )

                add(
                    PopItem(
                        name = "类型",
                        darwable = getDrawable(R.mipmap.ic_sort_type)
                    )
                )

                add(
                    PopItem(
                        name = "大小",
                        darwable = getDrawable(R.mipmap.ic_sort_size)
                    )
                )

                add(
                    PopItem(
                        name = "时间",
                        darwable = getDrawable(R.mipmap.ic_sort_time)
                    )
                )
            }

            sortLists.postValue(mTempPopItemList)
        }
    }

    /*添加系统目录*/
    fun addSystemDirManager() {
        // Walks the SD root to count files plus folders and stores the sum in the field. The entry
        // is appended without clearing, so the caller must clear fileDocList first, as listDirs
        // does.
        val pair = countFilesAndFolders(File(getSdCardDirectoryPath()))
        countFilesAndFolders = pair.first + pair.second

        fileDocList.add(
            FileDoc(
                getSdCardDirectoryPath(),
                "系统文件",
                true,
                countFilesAndFolders = countFilesAndFolders,
                darwable = getDrawable(
                    R.mipmap.ic_document_system_floder
                )
            )
        )
    }

    //监听文件集合变化，更新提醒
    fun refreshData() {
        refresh.postValue(true)
    }

    /**
     * A directory becomes an entry through createFileDoc and a file through processFile. Both
     * return null for names starting with ".", so such paths are not recorded.
     */
    fun insertBrowserData(path: String) {
        println("insertBrowserData.path:$path")
        viewModelScope.launch(Dispatchers.IO) {
            val file = File(path)
            // Opening a file records it in the browse history (the Recent tab).
            (if (file.isDirectory) createFileDoc(file) else processFile(file))?.let {
                insertBrowseTask(it, 0)
            }
        }
    }

    fun insertCollectData(itemData: FileDoc) {
        // Runs on the IO dispatcher so the record is not written on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            insertCollectTask(itemData, 0, null)
        }
    }

    /**
     * Lists the direct children of a document tree. Directories are passed to the callback first
     * and files second, and the callback runs on the IO dispatcher while listMutex is held. Any
     * exception is printed and swallowed, and the callback is then not called.
     */
    fun getExternalStorage(
        rootUri: DocumentFile,
        callBackResult: (List<DocumentFile>, List<DocumentFile>) -> Unit
    ) {
        viewModelScope.launch { listMutex.withLock {
            try {
                // Any tree URI that does not start with OTGTreeUri gets the OBBTreeUri prefix, so
                // basePath becomes that prefix followed by "/document/primary%3A".
                basePath = (if (rootUri.uri.toString().startsWith(OTGTreeUri)) OTGTreeUri else OBBTreeUri) +
                        "/document/$OTGPartition%3A"

                withContext(Dispatchers.IO) {
                    val children = rootUri.listFiles()
                    callBackResult(
                        children.filter { it.isDirectory },
                        children.filter { !it.isDirectory }
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } }
    }

    /*查询系统目录并返回*/
    internal fun processSystemFolders() {
        val readStoragePermission =
            ContextCompat.checkSelfPermission(
                BaseApplication.appContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        // The album entry's count is the number of pictures plus the number of videos.
        val (pictureTotal1, videoTotal1) = getMediaCount(BaseApplication.appContext)
        addSystemFolder("系统相册", R.mipmap.ic_document_system_ablum, pictureTotal1 + videoTotal1)

        // Walks the whole SD root to get the file and folder counts for the "系统文件" entry.
        val (fileCount, folderCount) = countFilesAndFolders(File(getSdCardDirectoryPath()))
        addSystemFolder(
            "系统文件", R.mipmap.ic_document_system_floder,
            fileCount + folderCount, getSdCardDirectoryPath()
        )

        // This entry always shows a count of 1 and points at the SD root path.
        addSystemFolder("远程文件", R.mipmap.ic_document_remote_floder, 1, getSdCardDirectoryPath())
    }

    /**
     * Appends a directory-style entry to fileDocList; path defaults to "" when the entry has no
     * location.
     */
    private fun addSystemFolder(name: String, drawableId: Int, count: Int, path: String = "") {
        fileDocList.add(
            FileDoc(
                path, name = name,
                isDir = true,
                countFilesAndFolders = count,
                darwable = getDrawable(drawableId)
            )
        )
    }

    internal fun getDrawable(resourceId: Int): Drawable? {
        return ContextCompat.getDrawable(BaseApplication.appContext, resourceId)
    }

    /**
     * Matching ignores case because the extension is lowercased first, so "JPG" gets the jpg icon.
     * Any extension not listed, including "", gets the unknown icon.
     */
    internal fun getFileDrawable(fileExtension: String): Drawable? {
        return when (fileExtension.lowercase()) {
            "7z" -> getDrawable(R.mipmap.ic_document_7z)
            "jpg" -> getDrawable(R.mipmap.ic_document_jpg)
            "mp3" -> getDrawable(R.mipmap.ic_document_mp3)
            "mp4" -> getDrawable(R.mipmap.ic_document_mp4)
            "rar" -> getDrawable(R.mipmap.ic_document_rar)
            "txt" -> getDrawable(R.mipmap.ic_document_txt)
            "zip" -> getDrawable(R.mipmap.ic_document_zip)
            "png" -> getDrawable(R.mipmap.ic_document_png)
            "gif" -> getDrawable(R.mipmap.ic_document_gif)
            "mov" -> getDrawable(R.mipmap.ic_document_mov)
            "md", "text" -> getDrawable(R.mipmap.ic_document_md)
            "con", "ttf" -> getDrawable(R.mipmap.ic_document_ttf)
            else -> getDrawable(R.mipmap.ic_document_unknown)
        }
    }

    /**
     * Appends to fileDocList without clearing it, so callers clear it under listMutex first.
     * Entries keep the order that listDirsAndFiles returns for sortType, and a null listing adds
     * nothing. Directories go through createFileDoc and files through processFile, and both drop
     * names starting with ".".
     */
    internal suspend fun processTargetDirectory(
        targetDirPath: String,
        sortType: Int
    ) {
        val list = FileUtils.listDirsAndFiles(
            targetDirPath,
            sortType = sortType
        )
        list?.let {
            it.forEachIndexed { _, file ->
                val fileDoc = createFileDoc(file)

                if (file.isDirectory) {
                    fileDoc?.let { newFileDoc ->
                        this@DocumentViewModel.fileDocList.add(newFileDoc)
                    }
                } else {
                    processFile(file)?.let { newFileDoc ->
                        this@DocumentViewModel.fileDocList.add(newFileDoc)
                    }
                }
            }
        }
    }

    /**
     * Builds a FileDoc for a regular file. mediaMode is 1 for an image extension, 3 for ".mov", 2
     * for any other video extension and 0 otherwise. isImageOrVideo and isVideo come from the
     * separate fast checks rather than from mediaMode. Returns null for names starting with ".".
     */
    private fun processFile(file: File): FileDoc? {
        val isImage = file.isImageFast()
        val isVideo = file.isVideoFast()
        val videoType = file.name.lowercase(Locale.getDefault()).let {
            // If getFileExtension returns null, the concatenation gives the string ".null", which
            // is then tested like any other extension.
            val fileExtension = "." + it.getFileExtension()
            when {
                fileExtension.isImage() -> 1
                fileExtension.isVideo() -> {
                    println("suffix:${fileExtension}")
                    // Example: "Clip.MOV" is lowercased to "clip.mov", so if ".mov" passes isVideo
                    // the mode is 3 rather than 2.
                    if (fileExtension == ".mov")
                        3
                    else
                        2
                }

                else -> 0
            }
        }
        val thumbnailPath: String? = null
        println("thumbnailPath:$thumbnailPath")

        // Callers treat null as "skip this file", which hides names starting with ".".
        if (file.name.startsWith(".")) {
            return null
        }

        // darwable stays null when the name yields no extension, because the let block is skipped.
        return FileDoc(
            file.path, file.name,
            isDir = false,
            darwable = file.name.getFileExtension()?.let { getFileDrawable(it) },
            isImageOrVideo = isImage || isVideo,
            isVideo = isVideo,
            mediaMode = videoType,
            covertPath = thumbnailPath ?: "",
            memorySize = file.length().toFileSizeString(),
            lastModified = file.lastModified(),
            size = file.length(),
            mimeType = file.mimeType()
        )
    }

    /**
     * Builds an entry for a directory (or a file, when called from insertBrowserData). Its count
     * is files plus subfolders from countFilesAndFolders, and its icon is always the default
     * folder icon. Returns null for names starting with ".".
     */
    private fun createFileDoc(file: File): FileDoc? {
        // The count is computed before the hidden-name check, so hidden directories are still
        // walked before they are dropped.
        val (countFilesInDirectory, countSubDirectories) = countFilesAndFolders(file)
        val countFiles = countFilesInDirectory + countSubDirectories

        if (file.name.startsWith(".")) {
            return null
        }

        return FileDoc(
            file.path, file.name,
            isDir = file.isDirectory,
            darwable = getDrawable(R.mipmap.ic_document_default_file),
            countFilesAndFolders = countFiles,
            memorySize = file.length().toFileSizeString(),
            lastModified = file.lastModified(),
            size = file.length(),
            mimeType = file.mimeType()
        )
    }

    /**
     * Unlike processTargetDirectory, this clears fileDocList and posts the copy itself, so it is a
     * complete load for a DocumentFile listing. It relies on basePath already matching the start
     * of each child's URI.
     */
    internal fun processFiles(files: List<DocumentFile>, type: Int) {
        fileDocList.clear()

        for (documentFile in files) {
            val name = documentFile.name
            // A null name cannot be checked for a leading dot, so such children are skipped along
            // with hidden ones.
            if (name == null || name.startsWith(".")) {
                continue
            }
            val isDir = documentFile.isDirectory
            // Example: a URI of basePath + "Download%2Fa.txt" leaves "Download%2Fa.txt", which
            // decodes to "Download/a.txt" and resolves under the SD root. A URI shorter than
            // basePath would make substring throw.
            val uri = documentFile.uri.toString()
            val path = uri.substring(basePath.length).let {
                File(getSdCardDirectoryPath(), URLDecoder.decode(it, "UTF-8")).path
            }
            val memorySize: String = if (!isDir) {
                documentFile.length().toFileSizeString()
            } else ""
            // Each directory costs one more listFiles query, and its count includes hidden
            // children that this method itself skips.
            val countFiles: Int = if (isDir) {
                documentFile.listFiles()?.size ?: 0
            } else {
                0
            }
            val lastModified = documentFile.lastModified()
            val fileExtension = name.getFileExtension()?.lowercase(Locale.getDefault())
            // Unlike processFile, this branch never yields 3, so ".mov" gets 2 if isVideo accepts
            // it. A null extension is tested as ".null".
            val mediaMode = when {
                ".$fileExtension".isImage() -> 1
                ".$fileExtension".isVideo() -> 2
                else -> 0
            }

            val fileDoc = FileDoc()
            fileDoc.mimeType = File(path).mimeType()
            fileDoc.path = path
            fileDoc.name = name
            fileDoc.memorySize = memorySize
            fileDoc.isDir = isDir
            fileDoc.lastModified = lastModified
            fileDoc.size = 0L
            fileDoc.countFilesAndFolders = countFiles
            fileDoc.uri = documentFile.uri.toString()
            fileDoc.documentFile = documentFile
            fileDoc.mediaMode = mediaMode

            // 记录解码后的路径与文档 uri 的对应关系
            MMKVUtil.getInstance().encode(path, documentFile.uri.toString())

            /**set drawable*/
            if (isDir) {
                fileDoc.darwable = getDrawable(R.mipmap.ic_document_default_file)
            } else {
                // index > 0 takes only the text after the last dot, so "a.PDF" becomes "pdf" and
                // gets the unknown icon. A name with no dot keeps whatever darwable FileDoc starts
                // with.
                val index = name.lastIndexOf('.')

                if (index > 0) {
                    fileDoc.darwable =
                        getFileDrawable(
                            name.substring(index + 1).lowercase(Locale.US)
                        )
                }
            }
            fileDocList.add(fileDoc)
        }
        // Posts a copy so that later clears of fileDocList do not reach observers.
        fileLists.postValue(ArrayList(fileDocList))
    }

    /**
     * Loads one directory: from the file system with sort order 0 when rootUri is null, or from
     * the document tree otherwise. When isHideSystem is true, the system-files entry is added
     * before the listing.
     */
    fun listDirs(
        targetDirPath: String = FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH,
        rootUri: DocumentFile? = null,
        isHideSystem: Boolean = false
    ) {
        viewModelScope.launch { listMutex.withLock {
            fileDocList.clear()

            if (isHideSystem) {
                addSystemDirManager()
            }

            withContext(Dispatchers.IO) {
                if (rootUri == null) {
                    processTargetDirectory(targetDirPath, 0)
                } else {
                    // In this branch, processFiles clears fileDocList and posts its own list
                    // through the callback.
                    getExternalStorage(rootUri) { dirs, files ->
                        processFiles(dirs + files, 0)
                    }
                }
            }

            // In the file-system branch, this posts the system entry (if added) followed by the
            // directory contents.
            fileLists.postValue(ArrayList(fileDocList))
        } }
    }

    /**
     * Stores sortType before launching, so a later call without an order reuses it. The default
     * parameter reads the field at call time, so it uses the previous order.
     */
    fun getNewFileLists(
        isExcludeSystemFolders: Boolean = false,
        targetDirPath: String = FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH,
        sortType: Int = this.sortType
    ) {
        this.sortType = sortType
        viewModelScope.launch { listMutex.withLock {
            fileDocList.clear()

            // An empty target posts an empty list and skips the system entries as well.
            if (File(targetDirPath).isEmptyDir()) {
                fileLists.postValue(ArrayList(fileDocList))
            } else {
                if (!isExcludeSystemFolders) {
                    // Without READ_EXTERNAL_STORAGE the album count is 0 and the media store is
                    // not queried.
                    countFilesAndFolders = if (ContextCompat.checkSelfPermission(
                            BaseApplication.appContext,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        0
                    } else {
                        val (pictureTotal, videoTotal) = getMediaCount(BaseApplication.appContext)
                        pictureTotal + videoTotal
                    }

                    fileDocList.add(
                        FileDoc(
                            name = "系统相册",
                            isDir = true,
                            countFilesAndFolders = countFilesAndFolders,
                            darwable = getDrawable(R.mipmap.ic_document_system_ablum)
                        )
                    )
                    // The system-files entry here always shows a count of 0, unlike
                    // addSystemDirManager and processSystemFolders, which walk the SD root.
                    fileDocList.add(
                        FileDoc(
                            getSdCardDirectoryPath(),
                            "系统文件",
                            true,
                            countFilesAndFolders = 0,
                            darwable = getDrawable(R.mipmap.ic_document_system_floder)
                        )
                    )
                }

                // Listing and posting happen on the IO dispatcher; postValue allows posting from a
                // background thread.
                withContext(Dispatchers.IO) {
                    processTargetDirectory(targetDirPath, sortType)
                    fileLists.postValue(ArrayList(fileDocList))
                }
            }
        } }
    }

    /**
     * Like getNewFileLists, but it does not check for an empty directory and builds the system
     * entries through processSystemFolders. That adds the album, system-files and remote entries,
     * with the media query and SD-root walk running on the IO dispatcher.
     */
    fun getFileLists(
        isExcludeSystemFolders: Boolean = false,
        targetDirPath: String = FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH,
        sortType: Int = this.sortType
    ) {
        // Saved before the coroutine starts, so the next load without an explicit order uses this
        // one.
        this.sortType = sortType
        // The list is cleared inside the coroutine before it is refilled.
        viewModelScope.launch { listMutex.withLock {
            fileDocList.clear()
            withContext(Dispatchers.IO) {
                // 添加系统目录
                if (!isExcludeSystemFolders) {
                    processSystemFolders()
                }
                processTargetDirectory(targetDirPath, sortType)
                fileLists.postValue(ArrayList(fileDocList))
            }
        } }
    }

    private suspend fun compressImage(imagePath: String): String = withContext(Dispatchers.IO) {
        val thumbnailImagePath = ""
        thumbnailImagePath
    }
}
