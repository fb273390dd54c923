/*
 * Storage Access Framework helpers built on DocumentFile and ContentResolver: they copy, move and
 * delete folder trees, build tree URIs from file paths, look up MIME types, and turn listed
 * documents into FileDoc entries with icons. Moving a folder runs moveDirectory, then moveFile,
 * then the DocumentFile copyFile, and deletes the source through deleteFileOrDirectory only after
 * the copy succeeds. copyFolder instead copies the contents of one existing folder into another
 * through the Uri-based copyFile. processFiles shares the module-level fileDocList and records
 * each path-to-URI pair in MMKV.
 */
package com.nortalio.file.core.common.ext

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import androidx.documentfile.provider.DocumentFile

import com.nortalio.file.core.base.ext.getDrawable
import com.nortalio.file.core.base.ext.getSdCardDirectoryPath
import com.nortalio.file.core.base.ext.removeFileExtension
import com.nortalio.file.core.base.utils.MMKVUtil
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.ui.R

import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLDecoder
import java.util.Locale

/**
 * processFiles clears and refills this same list on every call and returns it, so a list returned
 * by an earlier call changes when processFiles runs again.
 */
private var fileDocList: ArrayList<FileDoc> = arrayListOf()
/**
 * processFiles appends "/document/", OTGPartition and "%3A" to this to get the prefix it cuts off
 * the front of each document URI.
 */
val OTGTreeUri = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"
val OTGPartition = "primary"
// 递归复制文件夹及其所有内容
fun copyDirectory(context: Context, sourceDir: DocumentFile, destinationDir: DocumentFile,newDirectoryName: String): Boolean {
    val newFile = destinationDir.createDirectory(newDirectoryName)
    val files = sourceDir.listFiles()
    for (file in files) {
        if (file.isDirectory) {
            if (newFile != null) {
                copyDirectory(context, file, newFile,file.name!!)
            }
        } else {
            if (newFile != null) {
                copyFile(context, file, newFile,file.name!!)
            }
        }
    }
    return true
}
// 1. 复制整个目录及其内容
fun Context.copyDirectoryContents(sourceUri: Uri, destinationUri: Uri) {
    val sourceDoc = getDocumentFile(sourceUri)
    val destinationDoc = getDocumentFile(destinationUri)

    if (sourceDoc != null && destinationDoc != null && sourceDoc.isDirectory && destinationDoc.isDirectory) {
        copyFolder(sourceDoc, destinationDoc)
    }
}
/**
 * Copies bytes from one content URI to another with a 1024-byte buffer; use closes both streams.
 * The result is false when either stream is null or an exception is thrown.
 */
fun Context.copyFile(sourceUri: Uri, destinationUri: Uri) :Boolean{
    try {
        contentResolver.openInputStream(sourceUri).use { inputStream ->
            if (inputStream == null) return false
            val outputStream = contentResolver.openOutputStream(destinationUri)
            outputStream.use {
                if (it == null) return false
                inputStream.copyTo(it, 1024)
                return true
            }
        }

    } catch (e: Exception) {
        "Error copying file: $e"
        return false
    }
}



/**
 * Unlike copyDirectory, this makes no new top folder: the children go straight into
 * destinationDir, and each file keeps its full name and the source MIME type.
 */
fun Context.copyFolder(sourceDir: DocumentFile, destinationDir: DocumentFile) {

    for (file in sourceDir.listFiles()) {
        if (file.isDirectory) {
            // A subfolder has no type: it is created under its name and copied in the same way.
            file.name?.let { destinationDir.createDirectory(it) }?.let { copyFolder(file, it) }
            continue
        }
        // Files whose type or name is null are not created or copied.
        val newFile = file.type?.let { mimeType -> file.name?.let { name -> destinationDir.createFile(mimeType, name) } }
        newFile?.let { copyFile(file.uri, it.uri) }
    }
}
fun createDirectory(context: Context, parentUri: Uri, directoryName: String): DocumentFile? {
    val parentDir = DocumentFile.fromTreeUri(context, parentUri)
    return parentDir?.createDirectory(directoryName)
}
/**
 * @param parentUri 父目录的 URI
 * @param displayName 要创建的文件或目录的名称
 * @param isDirectory 是否创建目录
 * @return 新创建的文件或目录的 URI，如果创建失败则返回 null
 */
