/*
 * Converts between plain paths under shared storage and Storage Access Framework content URIs of
 * the external-storage documents provider, then carries out file operations on DocumentFile
 * objects. uriToPath and pathToUri translate between /storage/... paths and tree or document URIs
 * by handling the URL-encoded colon (%3A) and slash (%2F). The listing helpers turn a tree URI's
 * children into paged FileDoc records. Copy and move methods stream bytes through 1 KB buffers
 * from SAF to a local File, from a local File to SAF, and from SAF to SAF, recursing into folders
 * and picking non-clashing names through FileHelper before writing. Context and ContentResolver
 * come from ActivityManager2's current activity rather than being passed in, and the copy, move,
 * save and create methods catch exceptions, print them and report false.
 */
package com.nortalio.file.core.common.utils.saf

import android.annotation.SuppressLint
import android.content.ContentValues
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.documentfile.provider.DocumentFile
import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.base.utils.DateUtils2
import com.nortalio.file.core.common.ext.fileNameGetExtension
import com.nortalio.file.core.common.ext.fileType
import com.nortalio.file.core.common.ext.toFileSizeString
import com.nortalio.file.core.common.utils.file.helper.FileHelper
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.ui.R
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URLDecoder
import java.util.Locale

object SAFUtils {
    /**
     * Root of primary shared storage as FileHelper reports it; ANDROID_DATA_PATH and
     * ANDROID_OBB_PATH, and so isSafPath and pathToUri, are built on this value.
     */
    val PRIMARY_STORAGE: String = FileHelper.getExternalStorageDirectory()

    val ANDROID_PATH: String = PRIMARY_STORAGE + "/Android"

    val ANDROID_DATA_PATH: String = "$ANDROID_PATH/data"

    val ANDROID_OBB_PATH: String = "$ANDROID_PATH/obb"

    /**
     * Authority and tree segment of the external-storage documents provider; uriToPath returns
     * this prefix itself for any string that does not begin with it.
     */
    val SAF_URI_HEAD_URL: String = "content://com.android.externalstorage.documents/tree/"

    /**
     * Tree URI whose tree id is primary:Android/data, with the colon and slash URL-encoded as %3A
     * and %2F.
     */
    val SAF_ANDROID_DATA_URL: String = SAF_URI_HEAD_URL + "primary%3AAndroid%2Fdata"

    val SAF_ANDROID_OBB_URL: String = SAF_URI_HEAD_URL + "primary%3AAndroid%2Fobb"

    /**
     * Appended to a tree URI to address a document inside it; the document id that follows starts
     * with primary: (encoded) and then the relative path.
     */
    val DOCUMENT_SUFFIX_URL: String = "/document/primary%3A"

    /**
     * Tree URI plus document prefix with an empty document tail; authorizeDocumentTreeUri appends
     * an encoded relative path to it.
     */
    val SAF_ANDROID_DATA: String = "$SAF_ANDROID_DATA_URL$DOCUMENT_SUFFIX_URL"

    val SAF_ANDROID_OBB: String = "$SAF_ANDROID_OBB_URL$DOCUMENT_SUFFIX_URL"

    /**
     * Document inside the data tree whose id names the Android/data folder itself.
     */
    val SAF_ANDROID_DATA_AUTHORIZE: String = "${SAF_ANDROID_DATA}Android%2Fdata"

    val SAF_ANDROID_OBB_AUTHORIZE: String = "${SAF_ANDROID_OBB}Android%2Fobb"

    /**
     * Plain string prefix test, so any path that begins with these characters counts, including a
     * sibling such as Android/database, which also starts with Android/data.
     */
    fun isSafPath(path: String): Boolean {
        return path.startsWith(ANDROID_DATA_PATH) || path.startsWith(ANDROID_OBB_PATH)
    }

