/*
 * Provides one object of stateless file and address helpers for an Android file manager: listing,
 * counting, sizing, moving and copying local folder trees; generating unique names; opening files
 * through an Android intent; sorting local, FTP and FileDoc listings with folders grouped
 * together; and taking smb, ftp and http addresses apart into hosts, paths, parents and breadcrumb
 * NavPath lists. Each method reads the file system or parses its string arguments afresh, so calls
 * can come in any order. The only shared values are constants and a default hidden-file filter.
 * Helpers that open files or read SAF documents take the current activity from ActivityManager2,
 * so a live activity is needed. The callback-style entry points hand work to a coroutine on an IO
 * dispatcher, and encryption streams whole files through a Cipher built from
 * AESUtil.TRANSFORMATION.
 */
package com.nortalio.file.core.common.utils.file.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import com.nortalio.file.core.base.constant.BuildVersionConstants
import com.nortalio.file.core.base.ext.getString
import com.nortalio.file.core.base.ext.isAudioFast
import com.nortalio.file.core.base.ext.isImageFast
import com.nortalio.file.core.base.ext.isVideoFast
import com.nortalio.file.core.base.manager.ActivityManager2
import com.nortalio.file.core.common.R
import com.nortalio.file.core.common.constant.FilePathConstant
import com.nortalio.file.core.common.ext.fileNameGetExtension
import com.nortalio.file.core.common.ext.filePathGetExtension
import com.nortalio.file.core.common.ext.getUriMimeType
import com.nortalio.file.core.common.utils.coroutine.AppCoroutineScope
import com.nortalio.file.core.common.utils.encrypt.AESUtil
import com.nortalio.file.core.common.utils.saf.SAFUtils
import com.nortalio.file.core.common.v.app.AppConfig
import com.nortalio.file.core.entity.FileDoc
import com.nortalio.file.core.entity.NavPath
import com.nortalio.file.core.entity.ftp.FtpConfig
import com.nortalio.file.core.common.utils.FileUtils2
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.ftp.FTP
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * 文件操作类
 */
object FileHelper {

    private val TAG = "FileHelper"

    /**
     * Holds Apache Commons Net's default control-connection encoding, the same value used as the
     * default encoding argument of encodePathForFtpCoding.
     */
    private val FTP_SERVER_CHARSET = FTP.DEFAULT_CONTROL_ENCODING

    /**
     * Chooses the secondary sort key for sortFilesByType, sortRemoteFTPFilesByType and
     * sortRemoteFilesByType. In all of them the primary key always groups folders first, whatever
     * property is chosen.
     */
    enum class FileProperty {
        NAME, LAST_MODIFIED, SIZE, EXTENSION
    }

    enum class SortOrder {
        ASCENDING, DESCENDING
    }

    //<editor-fold desc="文件夹操作">

    /**
     * 获取父目录
     */
    fun getParentPath(): String {
        // Returns the app's public root path, which is also the breadcrumb root
        // getDirectoryPathComponents uses when the target is not external storage itself.
        return FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH
    }

    /**
     * 获取外部存储目录
     */
    fun getExternalStorageDirectory(): String {
        return Environment.getExternalStorageDirectory().absolutePath
    }

    /**
     * 判断是否是外部存储目录
     */
    fun isExternalStorageDirectory(dirPath: String): Boolean {
        // Compares the strings exactly, so a trailing slash or any other spelling of the same
        // directory gives false.
        return dirPath == Environment.getExternalStorageDirectory().absolutePath
    }

    /**
     * 从给定目录中获取条目列表,过滤隐藏的文件和文件夹,按名称降序排序
     * @param dir:目录File对象
     * @return List<File> 返回条目列表
     */
    fun listFilesInDirWithDefaultFilterAndSort(dir: File): List<File> {
        // filterHiddenFilesAndDirs rejects every directory, so the result holds only visible
        // non-directory entries. A null listing (missing, unreadable or not a directory) becomes
        // an empty list. Names sort in case-sensitive descending order, so "b.txt" comes before
        // "a.txt" and "a.txt" before "Z.txt".
        return dir.listFiles { file -> filterHiddenFilesAndDirs(file) }?.sortedByDescending { it.name }.orEmpty()
    }

    /**
     * 获取指定目录下的所有非隐藏文件夹
     * @param path 目录路径
     * @return 文件夹列表
     */
    fun getDirectoryList(path: String): List<File> {
        val directory = File(path)
        // A missing or non-directory path gives an empty list rather than an exception, and so
        // does a null listing from an I/O error.
        return if (directory.exists() && directory.isDirectory) {
            directory.listFiles { file -> file.isDirectory && !file.isHidden }?.toList().orEmpty()
        } else {
            emptyList()
        }
    }

    /**
     * 将指定目录下的所有文件和文件夹移动到新指定的位置，并删除源目录
     * @param sourceDir
     * @param targetDir
     */
    fun moveHiddenFiles(sourceDir: File, targetDir: File): Boolean {
        // Moves every entry of sourceDir into targetDir, recursing into subfolders, then removes
        // sourceDir. It returns false as soon as one file rename fails, and true only when the
        // final delete succeeds.
        if (!sourceDir.exists()) {
            return false
        }
        if (!sourceDir.isDirectory) {
            return false
        }
        // A folder never moves into itself or one of its own sub-folders.
        val sourcePath = sourceDir.canonicalPath
        val targetPath = targetDir.canonicalPath
        // canonicalPath resolves symlinks and "..", so a source /a/b with target /a/b/c is
        // refused. Appending the separator keeps /a/bc from being treated as inside /a/b.
        if (targetPath == sourcePath || targetPath.startsWith(sourcePath + File.separator)) {
            return false
        }
        if (!targetDir.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be made, this only shows
            // up later as a rename failure.
            targetDir.mkdirs()
        }
        // The accept-all filter lists every entry, hidden ones included, so dot-files are moved as
        // well.
        val files = sourceDir.listFiles { _, _ -> true }
        for (file in files) {
            // The recursive result is not used, so a failure inside a subfolder does not stop this
            // loop. That subfolder stays non-empty, and the final delete of sourceDir then returns
            // false.
            if (file.isDirectory) {
                //如果是目录，递归处理
                moveHiddenFiles(file, File(targetDir, file.name))
            } else {
                //如果是文件，直接移动
                if (!file.renameTo(File(targetDir, file.name))) {
                    // renameTo works only within one file system. Returning here leaves the
                    // entries moved so far in targetDir and sourceDir in place.
                    return false
                }
            }
        }
        //删除源目录（仅在为空时成功）
        return sourceDir.delete()
    }