fun Context.createFileOrDirectory(parentUri: Uri, displayName: String, isDirectory: Boolean): Uri? {
    val contentResolver = contentResolver
    // Files get a type from their extension, falling back to application/octet-stream, so a type
    // value is always put into the values.
    val mimeType = if (isDirectory) DocumentsContract.Document.MIME_TYPE_DIR else getMimeType(displayName)

    val values = ContentValues().apply {
        put(DocumentsContract.Document.COLUMN_DISPLAY_NAME, displayName)
        put(DocumentsContract.Document.COLUMN_MIME_TYPE, mimeType)
    }

    // The result is the inserted row's URI, or null when the provider creates nothing.
    return contentResolver.insert(parentUri, values)
}

fun createFolder(context: Context, folderName: String, rootUri: String): Boolean {
    val rootDir = DocumentFile.fromTreeUri(context, Uri.parse(rootUri))

    // 创建子文件夹
    val newFolder = rootDir?.createDirectory(folderName)
    // Success needs a non-null result that, checked again after creation, exists and is a
    // directory.
    return newFolder != null && newFolder.exists() && newFolder.isDirectory
}
private fun createGalleryFile(context: Context, fileName: String): File {
    // The file sits in the public Pictures directory under the given name; saveToGallery's
    // FileOutputStream overwrites any file already there.
    val galleryDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    return File(galleryDir, fileName)
}
fun deleteFileOrDirectory(context: Context, fileOrDirectory: DocumentFile): Boolean {
    // Deletes depth-first: children go before their folder, because a folder's delete works on an
    // emptied tree. Child results are ignored, and only the final delete decides the result. A
    // missing entry gives false.
    if (fileOrDirectory.exists()) {
        if (fileOrDirectory.isDirectory) {
            for (file in fileOrDirectory.listFiles()) {
                deleteFileOrDirectory(context, file)
            }
        }
        return fileOrDirectory.delete()
    }
    return false
}
fun Context.getAndroidDataDirectory(): Uri {
    val androidUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Android 10 及以上版本使用 MediaStore
        MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
    } else {
        // Android 9 及以下版本
        Uri.fromFile(Environment.getExternalStorageDirectory())
    }

    // Tries to create "Android" and then "Data" inside it; each step falls back to the previous
    // URI when creation returns null, so the deepest URI created is returned.
    val dataUri = createFileOrDirectory(androidUri, "Android", true)
    val obbUri = createFileOrDirectory(dataUri ?: androidUri, "Data", true)
    return obbUri ?: dataUri ?: androidUri
}

fun Context.getDocumentFile(uri: Uri): DocumentFile? {
    return DocumentFile.fromTreeUri(this, uri)
}

