/*
 * Helpers for storage paths, file names, media types and directory counts, built on java.io.File
 * and the platform MimeTypeMap. getFileExtension is the base that removeFileExtension, getMimeType
 * and generateUniqueFileName build on. Media can be classified two ways. isImage, isVideo and
 * isText look up the last suffix in the MIME table. The Fast variants only compare the name
 * against the fixed suffix lists below.
 */
package com.nortalio.file.core.base.ext

import android.content.Context
import android.os.Environment
import android.webkit.MimeTypeMap
import java.io.File

/**
 * The suffixes are lowercase and keep their dot; the Fast checks compare them ignoring case, so
 * IMG.JPG counts as an image.
 */
private val imageExtensions =
    listOf(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic", ".heif", ".tif", ".tiff")
private val videoExtensions =
    listOf(".mp4", ".mov", ".mkv", ".avi", ".3gp", ".wmv", ".flv", ".webm", ".m4v", ".ts", ".mpg", ".mpeg", ".rmvb")
private val audioExtensions =
    listOf(".mp3", ".wav", ".flac", ".aac", ".m4a", ".ogg", ".wma", ".amr", ".opus", ".mid", ".ape")

/**
 * 外部存储根目录，如 /storage/emulated/0
 */
fun getSdCardDirectoryPath(): String = Environment.getExternalStorageDirectory().absolutePath

val Context.fileDirPath: String
    get() = filesDir.absolutePath

/**
 * 外部存储不可用时退回内部 files 目录
 */
val Context.externalFileDirPath: String
    get() = (getExternalFilesDir(null) ?: filesDir).absolutePath

/**
 * Falls back to the internal cache directory when externalCacheDir is null, as it is when external
 * storage is unavailable.
 */
fun Context.getExternalCacheDirPath(): String = (externalCacheDir ?: cacheDir).absolutePath

/**
 * Android/data 目录树的 SAF uri（授权后由 DocumentFile.fromTreeUri 读取）
 */
const val safUri = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"

/**
 * 路径是否正是 Android/data 目录本身（末尾的 / 不计）。它的内容只能经 SAF 授权读取，其下子目录另由各自的 uri 读取
 */
fun String.isPathMatching(): Boolean = trimEnd('/') == "${getSdCardDirectoryPath()}/Android/data"

/**
 * 路径是否正是 Android/obb 目录本身，授权另存于 obb 的 key
 */
fun String.isPathMatchingObb(): Boolean = trimEnd('/') == "${getSdCardDirectoryPath()}/Android/obb"

/**
 * True only for an existing regular file, so a directory at the path gives false.
 */
fun File.isFileExists(): Boolean = isFile

fun File.isDirExists(): Boolean = isDirectory

/**
 * 读不出内容的目录也算空目录；不是目录时为 false
 */
fun File.isEmptyDir(): Boolean = isDirectory && list().isNullOrEmpty()

/**
 * 扩展名（不含点），接受文件名或路径：a.tar.gz -> gz。没有扩展名、以点结尾或点开头的隐藏文件（.nomedia）为 null
 */
fun String.getFileExtension(): String? {
    // Only the last path segment is searched, so the dot in a folder name such as dir.v2/readme is
    // ignored.
    val name = substringAfterLast('/')
    val dot = name.lastIndexOf('.')
    // dot > 0 rejects names that start with a dot, and dot < length - 1 rejects a trailing dot
    // such as "a.".
    return if (dot > 0 && dot < name.length - 1) name.substring(dot + 1) else null
}

/**
 * 去掉扩展名：a.tar.gz -> a.tar；没有扩展名时原样返回
 */
fun String.removeFileExtension(): String {
    val extension = getFileExtension() ?: return this
    // Drops the extension and its dot: for a.tar.gz the extension is gz, so three characters plus
    // one are removed, leaving a.tar.
    return dropLast(extension.length + 1)
}

/**
 * 在 dirPath 下为 fileName 找一个未被占用的名字：a.txt 已存在时依次试 a-1.txt、a-2.txt…。
 * 与已存在的文件夹重名时整个名字加序号（v1.2 -> v1.2-1），没有扩展名的名字同样如此
 */
fun generateUniqueFileName(dirPath: String, fileName: String): String {
    val existing = File(dirPath, fileName)
    if (!existing.exists()) return fileName
    // Keeping the dot in extension puts the counter before it, so a.txt becomes a-1.txt. A folder
    // clash leaves extension empty, so the counter is appended to the whole name.
    val extension = if (existing.isDirectory) "" else fileName.getFileExtension()?.let { ".$it" } ?: ""
    val baseName = fileName.dropLast(extension.length)
    var index = 1
    var uniqueName: String
    // Tries a-1.txt, a-2.txt and so on, and returns the first name that does not exist; there is
    // no upper bound on index.
    do {
        uniqueName = "$baseName-${index++}$extension"
    } while (File(dirPath, uniqueName).exists())
    return uniqueName
}

/**
 * 接收者是目录路径，同 generateUniqueFileName(dirPath, fileName)
 */
@JvmName("generateUniqueFileNameIn")
fun String.generateUniqueFileName(fileName: String): String = generateUniqueFileName(this, fileName)

/**
 * 按扩展名取 MIME 类型，未知时为 ""
 */
fun String.getMimeType(): String {
    val extension = getFileExtension()?.lowercase() ?: return ""
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
}

// 接收者可以只是后缀（".jpg"）
private fun String.suffixMimeType(): String =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(substringAfterLast('.', "").lowercase()) ?: ""

/**
 * 按后缀的 MIME 类型判断，接收者可以是 ".jpg" 这样的后缀，也可以是文件名或路径
 */
fun String.isImage(): Boolean = suffixMimeType().startsWith("image/")

/**
 * Unlike getFileExtension, a name that starts with a dot, such as .mp4, still counts, because only
 * the text after the last dot is looked up.
 */
fun String.isVideo(): Boolean = suffixMimeType().startsWith("video/")

fun String.isText(): Boolean = suffixMimeType().startsWith("text/")

/**
 * 只比对常见后缀（不区分大小写），不查 MIME 表
 */
fun String.isImageFast(): Boolean = imageExtensions.any { endsWith(it, ignoreCase = true) }

fun String.isVideoFast(): Boolean = videoExtensions.any { endsWith(it, ignoreCase = true) }

fun String.isAudioFast(): Boolean = audioExtensions.any { endsWith(it, ignoreCase = true) }

/**
 * Uses only the fixed suffix lists, never the MIME table.
 */
fun isImageAndVideo(path: String): Boolean = path.isImageFast() || path.isVideoFast()

/**
 * 目录下直接子项的（文件数, 文件夹数），隐藏项也算；不是目录或读不出时为 (0, 0)
 */
fun countFilesAndFolders(dir: File): Pair<Int, Int> {
    // Every child that is not a directory counts as a file, so special files are counted with the
    // files.
    val children = dir.listFiles() ?: return 0 to 0
    val folders = children.count { it.isDirectory }
    return (children.size - folders) to folders
}

/**
 * 整棵目录树里的文件数（不含文件夹）；接收者是文件时为 1
 */
fun File.countFiles(): Int = walkTopDown().count { it.isFile }

/**
 * Overwrites any existing file of that name in UTF-8; nothing here creates dir, so it must already
 * exist.
 */
fun writeJsonToFile(dir: File, json: String, fileName: String) {
    File(dir, fileName).writeText(json)
}