    /**
     * Wraps a single document URI; the Context is whatever activity ActivityManager2 reports as
     * current.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun uriToDocumentFile(uri: Uri): DocumentFile? {
        return DocumentFile.fromSingleUri(ActivityManager2.getInstance().currentActivity(), uri)
    }

   /**
    * Wraps a tree URI so that listFiles, createFile and createDirectory can be called on the
    * result.
    */
   @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun uriToDocumentFileDir(uri: Uri): DocumentFile? {
        return DocumentFile.fromTreeUri(ActivityManager2.getInstance().currentActivity(), uri)
    }
    /**
     * Builds a /storage/<volume>/<relative> path from a tree or document URI. Example:
     * .../tree/primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata%2Fcom.x gives volume
     * primary, relative Android/data/com.x and the result /storage/emulated/0/Android/data/com.x.
     */
    fun uriToPath(uriStr: String): String {
        if (!uriStr.startsWith(SAF_URI_HEAD_URL)) return SAF_URI_HEAD_URL

        // The volume id is the text between the tree prefix and the first %3A; a URI with no %3A
        // makes indexOf return -1 and substring throws.
        val volumeId = uriStr.substring(SAF_URI_HEAD_URL.length, uriStr.indexOf("%3A"))
        val documentPrefix = "/document/${volumeId}%3A"

        // A document part wins over the tree id, so the path names the addressed document rather
        // than the tree root; a bare tree URI such as .../tree/primary%3AAndroid%2Fdata falls to
        // the else branch and yields Android/data.
        val relative = if (uriStr.contains(documentPrefix)) {
            uriStr.substring(uriStr.indexOf(documentPrefix) + documentPrefix.length)
                .replace("%2F", "/")
        } else {
            uriStr.substring(uriStr.indexOf("%3A") + 3)
                .replace("%2F", "/")
        }

        // 转换主存储标识
        val storagePrefix = if (volumeId == "primary") { "emulated/0" } else { volumeId }
        // Decoding happens after %2F was already turned into /, so other escapes such as %20
        // become spaces here.
        return URLDecoder.decode("/storage/$storagePrefix/$relative", "UTF-8")
    }

    /**
     * Maps a local path to a SAF URI. For the exact Android/data or Android/obb root, type 1 gives
     * the bare tree URI and any other type adds the document prefix with an empty id; every other
     * path becomes a document under a tree.
     */
    fun pathToUri(path: String,type :Int = 0): Uri {
        println("path:$path")
        // Exact equality only; a trailing slash sends the path to the else branch instead.
        val uri = if (path == ANDROID_DATA_PATH) {
            // 如果是 Android/data 根目录，type 控制是否加 DOCUMENT_SUFFIX_URL
            val uriString = SAF_ANDROID_DATA_URL + if (type != 1) DOCUMENT_SUFFIX_URL else ""
            Uri.parse(uriString)
        } else if (path == ANDROID_OBB_PATH) {
            // 如果是 Android/obb 根目录，type 控制是否加 DOCUMENT_SUFFIX_URL
            val uriString = SAF_ANDROID_OBB_URL + if (type != 1) DOCUMENT_SUFFIX_URL else ""
            Uri.parse(uriString)
        } else {
            // 手动编码路径
            val relativePath = path
                .replace("/storage/emulated/0/", "")
                .replace("/", "%2F")
            // Example: /storage/emulated/0/Android/data/com.x strips to Android/data/com.x, is
            // encoded as Android%2Fdata%2Fcom.x and is appended after the data tree's document
            // prefix. Only the literal /storage/emulated/0/ prefix is stripped; any other prefix
            // is kept with its slashes encoded.
            if (path.startsWith(ANDROID_DATA_PATH)) {
                // Android/data 子路径直接附加 DOCUMENT_SUFFIX_URL
                Uri.parse(SAF_ANDROID_DATA_URL + DOCUMENT_SUFFIX_URL + relativePath)
            } else if (path.startsWith(ANDROID_OBB_PATH)) {
                // Android/obb 子路径直接附加 DOCUMENT_SUFFIX_URL
                Uri.parse(SAF_ANDROID_OBB_URL + DOCUMENT_SUFFIX_URL + relativePath)
            } else {
                // 普通存储路径
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A" + relativePath)
            }
        }

        return uri
    }

    /**
     * Inserts a new MediaStore image row named fileName under the Pictures relative path and
     * copies the document's bytes into it. The RELATIVE_PATH column is defined from API 29 on.
     */
    fun saveImageToGallery(documentFile: DocumentFile, fileName: String): Boolean {
        val context = ActivityManager2.getInstance().currentActivity()
        val resolver = context.contentResolver;

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/YourAlbumName");
        }