fun getDocumentFileFromFile(context: Context, file: File): DocumentFile? {
    return DocumentFile.fromFile(file)
}
//如果文件在外部存储器上，请从文件中获取文档文件,File 对象的 fromFile 方法是目前最简单的方式。
fun getDocumentFileFromPath(context: Context, filePath: String): DocumentFile? {
    val file = File(filePath)
    // A file counts as external only when its absolute path starts with the external storage root
    // path; anything else gives null.
    return if (isOnExternalStorage(file, context)) {
        DocumentFile.fromFile(file)
    } else {
        null
    }
}
fun getFileDrawable(fileExtension: String): Drawable? {
    // Lowercasing with Locale.ROOT lets "PNG" and "png" match the same case regardless of the
    // device locale; unlisted extensions get the unknown icon.
    when (fileExtension.lowercase(Locale.ROOT)) {
        //文件压缩包
        "7z" -> return getDrawable(R.mipmap.ic_document_7z)
        "rar" -> return getDrawable(R.mipmap.ic_document_rar)
        "zip" -> return getDrawable(R.mipmap.ic_document_zip)
        //音视频mp4
        "mp4" -> return getDrawable(R.mipmap.ic_document_mp4)
        "mp3" -> return getDrawable(R.mipmap.ic_document_mp3)
        "gif" -> return getDrawable(R.mipmap.ic_document_gif)
        //图片
        "png" -> return getDrawable(R.mipmap.ic_document_png)
        "jpg" -> return getDrawable(R.mipmap.ic_document_jpg)
        //Markdown文件
        "md", "text" -> return getDrawable(R.mipmap.ic_document_md)
        "ttf" -> return getDrawable(R.mipmap.ic_document_ttf)
        "con" -> return getDrawable(R.mipmap.ic_document_con)
        "txt" -> return getDrawable(R.mipmap.ic_document_txt)
        else -> return getDrawable(R.mipmap.ic_document_unknown)
    }
}

// 根据文件路径生成 Tree URI
fun getFileTreeUri(context: Context, filePath: String): Uri? {
    val file = File(filePath)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // A volume matches when the file's absolute path starts with the second path segment of
        // that volume's Files content URI. The rest of the path after that segment and one
        // separator is encoded and placed after the volume name.
        val volumeNames = MediaStore.getExternalVolumeNames(context)
        for (volumeName in volumeNames) {
            val contentUri =
                MediaStore.Files.getContentUri(volumeName)
            if (file.absolutePath.startsWith(contentUri.pathSegments[1])) {
                // 根据文件路径构建树URI
                val relativePath =
                    file.absolutePath.substring(contentUri.pathSegments[1].length + 1)
                return DocumentsContract.buildDocumentUri(
                    "com.android.externalstorage.documents",
                    "tree/$volumeName%3A${Uri.encode(relativePath)}"
                )
            }
        }
    } else {
        // Android 9 及以下版本: the tree's "primary:" path is relative to the storage root
        val primaryExternalStorageDirs = arrayOf(Environment.getExternalStorageDirectory())
        for (dir in primaryExternalStorageDirs) {
            // Example: root /storage/emulated/0 and file /storage/emulated/0/Download/a.txt give
            // relativePath Download/a.txt, which Uri.encode turns into Download%2Fa.txt. No
            // matching root gives null.
            if (file.absolutePath.startsWith(dir.absolutePath)) {
                // 根据文件路径构建树URI
                val relativePath = file.absolutePath.substring(dir.absolutePath.length + 1)
                return Uri.parse("content://com.android.externalstorage.documents/tree/primary%3A${Uri.encode(relativePath)}")
            }
        }
    }

    return null
}
fun getInputStreamFromDocumentFile(context: Context, documentUri: Uri?): InputStream? {
    val contentResolver: ContentResolver = context.contentResolver
    var inputStream: InputStream? = null
    var parcelFileDescriptor: ParcelFileDescriptor? = null

    try {
        // documentUri must be non-null: the !! throws NullPointerException, which the IOException
        // catch does not handle.
        parcelFileDescriptor = contentResolver.openFileDescriptor(documentUri!!, "r")
        if (parcelFileDescriptor != null) {
            val fileDescriptor: FileDescriptor = parcelFileDescriptor.fileDescriptor
            inputStream = FileInputStream(fileDescriptor)
            // The returned stream closes the ParcelFileDescriptor when it is closed, so the caller
            // owns it and must close it. An IOException or a null descriptor gives null.
            return ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor)
        }
    } catch (e: IOException) {
        e.printStackTrace()

    }

    return null
}
// 扩展函数：获取本地文件的 MIME 类型
fun Uri.getMimeType(context: Context): String? {
    // Content URIs ask their provider for the type. Other URIs use the extension taken from the
    // URI string, lowercased, and give null when the extension is unknown.
    return if (scheme == ContentResolver.SCHEME_CONTENT) {
        val contentResolver = context.contentResolver
        contentResolver.getType(this)
    } else {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(this.toString())
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension?.lowercase(Locale.getDefault()))
    }
}
fun isImageFile(documentFile: DocumentFile): Boolean {
    // Only the name's extension decides, not the provider's type. Example: "a.JPG" gives "jpg",
    // then image/jpeg, so the result is true.
    val mimeType = getMimeType(documentFile)
    return mimeType?.startsWith("image") == true
}