    /**
     * 将指定目录下的所有文件（包括隐藏文件）移动到新指定的位置，并删除源目录
     * @param sourceDir
     * @param targetDir
     */
    fun moveDirWithHiddenFiles(sourceDir: File, targetDir: File): Boolean {
        // Follows the same move-then-delete order as moveHiddenFiles, but returns false before
        // anything moves when the listing is null.
        if (!sourceDir.exists() || !sourceDir.isDirectory) {
            return false
        }
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }
        // listFiles yields null for an unreadable directory. Here that counts as a failed move
        // rather than an empty one.
        val files = sourceDir.listFiles() ?: return false
        files.forEach { file ->
            if (file.isDirectory) {
                //如果是目录，递归处理
                moveDirWithHiddenFiles(file, File(targetDir, file.name))
            } else {
                //如果是文件，直接移动
                if (!file.renameTo(File(targetDir, file.name))) {
                    // An early return leaves the entries already renamed in targetDir, so a retry
                    // sees a partly emptied source.
                    return false
                }
            }
        }
        //删除源目录（仅在为空时成功）
        return sourceDir.delete()
    }

    /**
     * 计算空文件数量(目录)
     * @param directory:目标File对象
     */
    fun countEmptyFiles(directory: File): Int {
        // Throws for a missing, non-directory or hidden root, so callers must catch
        // IllegalArgumentException. Recursion only enters visible subdirectories, so nested calls
        // never throw.
        if (!directory.exists() || !directory.isDirectory || directory.isHidden) {
            throw IllegalArgumentException("Provided path is not a valid directory")
        }
        var count = 0
        // Counts zero-length visible files through the whole tree and skips hidden folders with
        // everything inside them. Example: a root holding an empty a.txt and a visible sub/ with
        // an empty b.txt gives 1 + 1 = 2.
        directory.listFiles()?.forEach { file ->
            if (file.isDirectory && file.isHidden) {
                return@forEach
            }
            if (file.isDirectory) {
                count += countEmptyFiles(file)
            }
            if (file.isFile && !file.isHidden && file.length() == 0L) {
                count++
            }
        }
        return count
    }

    /**
     * 计算空文件数量(文件列表)
     * @param fileList:目标File列表对象
     */
    fun countEmptyFiles(fileList: List<File>?): Int {
        // Does not recurse: it counts only regular files listed directly, hidden ones included,
        // and ignores directories. A null list gives 0.
        var count = 0
        fileList?.forEach { file ->
            if (file.isFile && file.length() == 0L) {
                count++
            }
        }
        return count
    }

    /**
     * 计算空文件数量(文件列表)
     * @param fileList:目标File列表对象
     */
    fun countListEmptyFiles(fileList: List<File>?): Int {
        if (fileList.isNullOrEmpty()) {
            return 0
        }
        // Gives the same count as countEmptyFiles(List); isNullOrEmpty returns 0 for null or empty
        // input.
        return fileList.count { file -> file.isFile && file.length() == 0L }
    }

    /**
     * 统计目录下所有空文件数量，并收集所有子目录
     * @param directory 目标目录
     * @return 空文件数量和子目录列表
     */
    fun getEmptyFilesAndSubdirectories(directory: File): Pair<Int, List<File>> {
        // Unlike countEmptyFiles(File), this accepts hidden roots and counts hidden files and
        // folders too.
        if (!directory.exists() || !directory.isDirectory) {
            throw IllegalArgumentException("Provided path is not a valid directory")
        }
        val subdirectories = mutableListOf<File>()
        var emptyFileCount = 0
        // walk() is top-down and yields the root itself first, so the inequality check keeps the
        // root out of the subdirectory list. Example: root/a/b with an empty root/a/x gives (1,
        // [a, b]).
        directory.walk().forEach { file ->
            if (file.isFile && file.length() == 0L) {
                emptyFileCount++
            }
            if (file.isDirectory && file != directory) {
                subdirectories.add(file)
            }
        }
        return Pair(emptyFileCount, subdirectories)
    }

    /**
     * 计算文件总大小(目录)
     * @param fileList:目标File列表对象
     * @return 返回总大小，单位为字节
     */
    fun getTotalSize(fileList: List<File>?): Long {
        // Adds up the lengths of visible regular files, recursing into visible directories. Hidden
        // entries at any depth are skipped along with their contents, and a null listing adds 0.
        var totalSize = 0L
        fileList?.let {
            if (it.isNotEmpty()) {
                it.filter {
                    !it.isHidden
                }.forEach { file ->
                    totalSize += when {
                        file.isFile -> file.length()
                        file.isDirectory -> getTotalSize(file.listFiles()?.toList())
                        else -> 0L
                    }
                }
            }
        }
        return totalSize
    }

    /**
     * 计算文件夹数量(目录)
     * @param fileList:目标File列表对象
     * @return 文件夹数量
     */
    fun getTotalFolderCount(fileList: List<File>?): Int {
        // Counts every directory at every depth, hidden ones included, because no hidden filter is
        // applied. Example: [a/] where a holds b/ and c.txt gives 1 + (1 + 0) = 2.
        var folderCount = 0
        fileList?.let {
            if (it.isNotEmpty()) {
                it.forEach { file ->
                    folderCount += if (file.isDirectory) {
                        1 + getTotalFolderCount(file.listFiles()?.toList())
                    } else {
                        0
                    }
                }
            }
        }
        return folderCount
    }

    /**
     * 计算文件数量(目录)
     * @param fileList:目标File列表对象
     * @return 文件数量
     */
    fun getTotalFileCount(fileList: List<File>?): Int {
        // Counts visible regular files recursively. Entries that are neither file nor directory,
        // and directories that cannot be listed, add 0.
        var totalFileCount = 0
        fileList?.let {
            if (it.isNotEmpty()) {
                it.filter {
                    !it.isHidden
                }.forEach { file ->
                    totalFileCount += if (file.isFile) {
                        1
                    } else if (file.isDirectory) {
                        file.listFiles()?.let { getTotalFileCount(it.toList()) } ?: 0
                    } else {
                        0
                    }
                }
            }
        }
        return totalFileCount
    }

    /**
     * 检查文件是否在指定的目录中
     * @param filePath : 文件路径
     * @param directoryPath : 目录路径
     * @return 如果文件在指定目录中，则返回 true；否则返回 false
     */
    fun isFileInDirectory(filePath: String, directoryPath: String): Boolean {
        val file = File(filePath)
        val directory = File(directoryPath)
        // Uses a plain prefix test on absolute paths: /data/ab/x.txt also counts as inside
        // /data/a, and the directory counts as inside itself. Neither path is canonicalised, so
        // "." or ".." parts are compared literally.
        return file.absolutePath.startsWith(directory.absolutePath)
    }

    /**
     * 过滤不显示的文件(目录)
     */
    val defaultFileFilter = FileFilter { file ->
        !file.isHidden
    }

    /**
     * 文件过滤方法，过滤隐藏文件
     */
    fun getFileFilter(): FileFilter {
        // Builds a new filter on every call, with the same rule as defaultFileFilter: only hidden
        // entries are rejected.
        return FileFilter { file ->
            !file.isHidden
        }
    }

    /**
     * 递归获取目录下的所有文件(不包含文件夹)
     */
    fun getAllFilesInDirectory(directory: File): List<File> {
        // Collects files depth-first, hidden ones included, and leaves out the directories
        // themselves. A missing path, a non-directory or an unreadable listing contributes
        // nothing.
        val filesList = mutableListOf<File>()

        if (!directory.exists() || !directory.isDirectory) {
            return filesList
        }

        val allList = directory.listFiles()
        if (allList != null) {
            for (file in allList) {
                if (file.isDirectory) {
                    // 递归调用获取子目录中的文件
                    filesList.addAll(getAllFilesInDirectory(file))
                } else {
                    // 将文件添加到列表中
                    filesList.add(file)
                }
            }
        }

        return filesList
    }

    /**
     * 获取完整的目录路径
     */
    fun getDirectoryPathComponents(filePath: String, isSystemFile: Boolean): List<NavPath> {
        // Builds a breadcrumb list from the root down to filePath. External storage is the root
        // only when filePath equals it exactly; otherwise the app's public path is the root.
        val isExternalStorage = filePath == getExternalStorageDirectory()
        val usePublicPath =
            if (isExternalStorage) getExternalStorageDirectory() else FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH
        val rootName = if (isSystemFile) "" else ""
        val paths = mutableListOf<NavPath>()
        val targetDir = File(filePath)
        val usePublicDir = File(usePublicPath)
        // If either the target or the root folder is missing, the result is an empty list.
        if (targetDir.exists() && usePublicDir.exists()) {
            var currentDir: File? = targetDir
            // Climbs through parentFile until it reaches the root's parent. Example: with root
            // /r/pub and target /r/pub/a/b it visits b, a and pub, then stops at /r. A target
            // outside the root climbs to the file system top, where parentFile is null, so every
            // ancestor is listed.
            while (currentDir != null && currentDir != usePublicDir.parentFile) {
                val isRootDir = currentDir.absolutePath == usePublicDir.absolutePath
                val useLocalName = if (isRootDir) rootName else currentDir.name
                println("navName:$useLocalName;${currentDir.path};${usePublicDir.parentFile.path}")
                // In external-storage mode no walked entry is marked as root, because an extra
                // root entry is put at the front after the walk.
                paths.add(
                    NavPath(
                        currentDir.path,
                        useLocalName,
                        isRoot = if (isExternalStorage) false else isRootDir,
                    )
                )
                // Uses File.parentFile, which works on the path string and does not resolve
                // symlinks.
                currentDir = currentDir.parentFile
            }
            // The walk collects entries from the deepest folder upward, so the list is reversed to
            // run from root to target, as a breadcrumb bar reads.
            paths.reverse()
            // Puts the app's public path in front as the sole root, so from external storage the
            // user can still step back to it.
            if (isExternalStorage) {
                paths.add(
                    index = 0,
                    element = NavPath(
                        FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH,
                        "",
                        isRoot = true,
                    )
                )
            }
        }
        Logger.v("getDirectoryPathComponents:$paths")
        return paths
    }

    /**
     * 获取完整的目录路径
     * @param mode 为 1 时以外部存储目录为根目录
     */
    fun getDirectoryPathComponents(filePath: String, mode: Int): List<NavPath> {
        // Walks the same way as the Boolean overload, but the root is chosen by mode (1 means
        // external storage) instead of by comparing filePath with the storage path.
        val isExternalStorage = mode == 1
        val usePublicPath =
            if (isExternalStorage) getExternalStorageDirectory() else FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH
        val rootName = if (isExternalStorage) "" else ""
        val paths = mutableListOf<NavPath>()
        val targetDir = File(filePath)
        val usePublicDir = File(usePublicPath)
        if (targetDir.exists() && usePublicDir.exists()) {
            var currentDir: File? = targetDir
            while (currentDir != null && currentDir != usePublicDir.parentFile) {
                val isRootDir = currentDir.absolutePath == usePublicDir.absolutePath
                val useLocalName = if (isRootDir) rootName else currentDir.name
                println("navName:$useLocalName;${currentDir.path};${usePublicDir.parentFile.path}")
                // As in the other overload, mode 1 marks no walked entry as root; only the
                // prepended entry carries the root flag.
                paths.add(
                    NavPath(
                        currentDir.path,
                        useLocalName,
                        isRoot = if (mode == 1) false else isRootDir,
                    )
                )
                currentDir = currentDir.parentFile
            }
            paths.reverse()
            if (isExternalStorage) {
                paths.add(
                    index = 0,
                    element = NavPath(
                        FilePathConstant.APP_EXTERNAL_USER_PUBLIC_PATH,
                        "",
                        isRoot = true,
                    )
                )
            }
        }
        Logger.v("getDirectoryPathComponents:$paths")
        return paths
    }

    /**
     * 过滤隐藏的文件和文件夹
     */
    fun filterHiddenFilesAndDirs(file: File): Boolean {
        // Returns true only for visible entries that are not directories. Used as a listing
        // filter, it keeps files and drops every folder.
        return !file.isHidden && !file.isDirectory
    }

    /**
     * 计算空文件夹数量
     * @param directory
     */
    fun countEmptyFolders(directory: File): Int {
        // A non-directory gives 0. A directory with no entries counts itself as 1. A null listing
        // fails the size check and then adds nothing, so it gives 0.
        if (!directory.isDirectory)
            return 0
        // 如果当前目录为空，返回1
        if (directory.listFiles()?.size == 0) {
            return 1
        }
        var count = 0
        // Hidden entries count as content here, so a folder holding only a hidden file is not
        // empty. Hidden subfolders are neither counted nor entered.
        directory.listFiles()?.forEach { file ->
            // 只处理非隐藏文件夹
            if (file.isDirectory && !file.isHidden) {
                // Example: a root with an empty sub1/ and a sub2/ whose only entry is an empty
                // sub3/ gives 1 + countEmptyFolders(sub2) = 1 + 1 = 2.
                if (file.listFiles()?.size == 0) {
                    // 说明是空文件夹，计数 +1 继续
                    count++
                    return@forEach
                }
                count += countEmptyFolders(file)
            }
        }
        return count
    }

    /**
     * 计算空文件夹数量（推荐使用）
     * @param directory
     */
    fun newCountEmptyFolders(directory: File): Int {
        // Unlike countEmptyFolders, a null listing also counts as empty here and returns 1.
        if (!directory.isDirectory)
            return 0
        val files = directory.listFiles()
        // 如果当前目录为空，返回1
        if (files == null || files.isEmpty()) {
            return 1
        }
        var count = 0
        // Only checks isDirectory, so hidden subfolders at the first level are counted through
        // countEmptyFolders. Deeper down, hidden folders are skipped by that method's own rule.
        val allList = files.filter { it.isDirectory }
        for (file in allList) {
            count += countEmptyFolders(file)
        }
        return count
    }

    /**
     * 复制目录及其内容
     * @param source 源目录
     * @param destination 目标目录
     */
    fun copyDirectory(source: File, destination: File) {
        // Mirrors the tree, creating each destination folder before its contents and passing every
        // non-directory entry, hidden ones included, to copyFile.
        if (!destination.exists()) {
            destination.mkdirs()
        }
        source.listFiles()?.forEach { file ->
            val destFile = File(destination, file.name)
            if (file.isDirectory) {
                copyDirectory(file, destFile)
            } else {
                copyFile(file, destFile)
            }
        }
    }

    fun copyFile(source: File, destination: File) {
    }

    /**
     * 计算目标路径相对于父路径的层级数
     * @param parentDir 父路径
     * @param targetDir 目标路径
     * @return 层级数
     */
    fun getSubdirectoryCount(parentDir: String, targetDir: String): Int {
        // Trailing slashes are trimmed before comparing. Example: parent /a/b/ and target
        // /a/b/c/d/ give the relative "c/d", so 2. Equal paths give 0.
        val normalizedParent = parentDir.trimEnd('/')
        val normalizedTarget = targetDir.trimEnd('/')
        if (!normalizedTarget.startsWith(normalizedParent)) {
            // Throws when the target does not textually start with the parent. The check is a
            // string prefix, so /a/bc against /a/b passes and counts 1.
            throw IllegalArgumentException("目标路径不属于父路径")
        }
        val relativePath = normalizedTarget.removePrefix(normalizedParent).trimStart('/')
        if (relativePath.isEmpty()) {
            return 0
        }
        return relativePath.split('/').size
    }

    //</editor-fold>

    //<editor-fold desc="文件操作">

    /**
     * 检查文件是否为空
     * @param file 要检查的文件
     * @return 文件是否为空
     */
    fun isFileEmpty(file: File): Boolean {
        // A missing file gives false, so false does not prove the file has content.
        return file.exists() && file.length() == 0L
    }

    /**
     * 清空目标目录
     */
    fun clearDestDir(destPath: String) {
        // Deletes and then recreates, so destPath ends as an existing empty folder. With the order
        // reversed, the fresh folder would be deleted.
        FileUtils2.deleteDir(destPath)
        FileUtils2.createOrExistsDir(destPath)
    }

    /**
     * 检查文件是否在当前目录下
     */
    fun isFileInCurrentDirectory(filePath: String, directoryPath: String): Boolean {
        val file = File(filePath)
        val currentDirectory = File(directoryPath)
        // Checks only the direct parent, so a file two levels down returns false. A bare name
        // without a parent gives null, which never equals the path.
        return file.parentFile?.absolutePath == currentDirectory.absolutePath
    }

    /**
     * 打开本地文件
     */
    fun openLocalFile(filePath: String) {
        // Needs a current activity to resolve the FileProvider and start the intent. The APK
        // branch does not check that the file exists.
        val currentActivity: Activity = ActivityManager2.getInstance().currentActivity()
        val file = File(filePath)
        // 判断文件是否为 APK 文件
        if (filePath.endsWith(".apk", ignoreCase = true)) {
            val apkUri = if (BuildVersionConstants.isNougatPlus) {
                // Android 7.0 及以上版本，使用 FileProvider
                FileProvider.getUriForFile(
                    currentActivity,
                    currentActivity.packageName + ".TTFileProvider",
                    File(filePath)
                )
            } else {
                // Android 7.0 以下版本，直接使用 file:// 协议
                Uri.fromFile(file)
            }
            // 创建意图以安装 APK
            val installIntent: Intent = Intent().apply {
                action = Intent.ACTION_VIEW
                setDataAndType(apkUri, getMimeType(file))
                // Without the read grant, the app that receives the intent cannot open the content
                // Uri.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            currentActivity.startActivity(installIntent)
        } else {
            if (!file.exists()) {
                return
            }
            val openIntent: Intent = Intent(Intent.ACTION_VIEW)
            // Uses the same Android 7.0 split as the APK branch, checked here through SDK_INT
            // directly.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    currentActivity,
                    currentActivity.packageName + ".TTFileProvider",
                    file
                )
            } else {
                Uri.fromFile(file)
            }
            // The MIME type comes from the extension function, using both the path and the Uri.
            val mimeType = currentActivity.getUriMimeType(filePath, uri)
            openIntent.setDataAndType(uri, mimeType)
            // Grants read and write, so an editor chosen by the user may save back through the
            // Uri.
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            try {
                // Images, video and audio go straight to the default handler. Other types go
                // through a chooser titled with the open_with string. Any launch failure, such as
                // no app for the type, is swallowed, and the call returns quietly.
                if (filePath.isImageFast() || filePath.isVideoFast() || filePath.isAudioFast()) {
                    currentActivity.startActivity(openIntent) // 直接使用内置应用
                } else {
                    currentActivity.startActivity(Intent.createChooser(openIntent, getString(R.string.open_with)))
                }
            } catch (e: Exception) {
                // 打开失败时忽略
            }
        }
    }

    /**
     * 获取文件的 MIME 类型
     * @param file
     */
    fun getMimeType(file: File): String {
        return when {
            file.name.endsWith(".jpg") || file.name.endsWith(".jpeg") -> "image/jpeg"
            file.name.endsWith(".png") -> "image/png"
            file.name.endsWith(".pdf") -> "application/pdf"
            file.name.endsWith(".txt") -> "text/plain"
            file.name.endsWith(".mp4") -> "video/mp4"
            file.name.endsWith(".mp3") -> "audio/mp3"
            file.name.endsWith(".zip") -> "application/zip"
            else -> "*/*"
        }
    }

    /**
     * 从指定目录中获取所有 .json 文件的 File 对象列表
     * @param directoryPath: 要检查的目录的路径
     * @return List，包含所有 .json 文件的 File 对象，如果目录不存在或不是目录，则返回空列表
     */
    fun getJsonFilesFromDirectory(directoryPath: String): List<File> {
        val directory = File(directoryPath)
        return if (directory.exists() && directory.isDirectory) {
            // Looks only at the top level. The extension test ignores case, so "data.JSON"
            // qualifies, but a folder named "x.json" does not.
            directory.listFiles { file -> file.isFile && file.extension.equals("json", ignoreCase = true) }?.toList().orEmpty()
        } else {
            emptyList()
        }
    }

    /**
     * 从指定目录及其子目录中获取所有 .json 文件的 File 对象列表
     * @param directoryPath 要检查的目录的路径
     * @return List，包含所有 .json 文件的 File 对象，如果目录不存在或不是目录，则返回空列表
     */
    fun getJsonFilesFromDirectoryRecursive(directoryPath: String): List<File> {
        val directory = File(directoryPath)
        return if (directory.exists() && directory.isDirectory) {
            val jsonFiles = mutableListOf<File>()
            // walkTopDown has no depth limit and includes hidden folders and files. A directory
            // whose listing fails contributes nothing.
            directory.walkTopDown().forEach { file ->
                if (file.isFile && file.extension.equals("json", ignoreCase = true)) {
                    jsonFiles.add(file)
                }
            }
            jsonFiles
        } else {
            emptyList()
        }
    }

    /**
     * 读取 JSON 文件
     * @param filePath 文件路径
     * @return JSON 字符串内容，如果文件不存在或不是文件，返回 null
     */
    fun parseJsonFileToString(filePath: String): String? {
        val file = File(filePath)
        // Reads the whole file into memory as UTF-8. A null result can mean either a missing path
        // or a read error, and both are only printed.
        return if (file.exists() && file.isFile) {
            try {
                file.readText(Charsets.UTF_8) // 读取文件内容
            } catch (e: Exception) {
                println("读取文件时发生错误: ${e.message}")
                null
            }
        } else {
            println("文件不存在或不是一个文件: $filePath")
            null
        }
    }

    /**
     * 检查目标目录中是否存在同名的文件名
     * @param targetDir:目标File对象
     * @param fileName:比对的文件名
     */
    fun isFileNameExists(targetDir: File, fileName: String): Boolean {
        // Throws for an invalid target folder; otherwise it only tests existence. Whether "A.txt"
        // and "a.txt" clash depends on the file system.
        if (!targetDir.exists() || !targetDir.isDirectory) {
            throw IllegalArgumentException("目标路径不是有效的目录")
        }

        val targetFile = File(targetDir, fileName)
        return targetFile.exists()
    }

    /**
     * 检测文件是否可以正常读取
     * @param file 要检测的文件
     * @return 文件有内容时返回 true；未授权 Android/data 与 Android/obb 且文件不存在时也返回 true
     */
    fun isReadFileEmpty(file: File): Boolean {
        val filePath = file.path
        // Returns true when the length is 0. With neither Android/data nor Android/obb authorised,
        // a missing file also returns true, and SAF paths fall back to this plain File check
        // because the authorisation test runs first.
        if (!AppConfig.isAuthorizeAndroidData() && !AppConfig.isAuthorizeAndroidObb()) {
            if (!file.exists()) {
                return true
            }
            return file.length() == 0L
        }
        // With an authorisation present, SAF paths are measured through DocumentFile, since File
        // cannot reach them.
        if (SAFUtils.isSafPath(filePath)) {
            val safFile = DocumentFile.fromSingleUri(
                ActivityManager2.getInstance().currentActivity(),
                SAFUtils.pathToUri(filePath)
            )
            // A DocumentFile that cannot be built gives false, so the file is then treated as not
            // empty.
            safFile?.let {
                return it.length() == 0L
            } ?: return false
        }
        return file.length() == 0L
    }

    /**
     * 从指定路径解析文件名或文件夹名
     * @param url 文件路径或URL
     * @return 文件名或文件夹名
     */
    fun getBaseFileNameOrDirectoryNameWithRegex(url: String): String? {
        val regex = Regex(""".*/([^/?#]+)(?:[?#].*)?$""")
        val matchResult = regex.find(url)
        return matchResult?.groups?.get(1)?.value // 安全获取
    }

    /**
     * 提取上一级路径
     * @param path 当前路径
     * @return 上一级路径
     */
    fun getParentDirectory(path: String?): String? {
        if (path.isNullOrEmpty()) {
            return null
        }
        // Returns everything before the last segment, allowing one trailing slash. Example:
        // "/a/b/c/" gives "/a/b", "/a" gives an empty string, and "a" or "/" gives null.
        val matcher = Pattern.compile("^(.*)/[^/]+/?$").matcher(path)
        return if (matcher.find()) {
            matcher.group(1)
        } else {
            null
        }
    }

    /**
     * 提取最后的路径段
     * @param uri 地址
     * @return 最后的路径段
     */
    fun getLastPathSegment(uri: String): String {
        val uri = URI(uri)
        val path = uri.path
        return path.substringAfterLast("/", "")  // 提取最后一个 "/" 后的部分
    }

    /**
     * 提取最后的路径段
     * @param uri 地址
     * @return 最后的路径段
     */
    fun getLastPathRegexToSegment(uri: String): String? {
        // Tolerates trailing slashes. Example: "a/b//" gives "b", while "/" or an empty input
        // gives null.
        val regex = Regex("([^/]+)/*$")
        val matchResult = regex.find(uri)
        return matchResult?.groups?.get(1)?.value
    }

    /**
     * 从给定路径中提取文件名或最后的目录名
     * @param ftpPath
     * @return 文件名或目录名
     */
    fun getFileNameOrDirectoryName(ftpPath: String): String {
        // Unlike the regex variants, a trailing slash is not skipped, so "dir/" gives an empty
        // name. Input without "/" is returned whole.
        return ftpPath.substringAfterLast('/')
    }

    /**
     * 检测地址是否为文件
     * @param ftpUrl
     */
    fun isFile(ftpUrl: String): Boolean {
        // Decides by text alone: the last segment needs a dot with at least one non-dot character
        // on each side. So "/pub/a.txt" and "/pub/v1.2" count as files, while "/pub/dir/",
        // ".bashrc" and "a." do not.
        val regex = Regex("^(?:.*/)?[^/]+\\.[^/.]+$")
        return regex.matches(ftpUrl)
    }

    /**
     * 检查给定的 FTP 路径是否为目录。
     * @param ftpUrl 要检查的 FTP 路径。
     * @return 如果是目录返回 true，如果是文件返回 false。
     */
    fun isDirectory(ftpUrl: String): Boolean {
        // The exact textual inverse of isFile, so a folder named "v1.2" counts as a file and an
        // extensionless file counts as a folder.
        return !isFile(ftpUrl) // 只需判断不是文件即可
    }

    /**
     * 使用正则表达式提取文件名或文件夹名
     * @param ftpPath
     * @return 文件名或文件夹名
     */
    fun getFileNameOrDirectoryNameWithRegex(ftpPath: String): String? {
        val regex = Regex("([^/]+)/*$")
        val matchResult = regex.find(ftpPath)
        return matchResult?.groupValues?.get(1)
    }

    /**
     * 确保文件路径中的所有父目录都存在。
     * @param filePath 文件的完整路径。
     */
    fun ensureParentDirectoriesExist(filePath: String) {
        val file = File(filePath)
        val parentDir = file.parentFile
        // A bare name has no parent, and then nothing happens. The result of mkdirs is not
        // checked.
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs() // 创建缺失的父目录
        }
    }

    /**
     * 判断是否为单级目录
     * @param url
     */
    fun isSingleLevelDirectory(url: String): Boolean {

        return try {
            val uri: Uri = Uri.parse(url)
            val path = uri.path
            if (path == null) {
                return false
            }
            if (path == "/") {
                return true
            }
            // 计算 '/' 的数量
            val slashCount = path.count { it == '/' }
            // 单级目录应该只有一个 '/'（在开头）
            slashCount == 1
        } catch (e: Exception) {
            e.printStackTrace()
            false // 如果 URL 无效，返回 false
        }
    }

    /**
     * 获取相对路径
     * @param file 文件对象
     * @param baseDir 主目录
     */
    fun getRelativePath(file: File, baseDir: File): String {
        // 使用relativeTo方法获取相对路径
        return file.relativeTo(baseDir).path
    }

    /**
     * 判断给定的相对路径是否有效（单级目录）
     * @param relativePath 相对路径
     */
    fun isValidRelativePath(relativePath: String): Boolean {
        // 检查路径是否以'/'开头
        if (!relativePath.startsWith("/")) {
            // Example: "/a" and "/" are true, while "a", "/a/" and "/a/b" are false.
            return false
        }
        // 检查路径中'/'的数量
        val slashesCount = relativePath.count { it == '/' }
        // 只有开头一个'/'时为单级目录
        return slashesCount == 1
    }

    /**
     * 创建临时文件
     * @param prefix 文件名前缀
     * @param suffix 文件名后缀
     * @return 临时文件的绝对路径，创建失败时返回提示文字
     */
    fun createTempFile(prefix: String = "temp", suffix: String = ".tmp"): String {
        // The prefix is URL-encoded so that characters such as "/" become "%2F" and cannot split
        // the path. On IOException the caller gets a message string instead of a path, so the
        // return type alone does not show success.
        return try {
            val encodedPrefix = URLEncoder.encode(prefix, "UTF-8")
            // File.createTempFile throws IllegalArgumentException for a prefix shorter than three
            // characters. Only IOException is caught here.
            val tempFile = File.createTempFile(encodedPrefix, suffix)
            tempFile.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            "无法创建临时文件"
        }
    }

    /**
     * 在 SAF 目录中生成唯一的文件名
     * @param parentUri 父目录 Uri
     * @param originalFileName 原始文件名
     * @return 唯一的文件名
     */
    fun getUniqueFileName(parentUri: Uri, originalFileName: String): String {
        // Falls back to the original name when the tree Uri cannot be resolved, with no uniqueness
        // check at all.
        val directory = DocumentFile.fromTreeUri(ActivityManager2.getInstance().currentActivity(), parentUri)
            ?: return originalFileName
        // Without a dot, substringBeforeLast keeps the whole name and the extension is empty, so
        // no dot is added back later.
        var baseName = originalFileName.substringBeforeLast(".")
        val extension = originalFileName.substringAfterLast(".", "")
        val files = directory.listFiles()
        val existingNumbers = files.mapNotNull { file ->
            file.name?.let { name ->
                Regex("-(\\d+)$").find(name.substringBeforeLast("."))?.groups?.get(1)?.value?.toIntOrNull()
            }
        }
        val maxNumber = existingNumbers.maxOrNull()
        // Only a trailing -number (an earlier copy's suffix) is dropped; other hyphens stay.
        val prefix = baseName.replace(Regex("-\\d+$"), "")
        if (prefix != baseName) {
            baseName = prefix
        }
        // Example: with siblings "a.txt" and "a-1.txt", the original "a.txt" tries "a-1.txt",
        // finds it taken, and returns "a-2.txt". Passing "a-1.txt" gives the same result, because
        // its suffix was stripped to "a".
        var uniqueName = originalFileName
        var counter = 1
        // The sibling list is read once before the loop, so a file created meanwhile is not seen.
        while (files.any { it.name == uniqueName }) {
            uniqueName = if (extension.isNotEmpty()) {
                "$baseName-$counter.$extension"
            } else {
                "$baseName-$counter"
            }
            counter++
        }
        return uniqueName
    }

    //</editor-fold>

    /**
     * 为文件添加指定的扩展名
     * @param fileName 原文件名
     * @param extension 新扩展名
     */
    fun addFileExtension(fileName: String, extension: String): String {
        // Adds the dot only when it is missing, so "pdf" and ".pdf" give the same result.
        val extensionWithDot = if (extension.startsWith(".")) {
            extension
        } else {
            ".$extension"
        }
        // Replaces only the last extension. Example: "report.doc" + "pdf" gives "report.pdf",
        // "notes" + ".txt" gives "notes.txt", and ".bashrc" + "txt" gives ".txt".
        return fileName.substringBeforeLast('.', fileName) + extensionWithDot
    }

    /**
     * 从文件名中获取文件扩展名
     * @param fileName 文件名
     */
    internal fun getFileNameExtension(fileName: String): String {
        // Turns a null from the extension function into an empty string, so callers always get a
        // String.
        return fileName.fileNameGetExtension() ?: ""
    }

    /**
     * 从完整路径中获取文件扩展名
     * @param filePath 文件完整路径
     */
    internal fun getFilePathExtension(filePath: String): String {
        // Does the same as getFileNameExtension but parses a full path, again giving an empty
        // string for null.
        return filePath.filePathGetExtension() ?: ""
    }

    /**
     * 替换文件路径中的文件名
     * @param filePath 原文件路径
     * @param newFileName 新文件名
     */
    fun replaceFileNameInPath(filePath: String, newFileName: String): String {
        // Only "/" separates folders. Example: "a/b/c.txt" with "d.txt" gives "a/b/d.txt". A path
        // without "/" gives just the new name.
        val lastSeparatorIndex = filePath.lastIndexOf('/')
        if (lastSeparatorIndex != -1) {
            val pathWithoutFileName = filePath.substring(startIndex = 0, endIndex = lastSeparatorIndex + 1)
            return pathWithoutFileName + newFileName
        }
        return newFileName
    }

    /**
     * 生成唯一的文件名，如果文件名已存在则在后面添加序号。
     * @param parentFolderPath 父文件夹路径。
     * @param desiredFileName 期望的文件名。
     * @return 返回唯一的文件名。
     */
    fun generateUniqueFileName(parentFolderPath: String, desiredFileName: String): String {
        // Creates the parent folder when it is missing, as a side effect of asking for a name.
        val folder = File(parentFolderPath)
        if (!folder.exists()) folder.mkdirs()
        var counter = 1
        var uniqueFileName = desiredFileName
        val oname = uniqueFileName.substringBeforeLast('.', uniqueFileName)
        val oext = uniqueFileName.substringAfterLast('.', "")
        // A name without an extension gets ".txt". Example: "note" with note.txt and note-1.txt
        // present gives "note-2.txt", and "archive.tar.gz" first tries "archive.tar-1.gz".
        val ext = if (oext.isNotEmpty()) ".$oext" else ".txt"
        uniqueFileName = "$oname$ext"
        // Each attempt checks the disk again. The name can still be taken between this check and
        // the actual create.
        while (File(folder, uniqueFileName).exists()) {
            uniqueFileName = "$oname-$counter$ext"
            counter++
        }
        return uniqueFileName
    }

    /**
     * 生成唯一的文件夹名，如果文件夹名已存在则在后面添加序号。
     * @param parentFolderPath 父文件夹路径。
     * @param desiredFolderName 期望的文件夹名。
     * @return 返回唯一的文件夹名。
     */
    fun generateUniqueFolderName(parentFolderPath: String, desiredFolderName: String): String {
        // The counter goes after the whole name, dots included, so "my.dir" becomes "my.dir-1".
        val folder = File(parentFolderPath)
        if (!folder.exists()) folder.mkdirs()
        var counter = 1
        var uniqueFolderName = desiredFolderName
        while (File(folder, uniqueFolderName).exists()) {
            uniqueFolderName = "$desiredFolderName-$counter"
            counter++
        }

        return uniqueFolderName
    }

    /**
     * 生成唯一的文件名，如果文件名已存在则在后面添加序号。
     * @param name 期望的文件名。
     * @param existingNames 现有文件名的集合。
     * @return 返回唯一的文件名。
     */
    fun generateUniqueFileName(name: String, existingNames: Set<String>): String {
        // 获取文件名的基础部分和后缀部分
        val dotIndex = name.lastIndexOf('.')
        // Splits at any last dot, a leading one included: ".env" gives an empty base and the
        // extension ".env", so the first retry is "-1.env".
        val baseName = if (dotIndex != -1) name.substring(0, dotIndex) else name
        val extension = if (dotIndex != -1) name.substring(dotIndex) else ""
        // 初始化唯一文件名
        var uniqueFileName = name
        var counter = 1
        // 检查是否存在同名文件
        while (existingNames.contains(uniqueFileName)) {
            uniqueFileName = "$baseName-$counter$extension"  // 添加序号
            counter++  // 增加计数器
        }
        return uniqueFileName
    }

    /**
     * 生成唯一的文件名，如果文件名已存在则在后面添加序号。
     * @param fileName 期望的文件名。
     * @param existingFiles 现有文件名的列表。
     * @return 返回唯一的文件名。
     */
    fun generateUniqueFileName(fileName: String, existingFiles: List<String>): String {
        // 以非开头的最后一个 '.' 分割文件名和扩展名
        val dotIndex = fileName.lastIndexOf('.')
        // A dot at index 0 does not count as an extension here, so ".env" retries as ".env-1".
        // Each List.contains call is a linear scan.
        val baseName = if (dotIndex > 0) fileName.substring(0, dotIndex) else fileName
        val extension = if (dotIndex > 0) fileName.substring(dotIndex) else ""
        var uniqueFileName = fileName
        var counter = 1
        while (existingFiles.contains(uniqueFileName)) {
            uniqueFileName = "$baseName-$counter$extension"
            counter++
        }
        return uniqueFileName
    }

    /**
     * 生成唯一的名称，如果名称已存在则在后面添加序号。
     * @param name 期望的名称。
     * @param existingNames 现有名称的集合。
     * @return 返回唯一的名称。
     */
    fun generateUniqueFolderName(name: String, existingNames: Set<String>): String {
        // Splits at the last dot just as file names do, so the folder "v1.2" retries as "v1-1.2".
        val dotIndex = name.lastIndexOf('.')
        val baseName = if (dotIndex != -1) name.substring(0, dotIndex) else name
        val extension = if (dotIndex != -1) name.substring(dotIndex) else ""
        // 初始化唯一名称
        var uniqueFolderName = name
        var counter = 1
        // 检查是否存在同名文件
        while (existingNames.contains(uniqueFolderName)) {
            uniqueFolderName = "$baseName-$counter$extension"  // 添加序号
            counter++  // 增加计数器
        }
        return uniqueFolderName
    }

    /**
     * 创建txt文件
     * @param fileName
     * @param parentFolderPath
     * @return 是否创建成功
     */
    fun createTxtFile(fileName: String, parentFolderPath: String): Boolean {
        return try {
            // Appends ".txt" unless the name already ends with it, so an already unique "a.txt" is
            // not doubled.
            val file = File("$parentFolderPath/${if (fileName.endsWith(".txt")) fileName else "$fileName.txt"}")
            // 确保目录存在
            file.parentFile?.mkdirs()
            // writeText truncates, so an existing file at this path is overwritten with this fixed
            // text. Only IOException is caught; a SecurityException reaches the caller.
            file.writeText("欢迎使用文件管理器")
            true
        } catch (e: IOException) {
            println("An error occurred while creating the file: ${e.message}")
            false
        }
    }

    /**
     * 创建文件夹
     * @param folderName
     * @param parentFolderPath
     * @return 是否创建成功
     */
    fun createFolder(folderName: String, parentFolderPath: String): Boolean {
        // An existing folder counts as success, while an existing file of the same name returns
        // false without touching it.
        val file = File("$parentFolderPath/$folderName")
        // 确保目录存在
        file.parentFile?.mkdirs()
        return if (file.exists()) {
            return if (file.isDirectory) {
                println("Folder already exists: ${file.absolutePath}")
                true
            } else {
                println("A file with the same name already exists: ${file.absolutePath}")
                false
            }
        } else {
            try {
                file.mkdirs()
                println("Folder created successfully: ${file.absolutePath}")
                true
            } catch (e: IOException) {
                println("An error occurred while creating the folder: ${e.message}")
                false
            }
        }
    }

    /**
     * 以唯一名称创建txt文件(type 为 0)或文件夹
     * @param type 类型
     * @param fileName 期望的名称
     * @param dirPath 所在目录
     * @return 是否创建成功
     */
    fun createFileOrFolder(type: Int, fileName: String, dirPath: String): Boolean {
        // Type 0 makes a text file; every other value makes a folder.
        val uniqueName = if (type == 0) {
            generateUniqueFileName(dirPath, fileName)
        } else {
            generateUniqueFolderName(dirPath, fileName)
        }
        // A name with another extension gets ".txt" added on creation. Example: "a.md" stays
        // "a.md" as the unique name, and createTxtFile then writes "a.md.txt".
        return if (type == 0) createTxtFile(uniqueName, dirPath) else createFolder(uniqueName, dirPath)
    }

    /**
     * 递归目录，支持更深层次的目录层级,输出所有文件
     * @param file 文件
     * @return 文件列表
     */
    fun getAllFiles(file: File): List<File> {
        // A non-directory input returns itself in a one-element list. Hidden entries are included,
        // and an unreadable folder contributes nothing.
        return if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                val result = mutableListOf<File>()
                for (f in files) {
                    result.addAll(getAllFiles(f))
                }
                return result
            } else {
                emptyList()
            }
        } else {
            listOf(file)
        }
    }

    /**
     * 判断一个文件是否为图片文件,根据文件扩展名进行判断。
     * @param file 文件
     * @return 是否为图片文件
     */
    fun isImageFile(file: File): Boolean {
        // This File overload also accepts tiff and heic, unlike the String overload, so "x.heic"
        // is true here but false there.
        val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "tiff", "heic")
        return file.extension.lowercase() in imageExtensions
    }

    /**
     * 判断一个文件是否为图片文件,根据文件扩展名进行判断。
     * @param filePath 文件路径
     * @return 是否为图片文件
     */
    fun isImageFile(filePath: String): Boolean {
        // The extension comparison ignores case, so "A.PNG" qualifies.
        val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
        val fileExtension = File(filePath).extension.lowercase()

        return fileExtension in imageExtensions
    }

    /**
     * 判断一个文件是否为媒体文件,根据文件扩展名进行判断。
     * @param filePath 文件路径
     * @return 是否为媒体文件
     */
    fun isMediaFile(filePath: String): Boolean {
        // Accepts the six image extensions plus the listed video and audio ones, ignoring case.
        val imageExtensions = listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
        val mediaExtensions = listOf("mp4", "mov", "mkv", "avi", "3gp", "mp3", "wav")
        val fileExtension = File(filePath).extension.lowercase()
        return fileExtension in imageExtensions || fileExtension in mediaExtensions
    }

    /**
     * 判断路径列表中的文件是否都是图片文件
     * @param paths 路径列表
     * @return 列表为 null 时返回 false
     */
    fun areAllImages(paths: List<String>?): Boolean {
        // A null list gives false, but an empty list gives true, because all() holds on no
        // elements.
        if (paths == null) {
            return false
        }
        return paths.all { isImageFile(it) }
    }

    /**
     * 判断路径列表中的文件是否都是媒体文件
     * @param paths 路径列表
     * @return 列表为 null 时返回 false
     */
    fun areAllMediaFiles(paths: List<String>?): Boolean {
        if (paths == null) {
            return false
        }
        return paths.all { isMediaFile(it) }
    }

    /**
     * 判断文件列表中的所有文件是否都是图片文件。
     * @param fileList 文件列表。
     * @return 是否都是图片文件。
     */
    fun isAllImages(fileList: List<File>): Boolean {
        // Expands folders into their files first. An empty result, for example only empty folders,
        // gives true. The set lacks tiff and heic, which isImageFile(File) accepts.
        val imageExtensions = setOf("jpg", "jpeg", "png", "bmp", "gif", "webp")
        // 递归处理文件夹
        val allFiles = mutableListOf<File>()
        for (file in fileList) {
            allFiles.addAll(getAllFiles(file))
        }
        // 如果没有文件，直接返回
        if (allFiles.isEmpty()) {
            return true
        }
        // 检查是否所有文件都是图片
        return allFiles.all { file -> file.extension.lowercase() in imageExtensions }
    }

    /**
     * 从文件列表中获取所有图片文件。
     * @param fileList 文件列表。
     * @return 图片文件列表。
     */
    fun getImageFiles(fileList: List<File>): List<File> {
        // Unlike isAllImages, folders are not expanded, so images inside a listed folder are not
        // returned.
        val imageFiles = mutableListOf<File>()
        for (file in fileList) {
            if (isImageFile(file)) {
                imageFiles.add(file)
            }
        }
        return imageFiles
    }

    /**
     * 将文件列表转换为文件名集合
     * @param fileList 文件列表
     * @return 文件名集合
     */
    fun convertFileListToSet(fileList: List<FileDoc>): Set<String> {
        // Null names are dropped, and equal names collapse into one entry.
        return fileList.mapNotNull { it.name }.toSet()
    }

    //<editor-fold desc="排序与地址处理">

    /**
     * 获取目录下的文件和文件夹，文件在前、文件夹在后。
     * @param directory 目录。
     * @return 文件列表。
     */
    fun getFilesAndFoldersSorted(directory: File): List<File> {
        // Puts files before folders, each group in listFiles order. Hidden entries are kept, and a
        // missing path gives an empty list.
        val regularFiles = mutableListOf<File>()
        val folders = mutableListOf<File>()
        if (directory.exists() && directory.isDirectory) {
            directory.listFiles()?.forEach { file ->
                when {
                    file.isDirectory -> folders.add(file)
                    file.isFile -> regularFiles.add(file)
                }
            }
        }
        return regularFiles + folders
    }

    /**
     * 按指定属性对文件列表排序，文件夹在前。
     * @param files 文件列表。
     * @param sortBy 排序属性，默认为名称。
     * @param ascending 是否升序，默认为升序。
     * @return 返回排序后的文件和文件夹列表。
     */
    fun sortFilesByType(
        files: List<File>,
        sortBy: FileProperty = FileProperty.NAME,
        ascending: Boolean = true
    ): List<File> {
        // The primary key is !isDirectory, and false sorts before true, so folders lead in both
        // directions. ascending reverses only the secondary key, and names compare
        // case-sensitively, so "Zeta" comes before "alpha".
        return when (sortBy) {
            FileProperty.NAME -> {
                if (ascending) {
                    files.sortedWith(compareBy<File> { !it.isDirectory }.thenBy { it.name })
                } else {
                    files.sortedWith(compareBy<File> { !it.isDirectory }.thenByDescending { it.name })
                }
            }

            FileProperty.LAST_MODIFIED -> {
                if (ascending) {
                    files.sortedWith(compareBy<File> { !it.isDirectory }.thenBy { it.lastModified() })
                } else {
                    files.sortedWith(compareBy<File> { !it.isDirectory }.thenByDescending { it.lastModified() })
                }
            }

            FileProperty.SIZE -> {
                if (ascending) {
                    files.sortedWith(compareBy<File> { !it.isDirectory }.thenBy { it.length() })
                } else {
                    files.sortedWith(compareBy<File> { !it.isDirectory }.thenByDescending { it.length() })
                }
            }

            FileProperty.EXTENSION -> {
                if (ascending) {
                    files.sortedWith(compareBy<File> { !it.isDirectory }.thenBy { it.extension })
                } else {
                    files.sortedWith(compareBy<File> { !it.isDirectory }.thenByDescending { it.extension })
                }
            }
        }
    }

    /**
     * 将文件按类型排序，先将文件放在前面，然后是文件夹。
     * @param files
     * @return
     */
    fun sortFilesByFolderType(files: List<File>): List<File> {
        // Puts files first, the opposite of sortFilesByType(List). Entries that are neither file
        // nor directory are dropped.
        val regularFiles = files.filter { it.isFile }
        val folders = files.filter { it.isDirectory }
        return regularFiles + folders
    }

    /**
     * Keeps the same folder-first rule for Commons Net FTPFile entries, which the server listing
     * fills in.
     */
    fun sortRemoteFTPFilesByType(
        files: List<FTPFile>,
        sortBy: FileProperty = FileProperty.NAME,
        ascending: Boolean = true
    ): List<FTPFile> {
        return when (sortBy) {
            FileProperty.NAME -> {
                if (ascending) {
                    files.sortedWith(compareBy<FTPFile> { !it.isDirectory }.thenBy { it.name })
                } else {
                    files.sortedWith(compareBy<FTPFile> { !it.isDirectory }.thenByDescending { it.name })
                }
            }
            FileProperty.LAST_MODIFIED -> {
                if (ascending) {
                    // timestamp can be null. Kotlin's comparison orders null first, so undated
                    // entries lead when ascending and trail when descending.
                    files.sortedWith(compareBy<FTPFile> { !it.isDirectory }.thenBy { it.timestamp?.timeInMillis })
                } else {
                    files.sortedWith(compareBy<FTPFile> { !it.isDirectory }.thenByDescending { it.timestamp?.timeInMillis })
                }
            }
            FileProperty.SIZE -> {
                if (ascending) {
                    files.sortedWith(compareBy<FTPFile> { !it.isDirectory }.thenBy { it.size })
                } else {
                    files.sortedWith(compareBy<FTPFile> { !it.isDirectory }.thenByDescending { it.size })
                }
            }
            FileProperty.EXTENSION -> {
                // FTPFile 没有扩展名属性，需要根据名称提取扩展名
                if (ascending) {
                    files.sortedWith(compareBy<FTPFile> { !it.isDirectory }.thenBy { it.name.substringAfterLast('.', "") })
                } else {
                    files.sortedWith(compareBy<FTPFile> { !it.isDirectory }.thenByDescending { it.name.substringAfterLast('.', "") })
                }
            }
        }
    }

    /**
     * Keeps the same folder-first rule using FileDoc.isDir. Null names or extensions sort first
     * when ascending.
     */
    fun sortRemoteFilesByType(
        files: List<FileDoc>,
        sortBy: FileProperty = FileProperty.NAME,
        ascending: Boolean = true
    ): List<FileDoc> {
        return when (sortBy) {
            FileProperty.NAME -> {
                if (ascending) {
                    files.sortedWith(compareBy<FileDoc> { !it.isDir }.thenBy { it.name })
                } else {
                    files.sortedWith(compareBy<FileDoc> { !it.isDir }.thenByDescending { it.name })
                }
            }
            FileProperty.LAST_MODIFIED -> {
                if (ascending) {
                    files.sortedWith(compareBy<FileDoc> { !it.isDir }.thenBy { it.lastModified })
                } else {
                    files.sortedWith(compareBy<FileDoc> { !it.isDir }.thenByDescending { it.lastModified })
                }
            }
            FileProperty.SIZE -> {
                if (ascending) {
                    files.sortedWith(compareBy<FileDoc> { !it.isDir }.thenBy { it.size })
                } else {
                    files.sortedWith(compareBy<FileDoc> { !it.isDir }.thenByDescending { it.size })
                }
            }
            FileProperty.EXTENSION -> {
                // 根据名称提取扩展名
                if (ascending) {
                    // A name without a dot sorts under an empty extension, before every real one
                    // when ascending.
                    files.sortedWith(compareBy<FileDoc> { !it.isDir }.thenBy { it.name?.substringAfterLast('.', "") })
                } else {
                    files.sortedWith(compareBy<FileDoc> { !it.isDir }.thenByDescending { it.name?.substringAfterLast('.', "") })
                }
            }
        }
    }

    /**
     * Called with only a list, Kotlin picks this overload over the one with defaults, so the
     * result keeps input order inside each group rather than sorting by name.
     */
    fun sortFilesByType(files: List<File>): List<File> {
        val folders = files.filter { it.isDirectory }
        val regularFiles = files.filter { it.isFile }
        return folders + regularFiles
    }

    /**
     * 获取上一级目录列表
     * @param url 路径
     */
    fun extractParentDirectoryFromURL(url: String): String? {
        return try {
            URLEncoder.encode(url, "UTF-8")
            // 将 URL 转换为 Uri
            val uri = Uri.parse(url)
            // 获取路径部分
            val path = uri.path ?: return null
            // 提取上一级目录
            val parentPath = path.substring(0, path.lastIndexOf('/'))
            // 构建完整的上一级目录 URL
            val scheme = uri.scheme ?: return null
            val host = uri.host ?: return null
            // Uri.getPort returns -1 when no port is given, and then no ":" is written.
            val port = if (uri.port != -1) ":${uri.port}" else ""
            "$scheme://$host$port${URLDecoder.decode(parentPath, "UTF-8")}/"
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取上一级地址
     * @param url 地址
     * @return 上一级地址
     */
    fun extractParentDirectoryFromUrl(url: String): String? {
        val regex = Regex("""(smb|ftp|https?)://([^/]+)(/.*)?""")
        val matchResult = regex.find(url) ?: return null
        val protocolType = matchResult.groupValues[1]
        val host = matchResult.groupValues[2]
        val pathPart = matchResult.groupValues[3]
        // 如果路径部分为空或不包含路径，直接返回域名部分
        if (pathPart.isEmpty() || !pathPart.contains("/")) {
            return "$protocolType://$host/"
        }
        // 提取路径的上一级目录
        val lastSlashIndex = pathPart.lastIndexOf('/')
        val parentPath = pathPart.substring(0, lastSlashIndex)
        // 返回上一级 URL
        return "$protocolType://$host$parentPath/"
    }

    /**
     * 从 URL 中提取路径部分
     * @param url URL
     * @return 路径部分
     */
    fun extractPathFromUrl(url: String): String? {
        // 使用正则表达式提取 URL 中的路径部分
        val regex = Regex("""^(smb|ftp|https?)://[^/]+(/.*)?""")
        val matchResult = regex.find(url)
        // 返回路径部分，如果没有路径，则返回 null
        return matchResult?.groups?.get(2)?.value
    }

    /**
     * 从 URL 中提取根目录后的完整路径
     * @param ftpUrl
     * @return 根目录后的完整路径
     */
    fun extractPathFromFtpUrl(ftpUrl: String): String {
        // 使用正则表达式提取根目录后的内容
        val regex = Regex("""^ftp://[^/]+(/.*)?""")
        // Defaults to "/" when the address has no path or is not ftp. Any query stays part of the
        // result.
        val matchResult = regex.find(ftpUrl)
        // 获取捕获组中的路径部分
        return matchResult?.groups?.get(1)?.value ?: "/"
    }

    /**
     * 从FTP URL中提取path部分
     * @param ftpUrl
     * @return path部分
     */
    fun extractURLFtpPath(ftpUrl: String): String {
        // The regex strips the user:password part of the address before logging, so credentials do
        // not reach stdout.
        println("ftp模式下切换目录相对路径.ftpUrl:${ftpUrl.replace(Regex("://[^/@]+@"), "://")}")
        val path = extractPathFromFtpUrl(ftpUrl)
        println("$path")
        // encodePathForFtp returns its input, so the result equals the extracted path.
        val urlPath = encodePathForFtp(path)
        println("$urlPath")
        return urlPath
    }

    /**
     * 拼接根地址和文件路径
     * @param baseUrl 根地址
     * @param filePath 文件路径
     * @return 请求路径
     */
    fun buildFtpUrl(baseUrl: String, filePath: String): String {
        // 确保 baseUrl 和 filePath 之间只有一个 /
        return if (filePath.startsWith("/")) {
            "$baseUrl$filePath"
        } else {
            "$baseUrl/$filePath"
        }
    }

    /**
     * 从 FTP URL 中获取相对路径
     * @param ftpUrl
     * @return 相对路径
     */
    fun buildFtpRelativePath(ftpUrl: String): String {
        // Returns exactly what extractPathFromFtpUrl returns.
        return extractPathFromFtpUrl(ftpUrl)
    }

    /**
     * 在 FTP URL 的路径后追加名称
     * @param ftpUrl 完整的 FTP URL
     * @param name 追加的名称
     * @return 新的 FTP URL
     */
    fun buildFtpUrlWithSpecialChars(ftpUrl: String, name: String): String {
        val baseUrl = extractBaseUrl(ftpUrl)
        val path = extractPathFromFtpUrl(ftpUrl)
        val newPath = if (path.endsWith("/")) "$path$name" else "$path/$name"
        return buildFtpUrl(baseUrl, newPath)
    }

    /**
     * 从 FTP URL 中提取根目录
     * @param ftpUrl 完整的 FTP URL
     * @return 根目录
     */
    fun extractBaseUrl(ftpUrl: String): String {
        // 定义正则表达式来提取根目录部分
        val regex = Regex("""^(ftp://[^/]+)""")
        return regex.find(ftpUrl)?.value ?: ftpUrl
    }

    /**
     * 从 URL 中提取用户名和密码
     * @param smbUrl URL
     * @return 用户名和密码
     */
    fun extractUsernameAndPasswordFromSmbUrl(smbUrl: String): Pair<String?, String?> {
        val regex = Regex("^smb://([^:@/]+):([^@/]*)@")
        val matchResult = regex.find(smbUrl)
        val groupValue = matchResult?.groupValues ?: return Pair<String?, String?>(null, null)
        if (groupValue.size < 3) {
            return Pair<String?, String?>(null, null)
        }
        return Pair(groupValue[1], groupValue[2])
    }


    /**
     * 从 SMB URL 中提取用户名、密码、主机和端口
     * @param smbUrl 完整的 SMB URL
     * @return 包含用户名、密码、主机和端口的 Map
     */
    fun extractSmbInfo(smbUrl: String): Map<String, String?> {
        val regex = Regex("^smb://(?:([^:@/]*)(?::([^@/]*))?@)?([^:/@]+)(?::(\\d+))?")
        val matchResult = regex.find(smbUrl)
        // 提取各部分并返回
        return if (matchResult != null && matchResult.groupValues.size >= 5) {
            mapOf(
                "username" to matchResult.groupValues[1], // 用户名
                "password" to matchResult.groupValues[2], // 密码
                "host" to matchResult.groupValues[3],     // 主机
                "port" to matchResult.groupValues[4].takeIf { it.isNotEmpty() } // 端口
            )
        } else {
            mapOf(
                "username" to null,
                "password" to null,
                "host" to null,
                "port" to null
            )
        }
    }

    /**
     * 提取 URL 中的基础 URL 和第一级路径
     * @param url 原始 URL
     * @return 基础 URL 和第一级路径
     */
    fun baseExtractBaseUrl(url: String): String? {
        val regex = Regex("""^(smb|ftp|https?)://[^/]+/[^/]+""")
        val matchResult = regex.find(url)
        return matchResult?.value // 返回匹配到的整个部分
    }

    /**
     * 检查两个完整的 SMB URL 是否指向同一个主机和共享文件夹
     * @param smbUrl1 第一个 SMB URL
     * @param smbUrl2 第二个 SMB URL
     * @return 如果两个 URL 指向同一个共享文件夹，返回 true，否则返回 false
     */
    fun isSameSmbShare(smbUrl1: String, smbUrl2: String): Boolean {
        val regex = Regex("^smb://(?:[^@/]*@)?([^:/@]+)(?::\\d+)?/([^/]+)")
        val matchResult1 = regex.find(smbUrl1)
        val matchResult2 = regex.find(smbUrl2)
        // 检查两个匹配结果是否都存在
        if (matchResult1 != null && matchResult2 != null) {
            // 拼接主机和共享文件夹名称
            val share1 = "${matchResult1.groupValues[1]}/${matchResult1.groupValues[2]}"
            val share2 = "${matchResult2.groupValues[1]}/${matchResult2.groupValues[2]}"
            // 比较主机和共享文件夹名称
            return share1 == share2
        }
        return false // 如果任一 URL 不匹配，返回 false
    }

    /**
     * 构建 SMB URL 的方法，确保路径之间只有一个 /
     * @param baseUrl 基础 URL
     * @param relativePath 相对路径
     * @return 完整的 URL
     */
    fun buildSmbUrlWithSpecialChars(baseUrl: String, relativePath: String): String {
        // 确保 baseUrl 和 relativePath 之间只有一个 /
        val adjustedBaseUrl = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        // Adds the slash only when the base lacks one. relativePath is appended as given, without
        // encoding.
        return "$adjustedBaseUrl$relativePath"
    }

    /**
     * 分割 URL 的方法
     * @param url 完整的 URL
     * @return 拆解为NavPath,把主机名和传入的path部分
     * 分别组装成完整地址和相对地址
     */
    fun splitSmbPathIntoDirectories(url: String): List<NavPath> {
        // 确保 URL 以 '/' 结尾
        val normalizedUrl = if (url.endsWith("/")) url else "$url/"
        // 定义协议
        val protocol = when {
            // Only http, https and smb are accepted; any other scheme, ftp included, throws
            // IllegalArgumentException.
            normalizedUrl.startsWith("https://") -> "https://"
            normalizedUrl.startsWith("http://") -> "http://"
            normalizedUrl.startsWith("smb://") -> "smb://"
            else -> throw IllegalArgumentException("Unsupported protocol")
        }
        // 分割剩余部分
        val parts = normalizedUrl.removePrefix(protocol).split("/")
        // 构建最终结果
        var currentUrl = protocol
        val folders = mutableListOf<NavPath>()

        parts.forEachIndexed { index, part ->
            if (part.isNotEmpty()) {
                // 添加当前文件夹名称到结果中
                currentUrl += "$part/"
                folders.add(
                    NavPath(
                        currentUrl,
                        if (index == 0) "" else part,
                        isRoot = index == 0
                    )
                )
            }
        }
        return folders
    }

    /**
     * 检查是否包含协议
     * @param path 要检查的路径
     */
    fun containsProtocol(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        // 定义协议的正则表达式
        val protocolRegex = Regex(
            pattern = "^(ftp|http|https|smb)://",
            option = RegexOption.IGNORE_CASE
        )
        return protocolRegex.containsMatchIn(path)
    }


    /**
     * 分割路径并生成一个包含每一级路径的列表
     * @param remoteUri 基础 URI
     * @param path 最终路径
     * @return List<NavPath> 每一级路径的列表
     */
    fun splitPathIntoDirectories(remoteUri: String, path: String): List<NavPath> {
        // 分割FTP路径为各级目录,并输出格式化为List<NavPath>并输出,NavPath的isCurrentPath属性
        val ftpDirectories = mutableListOf<NavPath>()
        // The builder accumulates one segment at a time, starting from "/".
        val ftpPaths = StringBuilder("/")
        val uriPath = Uri.parse(remoteUri)
        // The root entry keeps the scheme and authority of remoteUri, with the path replaced by
        // "/".
        ftpDirectories.add(NavPath(
            changeFtpUriPath(uriPath, "/").toString(),
            "",
            isRoot = true)
        )
        // 分割新的路径并逐级拼接
        path.trimStart('/').split('/').forEach { directory ->
            if (directory.isNotEmpty()) {  // 忽略空字符串
                ftpPaths.append(directory).append('/')
                val toFtpPath = ftpPaths.toString().trimEnd('/')
                val newUriPath = changeFtpUriPath(uriPath, toFtpPath).toString()
                // Credentials are removed from the logged address, as in extractURLFtpPath.
                println("toFtpPath:${newUriPath.replace(Regex("://[^/@]+@"), "://")};$toFtpPath")
                // 创建 NavPath 对象
                val navPath = NavPath(newUriPath, directory)
                ftpDirectories.add(navPath)
            }
        }
        return ftpDirectories
    }

    /**
     * 分割路径，逐级添加 "/" 并返回一个包含所有级别的列表
     * @param path 路径
     */
    fun splitPathIntoSections(path: String): List<String> {
        // Example: "/a/b/" gives ["/", "/a", "/a/b"]. The root entry alone keeps its slash.
        val ftpDirectories = mutableListOf<String>()
        val ftpPaths = StringBuilder("/")
        ftpDirectories.add(ftpPaths.toString())
        // 分割路径并逐级拼接
        path.trimStart('/').split('/').forEach { directory ->
            if (directory.isNotEmpty()) {  // 忽略空字符串
                ftpPaths.append(directory).append('/')
                val toFtpPath = ftpPaths.toString().trimEnd('/')
                ftpDirectories.add(toFtpPath)
            }
        }
        return ftpDirectories
    }

    /**
     * 遍历远程文件列表
     * @param remoteFileList 远程文件列表
     */
    fun remoteFileListToLocal(remoteFileList: List<FTPFile>) {
        for (file in remoteFileList) {
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun encodePath(path: String): String {
        // URLEncoder form-encodes, so spaces come out as "+" and are then turned into "%20". It
        // also encodes "/", so "a b/c" becomes "a%20b%2Fc", and whole paths need per-segment
        // calls.
        val encodedPath = URLEncoder.encode(path, StandardCharsets.UTF_8.toString())
            .replace("+", "%20")
        return encodedPath
    }

    @Throws(UnsupportedEncodingException::class)
    fun decodeUrl(encodedUrl: String): String {
        // Form decoding turns "+" into a space, and a broken "%" escape throws
        // IllegalArgumentException.
        return URLDecoder.decode(encodedUrl, StandardCharsets.UTF_8.toString())
    }

    //</editor-fold>

    //<editor-fold desc="FTP">

    @Throws(MalformedURLException::class)
    fun remoteFtpUriToLocal(ftpUri: String): FtpConfig {
        // 创建 URL 对象
        val url = URL(ftpUri)
        // 获取路径部分
        val path = url.path
        // 获取主机部分
        val host = url.host ?: ""
        // 获取端口部分，默认是 -1
        val port = url.port
        // 获取用户信息部分
        val userInfo = url.userInfo
        // Splits on every ":", so with user info "u:p:q" the password is "p". URL does not decode
        // user info, so percent escapes stay as written. With no port in the address, port is -1.
        val user = userInfo?.split(":")?.getOrNull(0) ?: ""
        val pass = userInfo?.split(":")?.getOrNull(1) ?: ""
        return FtpConfig().apply {
            hostname = host
            this.port = port
            relativePath = path ?: "/"
            username = user
            password = pass
        }
    }

    /**
     * 返回原始路径，不做编码。
     * @param path 原始路径字符串。
     * @return 原始路径字符串。
     */
    fun encodePathForFtp(path: String): String {
        // Returns the path unchanged. extractURLFtpPath depends on this to pass paths through
        // untouched.
        return path
    }

    /**
     * 将 UTF-8 编码的字节按指定编码重新解析为字符串
     * @param path 原始路径字符串。
     * @param encoding 目标编码。
     */
    fun encodePathForFtpCoding(
        path: String,
        encoding: String = FTP.DEFAULT_CONTROL_ENCODING
    ): String {
        // 将字符串按照 UTF-8 编码为字节流
        val bytes = path.toByteArray(Charset.forName("UTF-8"))
        // 将字节流按照目标编码转换为字符串
        return String(bytes, Charset.forName(encoding))
    }

    /**
     * 对路径字符串进行 URL 编码。
     * @param path 包含协议和路径的完整字符串。
     * @return 编码后的路径字符串。
     */
    @Throws(UnsupportedEncodingException::class)
    fun encodeForFtp(path: String): String {
        // 对包含协议的完整路径进行编码
        val encodedPath = URLEncoder.encode(path, StandardCharsets.UTF_8.toString())
            .replace("+", "%20") // 替换 '+' 为 '%20'
            .replace("%2F", "/")
        return encodedPath
    }

    /**
     * Reads each UTF-8 byte as one ISO-8859-1 character. Example: "é" is two UTF-8 bytes and
     * becomes the two characters "Ã©". decodePathToUtf8 reverses this.
     */
    fun encodePathForFtp2(path: String): String {
        // 将字符串编码为 UTF-8 字节
        val utf8Bytes = path.toByteArray(Charsets.UTF_8)
        // 使用 ISO-8859-1 解码 UTF-8 字节
        return String(utf8Bytes, Charsets.ISO_8859_1)
    }

    /**
     * 处理 URL 路径中的每个部分，保留斜杠。
     * @param url 原始 URL，例如 "http://192.168.1.2:8081/test/测试目录/"。
     * @return 处理后的 URL。
     */
    fun encodeUrlPath(url: String): String {
        // 提取协议和主机部分
        val protocol = when {
            // Only http and https are recognised as a scheme. Other addresses are split at their
            // first "/" instead.
            url.startsWith("http://") -> "http://"
            url.startsWith("https://") -> "https://"
            else -> ""
        }
        // Every segment is joined back unchanged, and host plus path rebuild the rest exactly, so
        // the output always equals the input.
        val pathStartIndex = url.removePrefix(protocol).indexOf("/")
        if (pathStartIndex == -1) {
            // 如果没有路径部分，直接返回原 URL
            return url
        }
        val host = url.removePrefix(protocol).substring(0, pathStartIndex)
        val path = url.removePrefix(protocol).substring(pathStartIndex)

        // 对路径部分逐段处理
        val encodedPath = path.split("/").joinToString("/") { segment ->
            segment // 直接返回每个段落，假设它们已经是编码过的
        }

        // 重构 URL
        return "$protocol$host$encodedPath"
    }

    /**
     * 解码 URL 路径。
     * @param encodedPath 编码后的路径。
     * @param encoding 编码。
     * @return 解码后的路径。
     */
    fun decodeUrlPath(encodedPath: String, encoding: String = "UTF-8"): String {
        // An unknown encoding name throws UnsupportedEncodingException, and "+" decodes to a
        // space.
        return URLDecoder.decode(encodedPath, encoding)
    }

    /**
     * 将按 ISO-8859-1 读取的路径以指定编码重新解析
     * @param encodedPath 原始路径
     * @param encoding 目标编码
     * @return 解析后的路径
     */
    fun decodeFtpPath(encodedPath: String, encoding: String = "ISO-8859-1"): String {
        // With the default ISO-8859-1, bytes map straight back and the result equals the input.
        // Characters above U+00FF become "?" during toByteArray, before any reinterpretation.
        val bytes = encodedPath.toByteArray(Charsets.ISO_8859_1)
        return String(bytes, Charset.forName(encoding))
    }

    /**
     * 将按 ISO-8859-1 读取的路径以指定字符集重新解析
     * @param encodedPath 原始路径
     * @param charset 目标字符集
     * @return 解析后的路径
     */
    fun decodePathToUtf8(encodedPath: String, charset: Charset = Charsets.UTF_8): String {
        // Reverses encodePathForFtp2: "Ã©" read back as UTF-8 gives "é". Characters above U+00FF
        // were already lost as "?" when converted to ISO-8859-1 bytes.
        val bytes = encodedPath.toByteArray(Charsets.ISO_8859_1)
        return String(bytes, charset)
    }

    /**
     * 从 FTP URL 中提取路径并解码
     * @param ftpUrl FTP URL
     * @return 解码后的路径，失败时返回空字符串
     */
    fun extractAndDecodeFtpPath(ftpUrl: String): String {
        return try {
            // The path is URL-decoded, so "+" becomes a space. A malformed address or a broken
            // escape returns an empty string.
            val path = URL(ftpUrl).path
            URLDecoder.decode(path, "UTF-8")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 替换 FTP Uri 的路径
     * @param ftpUri 原始 Uri
     * @param newPath 新路径
     * @return 替换路径后的 Uri
     */
    fun changeFtpUriPath(ftpUri: Uri, newPath: String): Uri {
        // The decoded text is stored as the encoded path without re-escaping, so spaces and
        // non-ASCII characters stay raw in the Uri. buildUpon keeps scheme, authority, query and
        // fragment.
        val decodedPath = URLDecoder.decode(newPath, StandardCharsets.UTF_8.toString())
        return ftpUri.buildUpon()
            .encodedPath(decodedPath) // 设置解码后的路径
            .build()
    }

    /**
     * 逐段解码 FTP Uri 的路径
     * @param ftpUri 原始 Uri
     * @return 解码路径后的 Uri
     */
    fun decodeFtpUriPath(ftpUri: Uri): Uri {
        // Each segment is decoded, and path() then re-encodes it. An encoded "%2F" inside a
        // segment therefore turns into a real separator.
        val decodedPath = ftpUri.encodedPath?.split("/")?.joinToString("/") { segment ->
            Uri.decode(segment)
        }
        return ftpUri.buildUpon()
            .path(decodedPath)
            .build()
    }

    /**
     * 获取 FTP 地址的父目录
     * @param ftpUri FTP 地址
     * @return 父目录地址
     */
    fun getParentDirectory(ftpUri: Uri): Uri? {
        // Example: "/a/b/" gives "/a", "/a" gives "/", and "/" also gives "/". A Uri without a
        // path returns null.
        ftpUri.path?.let {
            val trimmedAddress = it.trimEnd('/')
            // 分割路径
            val lastSlashIndex = trimmedAddress.lastIndexOf('/')
            // 获取父目录地址
            val parentDir = if (lastSlashIndex > 0) {
                trimmedAddress.substring(0, lastSlashIndex)
            } else {
                // 如果是根目录，父目录为根目录自身
                "/"
            }
            // Only the path changes; scheme, authority and query carry over from ftpUri.
            return ftpUri.buildUpon().path(parentDir).build()
        }

        return null
    }

    /**
     * Returns at once; the outcome reaches the caller only through onCallBack, from the coroutine
     * launched on AppCoroutineScope.io.
     */
    fun ensureUniqueFileName(fileName: String, onCallBack: (Boolean, String, String) -> Unit) {
        AppCoroutineScope.io.launch {
            ensureUniqueFileNameBlock(fileName, onCallBack)
        }
    }

    /**
     * A bare name resolves against the process working directory, so only a full path checks a
     * real location.
     */
    fun isUniqueFileName(fileName: String): Boolean {
        // Checked here and not on another thread, so the answer is ready when it is returned.
        return !File(fileName).exists()
    }

    /**
     * Returns at once, and the block receives path and isDir in the opposite order to this
     * method's parameters.
     */
    fun deleteFileOrDir(isDir: Boolean, path: String, onDeleteCallback: (Boolean, String) -> Unit) {
        AppCoroutineScope.io.launch {
            deleteFileOrDirBlock(path, isDir, onDeleteCallback)
        }
    }

    /**
     * Suspends until the whole batch has been handled on Dispatchers.IO.
     */
    suspend fun deleteFiles(selectedList: List<String>?, onDeleteCallback: (Boolean, Int, Int, String) -> Unit) {
        withContext(Dispatchers.IO) {
            deleteFilesBlock(selectedList, onDeleteCallback)
        }
    }

    /**
     * A null selection becomes an empty mutable copy. The Job the block returns is passed out so
     * the caller can follow or cancel it.
     */
    suspend fun copyOrSaveFileList(currentMode: Int, tartDirPath: String, selectedList: List<String>?, onCopyOrSaveCallback: (Boolean, Int, Int, String) -> Unit): Job = withContext(Dispatchers.IO) {
        return@withContext startCopyOrSaveFileList(currentMode, selectedList.orEmpty().toMutableList(), tartDirPath, onCopyOrSaveCallback)
    }

    suspend fun moveFileList(tartDirPath: String, selectedList: List<String>?, onMoveCallback: (Boolean, Int, Int, String) -> Unit) {
        withContext(Dispatchers.IO) {
            // Unlike copyOrSaveFileList, a null selection is passed on as null.
            moveFileListBlock(selectedList?.toMutableList(), tartDirPath, onMoveCallback)
        }
    }

    /**
     * A three-argument call resolves to the synchronous overload, whose second parameter is
     * fileName. Only a call that passes the callback reaches this one, where dirPath comes second.
     */
    fun createFileOrFolder(type: Int, dirPath: String, fileName: String, onCreateCallback: ((Boolean) -> Unit)? = null) {
        AppCoroutineScope.io.launch {
            createFileOrFolderAsync(dirPath, type, fileName, onCreateCallback)
        }
    }

    //</editor-fold>

    //<editor-fold desc="URL 拆分">

    /**
     * 正则表达式来匹配 URL 中的协议、账号、密码、主机和端口
     * @param url URL
     * @return 各部分组成的 Map
     */
    fun splitUrl(url: String): Map<String, String?> {
        val regex = """^(https?)://([^:]+):([^@]+)@([^:/]+)(:\d+)?""".toRegex()

        val matchResult = regex.find(url)

        return if (matchResult != null) {
            val protocol = matchResult.groupValues[1]
            val account = matchResult.groupValues[2]
            val password = matchResult.groupValues[3]
            val baseUrl = matchResult.groupValues[4]
            // The optional group includes the colon, which is removed. A missing port becomes null
            // rather than an empty string.
            val port = matchResult.groupValues[5].removePrefix(":").takeIf { it.isNotEmpty() }
            mapOf(
                "protocol" to protocol,
                "account" to account,
                "password" to password,
                "baseUrl" to baseUrl,
                "port" to port
            )
        } else {
            emptyMap()
        }
    }

    /**
     * 使用 URI 类来解析 URL
     * @param url URL
     * @return 各部分组成的 Map
     */
    @Throws(URISyntaxException::class)
    fun splitUrlUsingURI(url: String): Map<String, String?> {
        // URI.getUserInfo decodes escapes, so "u%40x:p" gives the account "u@x". Invalid syntax
        // throws URISyntaxException.
        val uri = URI(url)
        val userInfo = uri.userInfo?.split(":")
        val account = userInfo?.getOrNull(0)
        val password = userInfo?.getOrNull(1)
        val protocolType = uri.scheme
        val baseUrl = uri.host
        val port = uri.port.takeIf { it != -1 } // 如果端口为 -1，则返回 null

        return mapOf(
            "protocol" to protocolType,
            "account" to account,
            "password" to password,
            "baseUrl" to baseUrl,
            "port" to port?.toString()
        )
    }

    //</editor-fold>


    //<editor-fold desc="Glide扩展方法">

    /**
     * 由编码后的 URL 创建图片加载用的 URL 对象。
     * @param encodedUrl 编码后的 URL。
     * @return 图片加载用的 URL 对象。
     */
    @Throws(UnsupportedEncodingException::class)
    fun createGlideUrlFromEncodedFtpUrl(encodedUrl: String): GlideUrl {
        // 解码URL
        val decodedUrl = URLDecoder.decode(encodedUrl, StandardCharsets.UTF_8.toString())
        // Decodes the address once and wraps it with an empty header set. "+" in the encoded form
        // becomes a space.
        return GlideUrl(decodedUrl, LazyHeaders.Builder().build())
    }

    @Throws(UnsupportedEncodingException::class)
    fun createUrlFromEncodedUTF8Url(encodedUrl: String): GlideUrl {
        // 解码URL
        val decodedUrl = URLDecoder.decode(encodedUrl, StandardCharsets.UTF_8.toString())
        // Works exactly like createGlideUrlFromEncodedFtpUrl: one UTF-8 decode, then an empty
        // header set.
        return GlideUrl(decodedUrl, LazyHeaders.Builder().build())
    }

    //</editor-fold>


    //<editor-fold desc="加解密">

    /**
     * Encrypts the given file using the transformation defined in [AESUtil].
     *
     * @param inputFile The file to be encrypted.
     * @param outputFile The file where the encrypted data will be written.
     * @param secretKey The secret key used for encryption.
     * @param iv The initialization vector.
     */
    fun encryptFile(
        inputFile: File,
        outputFile: File,
        secretKey: SecretKey,
        iv: ByteArray
    ) {
        // The key and IV must be the same ones later passed to decryptFile. outputFile is created
        // or overwritten.
        val cipher = Cipher.getInstance(AESUtil.TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))

        // Reads from the start of the input file and writes from the start of the output file.
        FileInputStream(inputFile).use { fis ->
            FileOutputStream(outputFile).use { fos ->
                val cos = CipherOutputStream(fos, cipher)
                // copyTo streams through a buffer, so large files are not loaded whole. Closing
                // cos also closes fos, and the enclosing use closes it again, which
                // FileOutputStream allows.
                fis.copyTo(cos)
                // close writes the final block and its padding
                cos.close()
            }
        }
    }

    /**
     * Decrypts the given file using the transformation defined in [AESUtil].
     *
     * @param inputFile The encrypted file to be decrypted.
     * @param outputFile The file where the decrypted data will be written.
     * @param secretKey The secret key used for decryption.
     * @param iv The initialization vector.
     */
    @Throws(
        FileNotFoundException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Needs the same transformation, key and IV that encryptFile used. outputFile is created or
     * overwritten.
     */
    fun decryptFile(
        inputFile: File,
        outputFile: File,
        secretKey: SecretKey,
        iv: ByteArray
    ) {
        val cipher = Cipher.getInstance(AESUtil.TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))

        FileInputStream(inputFile).use { fis ->
            FileOutputStream(outputFile).use { fos ->
                val cis = CipherInputStream(fis, cipher)
                // CipherInputStream finishes the cipher when fis reaches end of input, so the last
                // plaintext block is written before copyTo returns. cis itself is not closed,
                // while use closes fis and fos.
                cis.copyTo(fos)
            }
        }
    }

    //</editor-fold>

}