        // A null insert result skips the copy and still returns true; only a thrown exception
        // yields false.
        val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (imageUri != null) {
            try {
                val inputStream: InputStream? = context.contentResolver.openInputStream(documentFile.uri)
                val outputStream: OutputStream? = context.contentResolver.openOutputStream(imageUri)
                // If either stream is null the copy body is skipped without error and the method
                // still returns true.
                inputStream?.use { input ->
                    outputStream?.use { output ->
                        val buffer = ByteArray(1024)
                        var read: Int
                        while (input.read(buffer).also { read = it } != -1) {
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return true
    }

    /**
     * Same flow as saveImageToGallery, but with the audio MIME type, the Music relative path and
     * the audio media collection.
     */
    fun saveAudioToLibrary(documentFile: DocumentFile, fileName: String): Boolean {
        val context = ActivityManager2.getInstance().currentActivity()
        val resolver = context.contentResolver;

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/YourAlbumName");
        }

        val imageUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (imageUri != null) {
            try {
                val inputStream: InputStream? = context.contentResolver.openInputStream(documentFile.uri)
                val outputStream: OutputStream? = context.contentResolver.openOutputStream(imageUri)
                inputStream?.use { input ->
                    outputStream?.use { output ->
                        val buffer = ByteArray(1024)
                        var read: Int
                        while (input.read(buffer).also { read = it } != -1) {
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return true
    }

    /**
     * Same flow as saveImageToGallery, but with the video MIME type, the Movies relative path and
     * the video media collection.
     */
    fun saveVideoToGallery(documentFile: DocumentFile, fileName: String): Boolean {
        val context = ActivityManager2.getInstance().currentActivity()
        val resolver = context.contentResolver;

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/YourAlbumName");
        }

        val imageUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (imageUri != null) {
            try {
                val inputStream: InputStream? = context.contentResolver.openInputStream(documentFile.uri)
                val outputStream: OutputStream? = context.contentResolver.openOutputStream(imageUri)
                inputStream?.use { input ->
                    outputStream?.use { output ->
                        val buffer = ByteArray(1024)
                        var read: Int
                        while (input.read(buffer).also { read = it } != -1) {
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return true
    }

    /**
     * Creates an empty document in the folder with the wildcard MIME type; true only when the
     * provider returns the new DocumentFile.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun createFileInDocumentFolder(
        documentFolder: DocumentFile,
        fileName: String
    ): Boolean {

        try {
            // 创建文件
            val newFile = documentFolder.createFile("*/*", fileName)
            if (newFile != null) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Type 0 selects the Android/data document base and any other value selects Android/obb. The
     * path has /storage/emulated/0/ removed and its slashes encoded, e.g.
     * /storage/emulated/0/Android/data/com.x becomes ...%3AAndroid%2Fdata%2Fcom.x.
     */
    fun authorizeDocumentTreeUri(path: String,type: Int = 0): Uri {
        println("authorizeDocumentTreeUri.path:${path}")
        val assurePath = "${if(type == 0) SAF_ANDROID_DATA else SAF_ANDROID_OBB}${path.replace("/storage/emulated/0/", "").replace("/", "%2F")}"
        return Uri.parse(assurePath)
    }

    /**
     * Picks an icon by extension, lowercased with Locale.ROOT so that JPG and jpg match alike; md
     * and text share one icon and anything unlisted gets the unknown icon.
     */
    private fun getFileDrawable(fileExtension: String): Drawable? {
       return when (fileExtension.lowercase(Locale.ROOT)) {
            "txt" -> getDrawable(R.mipmap.ic_document_txt)
            "jpg" -> getDrawable(R.mipmap.ic_document_jpg)
            "gif" -> getDrawable(R.mipmap.ic_document_gif)
            "png" -> getDrawable(R.mipmap.ic_document_png)
            "zip" -> getDrawable(R.mipmap.ic_document_zip)
            "rar" -> getDrawable(R.mipmap.ic_document_rar)
            "mp3" -> getDrawable(R.mipmap.ic_document_mp3)
            "ttf" -> getDrawable(R.mipmap.ic_document_ttf)
            "mov" -> getDrawable(R.mipmap.ic_document_mov)
            "mp4" -> getDrawable(R.mipmap.ic_document_mp4)
            "md", "text" -> getDrawable(R.mipmap.ic_document_md)
            "apk" -> getDrawable(R.mipmap.ic_document_apk)
            "con" -> getDrawable(R.mipmap.ic_document_con)
            "7z" -> getDrawable(R.mipmap.ic_document_7z)
            else -> getDrawable(R.mipmap.ic_document_unknown)
        }
    }

    /**
     * Lists the children of a tree URI and maps one page of them to FileDoc. page is 1-based: page
     * 3 with pageSize 20 over 45 children takes subList(40, 45).
     */
    @RequiresApi(Build.VERSION_CODES.S)
    @SuppressLint("Recycle")
    fun documentFileToLocalFileDoc(uri: Uri, page: Int = 1, pageSize: Int = 20): MutableList<FileDoc> {
        val folderContents = getFolderContentsIfDirectory(uri)
        // A non-directory, an unresolvable URI and an empty folder all return an empty list.
        if (folderContents.isNullOrEmpty()) return mutableListOf()
        // The end index is clamped to the size but the start is not, so page 0 or a page past the
        // end (page 4 of 45 at size 20 starts at 60) makes subList throw.
        val pagedList = folderContents.subList((page-1)*pageSize, minOf(page*pageSize, folderContents.size))
       return pagedList.map { file ->
            // 提取文件路径
            val path = uriToPath(file.uri.toString())
            val name = file.name ?: ""
            // 获取文件大小
            val size = if (file.isFile) file.length() else 0L
            // 获取格式化后的文件大小字符串
            val memorySize = if (file.isFile) size.toFileSizeString() else ""
            // 获取文件的 URI 字符串
            val uriPath = file.uri.toString()
            // 判断是否为目录
            val isDir = file.isDirectory
            // 获取最后修改时间
            val lastModified = file.lastModified()
            // 获取格式化后的时间字符串
            val time = DateUtils2.formatMillis(lastModified, "yyyy-MM-dd HH:mm")

            val fileExtension = name?.fileNameGetExtension()
            // 获取文件的图标
            val darwable = if (isDir) getDrawable(R.mipmap.ic_document_default_file) else {
                getFileDrawable(fileExtension ?: "")
            }
            // 如果是目录，统计其中的文件和文件夹数量
            val countFilesAndFolders = if (isDir) {
                file.listFiles().size
            } else {
                0
            }
            // fileType codes 4 and 5 map to media modes 1 and 2 and every other code maps to 0;
            // the DocumentFile is kept on the record for later operations.
            val fileType = name?.fileType()
            // 媒体模式：4 对应 1，5 对应 2，其余为 0
            val type = when (fileType) {
                4 -> 1
                5 -> 2
                else -> 0
            }
            FileDoc().apply {
                this.path = path;
                this.name = name
                this.isDir = isDir
                this.size = size
                this.memorySize = memorySize
                this.lastModified = lastModified
                this.time = time
                this.uri = uriPath
                this.darwable = darwable
                this.countFilesAndFolders = countFilesAndFolders
                this.documentFile = file
                this.mediaMode = type
                // Every record built here gets type 6.
                this.type = 6
            }
        }.toMutableList()
    }

    /**
     * From API 30 on, the string is parsed as a tree URI and used only when the app holds
     * all-files access, otherwise null; below API 30 the same string is treated as a plain file
     * path.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun getDocumentFileFromPath(path: String?): DocumentFile? {
        val context = ActivityManager2.getInstance().currentActivity()
        val uri = Uri.parse(path)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                DocumentFile.fromTreeUri(context, uri)
            } else {
                null
            }
        } else {
            return DocumentFile.fromFile(File(path))
        }
    }

    /**
     * Returns the provider's delete result; the file is not otherwise checked.
     */
    fun delete(documentFile: DocumentFile): Boolean {
        return documentFile.delete()
    }

    /**
     * Falls back to application/octet-stream when the resolver cannot report a type.
     */
    fun getMimeType(uri: Uri): String {
        val context = ActivityManager2.getInstance().currentActivity()
        val contentResolver = context.contentResolver
        return contentResolver.getType(uri) ?: "application/octet-stream"
    }

    // 复制文件方法
    fun copyDocumentFile(
        documentFile: DocumentFile,
        destinationDir: File,
        onNewNameCallBack: ((String) -> Unit)?
    ): Boolean {
        try {
            val context = ActivityManager2.getInstance().currentActivity()
            val contentResolver = context.contentResolver

            // 获取源文件的 InputStream
            val inputStream = contentResolver.openInputStream(documentFile.uri) ?: return true

            inputStream.use {
                // 生成唯一的文件名
                val newFileName = FileHelper.generateUniqueFileName(destinationDir.path, documentFile.name ?: "unnamed_folder")

                // 获取目标文件的 OutputStream
                val outputFile = File(destinationDir, newFileName)
                // The generated name should not exist; if it does, that file is removed so the
                // stream starts from an empty file.
                if (outputFile.exists()) {
                    outputFile.delete() // 如果目标文件已存在，先删除
                }
                FileOutputStream(outputFile).use { outputStream ->
                    // 复制数据
                    val buffer = ByteArray(1024)
                    var length: Int
                    while (it.read(buffer).also { length = it } != -1) {
                        outputStream.write(buffer, 0, length)
                    }

                    // The callback fires once all bytes are written, before the flush and close at
                    // the end of use.
                    onNewNameCallBack?.invoke(newFileName)
                    // 刷新并关闭流
                    outputStream.flush()
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
    // 复制文件夹方法
    fun copyDocumentFileToDirectory(
        documentFile: DocumentFile,
        destinationDir: File,
        onNewNameCallBack: ((String) -> Unit)?
    ): Boolean {
        try {
            if (documentFile.isDirectory) {
                // 如果是文件夹，递归复制其内容到目标文件夹
                // 生成唯一的文件夹名称
                val newFileName = FileHelper.generateUniqueFolderName(destinationDir.path, documentFile.name ?: "unnamed_folder")
                val targetDir = File(destinationDir, newFileName)
                // The callback runs only when the chosen folder is actually created here; an
                // existing folder of that name is reused without a callback.
                if (!targetDir.exists()) {
                    onNewNameCallBack?.invoke(newFileName)
                    targetDir.mkdirs() // 如果目标文件夹不存在，创建它
                }

                // 递归复制文件夹中的每个文件
                for (file in documentFile.listFiles()) {
                    if (file.isDirectory) {
                        copyDocumentFileToDirectory(file, targetDir, onNewNameCallBack)
                    } else {
                        copyDocumentFile(file, targetDir, onNewNameCallBack)
                    }
                }
            } else {
                // 如果是一个文件，直接复制该文件
                copyDocumentFile(documentFile, destinationDir, onNewNameCallBack)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    // 移动文件到本地文件夹
    fun moveDocumentFile(
        documentFile: DocumentFile,
        destinationDir: File,
        onNewNameCallBack: ((String) -> Unit)? = null
    ): Boolean {
        try {
            val context = ActivityManager2.getInstance().currentActivity()
            val contentResolver = context.contentResolver

            // 获取源文件的 InputStream
            val inputStream = contentResolver.openInputStream(documentFile.uri)

            // 生成唯一的文件名
            val newFileName = FileHelper.generateUniqueFileName(destinationDir.path, documentFile.name ?: "unnamed_folder")

            // 如果 inputStream 不为 null，则执行复制操作
            inputStream?.use { input ->
                // 获取目标文件的 OutputStream
                val outputFile = File(destinationDir, newFileName)
                if (outputFile.exists()) {
                    outputFile.delete() // 如果目标文件已存在，先删除
                }
                FileOutputStream(outputFile).use { outputStream ->
                    // 复制数据
                    val buffer = ByteArray(1024)
                    var length: Int
                    while (input.read(buffer).also { length = it } != -1) {
                        outputStream.write(buffer, 0, length)
                    }

                    // 刷新并关闭流
                    outputStream.flush()
                }
            }

            // 提供回调，返回新文件名
            onNewNameCallBack?.invoke(newFileName)

            // 删除源文件
            return documentFile.delete()
        } catch (e: Exception) {
            // 捕获异常
            e.printStackTrace()
            return false
        }
    }

    // 移动文件夹到本地目录
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun moveDocumentFileToDirectory(
        documentFile: DocumentFile,
        destinationDir: File,
        onNewNameCallBack: ((String) -> Unit)? = null
    ): Boolean {
        try {
            if (documentFile.isDirectory) {
                // 生成唯一的文件夹名称
                val newFileName = FileHelper.generateUniqueFolderName(destinationDir.path, documentFile.name ?: "unnamed_folder")

                // 如果是文件夹，递归移动其内容到目标文件夹
                val targetDir = File(destinationDir, newFileName)
                if (!targetDir.exists()) {
                    targetDir.mkdirs() // 如果目标文件夹不存在，创建它
                }

                // 递归移动文件夹中的每个文件
              val subFiles = documentFile.listFiles()
                // The source folder is deleted only when every child reported success; && stops
                // before delete otherwise and false is returned.
                var allMoved = true
                for (file in subFiles) {
                    if (file.isDirectory) {
                        if (!moveDocumentFileToDirectory(file, targetDir)) allMoved = false
                    } else {
                        if (!moveDocumentFile(file, targetDir)) allMoved = false
                    }
                }

                // 删除源文件夹
                onNewNameCallBack?.invoke(newFileName)
                return allMoved && documentFile.delete()
            } else {
                // 如果是一个文件，直接移动该文件
                return moveDocumentFile(documentFile, destinationDir,onNewNameCallBack)
            }
        } catch (e: Exception) {
            // 捕获异常
            e.printStackTrace()
            return false
        }
    }

    // 移动文件或文件夹到 SAF 目录
    fun moveDocumentFile(
        source: DocumentFile,
        targetDirectory: DocumentFile,
        onNewNameCallBack: ((String) -> Unit)? = null
    ): Boolean {
        try {
            if (source.isDirectory) {
                // 如果是目录，递归移动目录内容
                val newDirectoryName = source.name ?: return false
                val uniqueDirectoryName =
                    FileHelper.getUniqueFileName(targetDirectory.uri, newDirectoryName)
                val newDirectory = targetDirectory.createDirectory(uniqueDirectoryName)
                    ?: return false
                onNewNameCallBack?.invoke(uniqueDirectoryName)
                // 遍历目录中的文件
                var allMoved = true
                // Children are moved recursively without the callback; any failure returns false
                // before the source folder is deleted.
                source.listFiles().forEach { file ->
                    if (!moveDocumentFile(file, newDirectory)) allMoved = false
                }
                if (!allMoved) return false
                // 删除源目录
                source.delete()
            } else {
                // 如果是文件，移动文件
                val newFileName = source.name ?: return false
                val uniqueFileName = FileHelper.getUniqueFileName(targetDirectory.uri, newFileName)
                val contentResolver = ActivityManager2.getInstance().currentActivity().contentResolver

                // 创建目标文件
                val targetFile =
                    targetDirectory.createFile("*/*", uniqueFileName) ?: return false

                // The target file already exists at this point, and the output is opened before
                // the input; either missing stream returns false.
                val outputStream: OutputStream = contentResolver.openOutputStream(targetFile.uri) ?: return false
                val inputStream: InputStream = contentResolver.openInputStream(source.uri) ?: return false

                inputStream.use { input ->
                    outputStream.use { output ->
                        val buffer = ByteArray(1024)
                        var bytesRead: Int
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            output.write(buffer, 0, bytesRead)
                        }
                        output.flush()
                    }
                }
                // The callback fires after both streams are closed, and the source is deleted
                // after that with its result not checked.
                onNewNameCallBack?.invoke(uniqueFileName)
                // 删除源文件
                source.delete()
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Returns 1 for a directory, 2 for a document with a MIME type, 3 when no type is known or the
     * URI is not a document URI, and 4 when anything throws.
     */
    fun getFileType(uri: Uri): Int {
        return try {
            val context = ActivityManager2.getInstance().currentActivity()
            val contentResolver = context.contentResolver

            if (DocumentsContract.isDocumentUri(context, uri)) {
                DocumentsContract.getDocumentId(uri)
                val mimeType = contentResolver.getType(uri)
                // 检查 MIME 类型来判断是否为目录
                if (mimeType?.startsWith(DocumentsContract.Document.MIME_TYPE_DIR) == true) {
                    // 这是一个文件夹
                    1
                } else if (mimeType != null) {
                    // 这是一个文件，有有效的 MIME 类型
                    2
                } else {
                    // 无法识别文件类型
                    3
                }
            } else {
                // 不是 DocumentsContract 管理的文件或文件夹
                3
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 捕获异常，返回错误类型
            4
        }
    }

        /**
         * Returns the tree's children, or null when the URI does not resolve to a directory; an
         * empty folder gives an empty list, not null.
         */
        fun getFolderContentsIfDirectory(uri: Uri): List<DocumentFile>? {
            val context = ActivityManager2.getInstance().currentActivity()
            // 获取 DocumentFile
            val documentFile = DocumentFile.fromTreeUri(context, uri)

            // 检查 DocumentFile 是否为目录
            if (documentFile != null && documentFile.isDirectory) {
                // 获取目录下的所有文件和文件夹
               return documentFile.listFiles().toList()

            }

            // 如果不是目录或者 DocumentFile 为 null，返回 null
            return null
        }

        /**
         * Null for a non-directory; otherwise the folder is listed a second time by
         * documentFileToLocalFileDoc, page 1 of size 100, so at most 100 entries come back.
         */
        @RequiresApi(Build.VERSION_CODES.S)
        fun getLocalFiles(uri: Uri): List<FileDoc>? {
            val documentFiles = getFolderContentsIfDirectory(uri)
            return if (documentFiles != null) {
                 documentFileToLocalFileDoc(uri,1,100)
            } else {
               null
            }
        }

    /**
     * Copies a local file or folder tree into a SAF folder, choosing names with
     * FileHelper.getUniqueFileName against the target's URI.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun copyLocalFileToDocumentFile(
        localFile: File,
        documentFile: DocumentFile,
        onNewNameCallBack: ((String) -> Unit)?
    ): Boolean {
        return try {
            if (localFile.isDirectory) {
                // 生成唯一的文件夹名称
                val newFolderName = FileHelper.getUniqueFileName(documentFile.uri, localFile.name)
                // 如果是目录，递归处理目录中的文件
                val targetDirectory = documentFile.createDirectory(newFolderName) ?: return false
                onNewNameCallBack?.invoke(newFolderName)
                // Children get a null callback and their results are ignored; listFiles returning
                // null (unreadable folder) copies nothing and the call still returns true.
                localFile.listFiles()?.forEach { file ->
                    // 递归处理每个文件或子目录
                    copyLocalFileToDocumentFile(file, targetDirectory, null)
                }
            } else {
                println("复制文件~")
                // 如果是文件，执行复制
                val context = ActivityManager2.getInstance().currentActivity()
                val contentResolver = context.contentResolver

                // 生成唯一的文件名
                val newFileName = FileHelper.getUniqueFileName(documentFile.uri, localFile.name)

                // 创建目标文件
                val targetFile = documentFile.createFile("*/*", newFileName) ?: return false

                // The target document is created before the output is opened; a null stream
                // returns false at this point.
                val outputStream: OutputStream = contentResolver.openOutputStream(targetFile.uri) ?: return false
                // 使用 FileInputStream 读取本地文件内容并写入到目标文件
                localFile.inputStream().use { fileInputStream ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int

                    // 将数据写入到 documentFile（SAF 文件夹）
                    while (fileInputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }

                    outputStream.flush()
                }

                // 关闭流
                outputStream.close()
                onNewNameCallBack?.invoke(newFileName)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Copies a SAF document or folder tree into another SAF folder; for folders only the top-level
     * name reaches the callback, and the children's results are ignored.
     */
    fun copyDocumentFileToDocumentFile(
        source: DocumentFile,
        targetDirectory: DocumentFile,
        onNewNameCallBack: ((String) -> Unit)?
    ): Boolean {
        try {
            if (source.isDirectory) {
                // 如果是目录，递归复制目录内容
                val newDirectoryName = source.name ?: return false // 获取源目录名
                val uniqueDirectoryName =
                    FileHelper.getUniqueFileName(targetDirectory.uri, newDirectoryName)
                val newDirectory = targetDirectory.createDirectory(uniqueDirectoryName)
                    ?: return false
                onNewNameCallBack?.invoke(uniqueDirectoryName)
                // 遍历目录中的文件
                source.listFiles().forEach { file ->
                    copyDocumentFileToDocumentFile(file, newDirectory, null)
                }
            } else {
                // 如果是文件，复制文件
                val newFileName = source.name ?: return false // 获取源文件名
                val uniqueFileName = FileHelper.getUniqueFileName(targetDirectory.uri, newFileName)
                val contentResolver = ActivityManager2.getInstance().currentActivity().contentResolver

                // 创建目标文件
                val targetFile =
                    targetDirectory.createFile("*/*", uniqueFileName) ?: return false // MIME 类型为任意类型

                val outputStream: OutputStream = contentResolver.openOutputStream(targetFile.uri) ?: return false
                val inputStream: InputStream? = contentResolver.openInputStream(source.uri)

                // When openInputStream returned null, input!! throws a NullPointerException, which
                // the catch below turns into false.
                inputStream.use { input ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    while (input!!.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                    outputStream.flush()
                }
                onNewNameCallBack?.invoke(uniqueFileName)
                outputStream.close()
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Moves a local file or folder tree into a SAF folder: the bytes are copied first and the
     * local source removed afterwards.
     */
    fun moveLocalFileToDocumentFile(
        localFile: File,
        documentFile: DocumentFile,
        onNewNameCallBack: ((String) -> Unit)? = null
    ): Boolean {
        return try {
            if (localFile.isDirectory) {
                // 生成唯一的文件夹名称
                val newFolderName = FileHelper.getUniqueFileName(documentFile.uri, localFile.name)
                // 如果是目录，递归处理目录中的文件
                val targetDirectory = documentFile.createDirectory(newFolderName) ?: return false
                onNewNameCallBack?.invoke(newFolderName)
                // Only the top-level folder name reaches the callback. The local tree is removed
                // only after every child has been moved.
                var allMoved = true
                localFile.listFiles()?.forEach { file ->
                    // 递归处理每个文件或子目录
                    if (!moveLocalFileToDocumentFile(file, targetDirectory, null)) allMoved = false
                }
                if (!allMoved) return false
                // 删除原始目录
                localFile.deleteRecursively()
            } else {
                // The local file is deleted only after its bytes are written and the output is
                // closed; any exception before that leaves it in place.
                println("移动文件~")

                val context = ActivityManager2.getInstance().currentActivity()
                val contentResolver = context.contentResolver

                // 生成唯一的文件名
                val newFileName = FileHelper.getUniqueFileName(documentFile.uri, localFile.name)
                // 创建目标文件
                val targetFile = documentFile.createFile("*/*", newFileName) ?: return false

                val outputStream: OutputStream = contentResolver.openOutputStream(targetFile.uri) ?: return false
                // 使用 FileInputStream 读取本地文件内容并写入到目标文件
                localFile.inputStream().use { fileInputStream ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int

                    // 将数据写入到 documentFile（SAF 文件夹）
                    while (fileInputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }

                    outputStream.flush()
                }

                // 关闭流
                outputStream.close()

                // 提供回调，返回新文件名
                onNewNameCallBack?.invoke(newFileName)
                // 删除原始文件
               localFile.delete()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Creates a subfolder named exactly dirName, with no uniqueness step; the isDirectory value is
     * only printed.
     */
    fun createDirectory(
        documentFile : DocumentFile,
        dirName: String
    ): Boolean {
        try {
            // 检查 uri 是否是一个目录
            val isDir = documentFile.isDirectory
            println("创建文件夹:$isDir;uri:${documentFile.uri}")
            // 如果是目录，继续创建文件夹
            val newDir = documentFile.createDirectory(dirName)
            // 如果创建成功，返回
            return if (newDir != null) {
                println("新文件夹创建成功: ${newDir.name}")
                true
            } else {
                println("创建文件夹失败")
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Renames to a name made unique within the parent folder; a document with no known parent
     * returns false.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun renameDocumentFile(documentFile: DocumentFile, name: String,
                           onNewNameCallBack: ((String) -> Unit)?): Boolean {
        try {
            val parentFile = documentFile.parentFile
            if(parentFile == null){
                println("No parent file")
                return false
            }
            println("Parent file: ${parentFile.name}")
            val uniqueFileName = FileHelper.getUniqueFileName(parentFile.uri, name)
            // The callback receives the new name before renameTo runs, so it fires even when the
            // rename fails.
            onNewNameCallBack?.invoke(uniqueFileName)
           return documentFile.renameTo(uniqueFileName)
        }catch (e : Exception){
            e.printStackTrace()
        }
        return false
    }

    /**
     * Creates an empty document with the text/plain MIME type; the provider decides the final
     * display name, which is printed on success.
     */
    fun createTextFile(
        documentFile : DocumentFile,
        fileName: String
    ): Boolean {
        try {
            // 创建文件
            val newFile = documentFile.createFile("text/plain", fileName)
            // 如果创建成功，返回文件
            return if (newFile != null) {
                println("新文件创建成功: ${newFile.name}")
                true
            } else {
                println("创建文件失败")
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