private fun isOnExternalStorage(file: File, context: Context): Boolean {
    return file.absolutePath.startsWith(Environment.getExternalStorageDirectory().absolutePath)
}

fun DocumentFile.isReadable(): Boolean {
    return this.exists() && this.canRead()
}

fun isVideoFile(documentFile: DocumentFile): Boolean {
    val mimeType = getMimeType(documentFile)
    return mimeType?.startsWith("video") == true
}

fun DocumentFile.isWritable(): Boolean {
    return this.exists() && this.canWrite()
}
fun Context.launchActivityIntent(intent: Intent) {
    try {
        // A missing handler or any other failure is printed and not thrown, so callers get no sign
        // that nothing was launched.
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        println("ActivityNotFoundException:$e")
    } catch (e: Exception) {
        println("Exception:$e")
    }
}
fun moveDirectory(context: Context, sourceDir: DocumentFile, destinationDir: DocumentFile,newDirectoryName:String): Boolean {
    val newSubDir = destinationDir.createDirectory(newDirectoryName)
    var isMoved = newSubDir != null

    for (file in sourceDir.listFiles()) {
        if (file.isDirectory) {
            if (newSubDir != null) {
                // The recursive call is written before && isMoved so it still runs after an
                // earlier child failed; every child is attempted.
                isMoved = moveDirectory(context, file, newSubDir,file.name!!) && isMoved
            }
        } else {
            if (newSubDir != null) {
                isMoved = moveFile(context, file, newSubDir,file.name!!) && isMoved
            }
        }
    }
    // The source folder is deleted only when the target folder was created and every child moved;
    // moved children are already gone from it.
    if (isMoved) {
        deleteFileOrDirectory(context, sourceDir)
    }
    return isMoved
}

fun moveFile(context: Context, sourceFile: DocumentFile, destinationDir: DocumentFile,newFileName: String): Boolean {
    // The source is deleted only after a successful copy. The delete result is not checked, so
    // true means the copy succeeded.
    if (copyFile(context, sourceFile, destinationDir,newFileName)) {
        deleteFileOrDirectory(context, sourceFile)
        return true
    }
    return false
}

fun processFiles(files: List<DocumentFile>): List<FileDoc> {
    // Every file's URI is expected to begin with this prefix; its length is cut off the front to
    // leave the encoded path within the partition.
    val s =   OTGTreeUri +"/document/"+OTGPartition+"%3A"
    fileDocList.clear()
    for (file in files) {
        val fileName = file.name ?: continue
        // 隐藏文件（以 . 开头） 直接跳过，不进行后续展示。
        if (fileName.startsWith(".")) continue
        val isDirectory = file.isDirectory
        val folderPath =  file.uri.toString().substring(s.length)
        // Example: a URI of the prefix followed by Download%2Fa.txt leaves Download%2Fa.txt, which
        // decodes to Download/a.txt and is joined to the SD card directory path.
        val path = File(getSdCardDirectoryPath(), URLDecoder.decode(folderPath, "UTF-8")).path
        val memorySize = if (!isDirectory) file.length().toFileSizeString() else ""
        // For folders this lists the children to count them, which costs one extra query per
        // folder.
        val files = if (isDirectory) file.listFiles()?.count() ?: 0 else 0
        val lastModified = file.lastModified()
        val doc = FileDoc().apply {
            this.isImageOrVideo = false
            this.isVideo = false
            this.path = path
            this.name = fileName
            this.memorySize = memorySize
            this.isDir = isDirectory
            this.lastModified = lastModified
            this.size = 0
            this.countFilesAndFolders = files
            this.uri = file.uri.toString()
            this.documentFile = file
        }
        //保存文件路径与对应的 uri
        MMKVUtil.getInstance().encode(path, file.uri.toString())
        if (isDirectory) {
            doc.darwable = getDrawable(R.mipmap.ic_document_default_file)
        } else {
            // Names without a dot keep no icon, since darwable is set only for folders and dotted
            // names. Example: "a.PNG" has its dot at 1, so the suffix is "png".
            val suffixIndex = fileName.lastIndexOf('.')
            if (suffixIndex > 0) {
                val suffix = fileName.substring(suffixIndex + 1).lowercase(Locale.US)
                doc.darwable = getFileDrawable(suffix)
            }
        }
        fileDocList.add(doc)
    }
    return fileDocList
}
@Throws(FileNotFoundException::class)
//保存图片DocumentFile到Gallery:
fun saveToGallery(context: Context, documentFile: DocumentFile) {

    // openInputStream throws FileNotFoundException when the document can't be opened; a null
    // stream skips the save.
    val inputStream = context.contentResolver.openInputStream(documentFile.uri)
    inputStream?.use { input ->
        val file = createGalleryFile(context, documentFile.name!!)
        FileOutputStream(file).use { output ->
            input.copyTo(output)
        }
        // The scan runs asynchronously and its callback does nothing, so this returns before the
        // gallery has indexed the file.
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null) { _, _ ->

        }
    }
}

fun shareDocumentFile(context: Context, documentFile: DocumentFile) {
    // The type may be null when the provider reports none. startActivity is called directly, so an
    // ActivityNotFoundException reaches the caller, unlike in launchActivityIntent.
    val mimeType = context.contentResolver.getType(documentFile.uri)
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = mimeType
        putExtra(Intent.EXTRA_STREAM, documentFile.uri)
        // The receiving app may read the uri only with this grant.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(Intent.createChooser(shareIntent, "Share File"))
}
fun Context.getMimeType(fileName: String): String {
    val extension = MimeTypeMap.getFileExtensionFromUrl(fileName)
    // Example: "Report.PDF" gives "pdf" and then application/pdf; a name without an extension
    // finds no type and falls back to application/octet-stream.
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.getDefault())) ?: "application/octet-stream"
}
fun copyFile(context: Context, sourceFile: DocumentFile, destinationDir: DocumentFile,newName: String): Boolean {
    return try {
        // The provider may add an extension that matches the MIME type, so the extension is
        // removed first to avoid names like "a.txt.txt". With no source type, or when the file
        // cannot be created, nothing is copied and the result is false.
        val newFile = sourceFile.type?.let { destinationDir.createFile(it,newName.removeFileExtension() ) } ?: return false
        println("newFile:$newName;newFile:${newFile.name}")
        // False when either stream fails to open and nothing was copied.
        context.contentResolver.openInputStream(sourceFile.uri)?.use { inputStream ->
            context.contentResolver.openOutputStream(newFile.uri)?.use { outputStream ->
                val buffer = ByteArray(1024)
                var length: Int
                // Reads until read returns 0 or -1, writing only the bytes read in each pass.
                while (inputStream.read(buffer).also { length = it } > 0) {
                    outputStream.write(buffer, 0, length)
                }
                true
            }
        } ?: false
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
}

private fun getMimeType(documentFile: DocumentFile): String? {
    val extension = MimeTypeMap.getFileExtensionFromUrl(documentFile.name)
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.getDefault()))
}
fun Context.createAndroidSAFDir(path: String): Boolean {
    return false
}
