/*
 * File-system operations for creating, deleting, copying, moving, listing and sorting files. copy
 * walks the source tree top-down, mirrors each folder and hands each file to copyOneFile, which
 * asks the replace callback when a file already sits at the target. move tries a rename first and
 * otherwise falls back to copy followed by deleting the source. moveFiles and copyFiles share
 * transfer, which picks each target name and tallies successes and failures. The listing functions
 * return null when a directory cannot be read, except listFiles.
 */
package com.nortalio.file.core.base.utils

import com.nortalio.file.core.base.ext.generateUniqueFileName
import com.nortalio.file.core.base.ext.getFileExtension
import com.nortalio.file.core.base.ext.getMimeType
import com.nortalio.file.core.base.ext.isText
import com.nortalio.file.core.base.ext.isVideoFast
import java.io.File
import java.io.IOException

object FileUtils {

    /**
     * Orders by name ignoring case, and serves as the tie-breaker for every other sort key.
     */
    private val byName = compareBy<File, String>(String.CASE_INSENSITIVE_ORDER) { it.name }

    /**
     * A failed mkdirs is not reported, so the returned File may still not exist.
     */
    fun createFolderIfNotExist(path: String): File = File(path).apply { if (!exists()) mkdirs() }

    fun createFolderIfNotExist(parent: File, name: String): File = createFolderIfNotExist(File(parent, name).path)

    /**
     * 连同缺失的上级目录一起建空文件，已存在时不动；建不了时抛 IOException
     */
    fun createFileIfNotExist(path: String): File = File(path).apply {
        if (!exists()) {
            parentFile?.mkdirs()
            createNewFile()
        }
    }

    fun createFileIfNotExist(dir: File, name: String): File = createFileIfNotExist(File(dir, name).path)

    /**
     * 建一个空文件，已有的同名文件（或文件夹）先删掉
     */
    fun createFileWithReplace(path: String): File {
        // A false result from deleteRecursively is ignored; createFileIfNotExist then leaves
        // whatever remains at the path as it is.
        File(path).deleteRecursively()
        return createFileIfNotExist(path)
    }

    /**
     * Creates missing parents first, then replaces the whole file content in UTF-8. Only
     * IOException is turned into false.
     */
    fun writeText(path: String, text: String): Boolean = try {
        createFileIfNotExist(path).writeText(text)
        true
    } catch (e: IOException) {
        false
    }

    /**
     * 清空目录里的内容，目录本身保留
     */
    fun clearDirectory(dir: File) {
        // A null listing, from a path that is not a directory or cannot be read, does nothing.
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * recursive 为 false 时只能删文件或空文件夹
     */
    fun delete(file: File, recursive: Boolean): Boolean =
        if (recursive) file.deleteRecursively() else file.delete()

    /**
     * 逐个删除（文件夹连同内容），全部删掉才回调 true
     */
    fun deleteFilesAndFoldersFromPaths(paths: List<String>, callback: (Boolean) -> Unit) {
        // map runs every delete before all is checked, so one failure does not stop the remaining
        // deletes.
        callback(paths.map { File(it).deleteRecursively() }.all { it })
    }

    /**
     * 把文件或整个文件夹复制到 dest（文件夹时 dest 即新文件夹）。目标处已有同名文件时问 replace，
     * 不替换的文件保持原样并使结果为 false。dest 与 src 相同或在 src 之内时不复制
     */
    fun copy(src: File, dest: File, replace: () -> Boolean = { true }): Boolean {
        if (!src.exists()) return false
        // Canonical paths resolve symlinks and "..", so a dest of /a/../a/b is still seen as
        // inside /a.
        val srcPath = src.canonicalPath
        val destPath = dest.canonicalPath
        // Adding the separator stops /a/bc from being treated as inside /a/b.
        if (destPath == srcPath || destPath.startsWith(srcPath + File.separator)) return false
        var copied = true
        src.walkTopDown().forEach { from ->
            val to = if (from == src) dest else File(dest, from.relativeTo(src).path)
            if (from.isDirectory) {
                // An existing folder at the target is reused. A file in its place makes mkdirs
                // fail and the result false, but the walk still goes on.
                if (!to.isDirectory && !to.mkdirs()) copied = false
            } else if (!copyOneFile(from, to, replace)) {
                copied = false
            }
        }
        return copied
    }

    private fun copyOneFile(from: File, to: File, replace: () -> Boolean): Boolean {
        // A directory standing where a file should go always fails, without asking; replace is
        // asked once for each clashing file.
        if (to.exists() && (to.isDirectory || !replace())) return false
        return try {
            // overwrite is true because the clash has already been decided above.
            from.copyTo(to, overwrite = true)
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * 移到 dest：先试重命名，不行再复制（规则同 copy）并在全部复制成功后删掉源
     */
    fun move(src: File, dest: File, replace: () -> Boolean = { true }): Boolean {
        if (!src.exists()) return false
        // The parent is created first so that renameTo has a folder to move into.
        dest.parentFile?.mkdirs()
        // Renames only when dest is free; across mount points renameTo returns false and the copy
        // path runs instead.
        if (!dest.exists() && src.renameTo(dest)) return true
        // The source is deleted only when every item copied; after a partial copy both trees
        // remain.
        return copy(src, dest, replace) && src.deleteRecursively()
    }

    /**
     * 把 srcDir 里的每一项复制进 destDir（同名替换），复制成功的项随即从 srcDir 删掉
     */
    fun copyAndClearDirectory(srcDir: String, destDir: String) {
        File(srcDir).listFiles()?.forEach {
            // copy's default replace overwrites clashing files; an item that fails to copy stays
            // in srcDir.
            if (copy(it, File(destDir, it.name))) it.deleteRecursively()
        }
    }

    /**
     * 把 files 逐个移入 destDir。同名时 overwrite 为 true 则替换；否则 renameOnClash 为 true 时改用不重名的名字，
     * 两者都为 false 则不动并记为失败。结束后回调（成功数, 失败数）
     */
    fun moveFiles(
        files: List<File>,
        overwrite: Boolean,
        renameOnClash: Boolean,
        destDir: File,
        callback: (Int, Int) -> Unit
    ) = transfer(files, overwrite, renameOnClash, destDir, callback) { src, dest -> move(src, dest) { overwrite } }

    /**
     * 规则同 moveFiles，只是复制
     */
    fun copyFiles(
        files: List<File>,
        overwrite: Boolean,
        renameOnClash: Boolean,
        destDir: File,
        callback: (Int, Int) -> Unit
    ) = transfer(files, overwrite, renameOnClash, destDir, callback) { src, dest -> copy(src, dest) { overwrite } }

    private fun transfer(
        files: List<File>,
        overwrite: Boolean,
        renameOnClash: Boolean,
        destDir: File,
        callback: (Int, Int) -> Unit,
        action: (File, File) -> Boolean
    ) {
        // The result of mkdirs is ignored; if destDir cannot be made, each action fails and is
        // counted as a failure.
        destDir.mkdirs()
        var success = 0
        files.forEach { file ->
            val name = if (!overwrite && renameOnClash) generateUniqueFileName(destDir.path, file.name) else file.name
            // The replace callback passed to the action returns overwrite, so with both flags
            // false a clashing file fails.
            if (action(file, File(destDir, name))) success++
        }
        // Failures are files.size minus successes, so four files with one clash give callback(3,
        // 1).
        callback(success, files.size - success)
    }

    /**
     * Unsorted; a path that cannot be read gives an empty array, not null.
     */
    fun listFiles(path: String): Array<File> = File(path).listFiles() ?: emptyArray()

    /**
     * 文件夹在前、文件在后，各自按 sortType 排：0/1 名称，2/3 修改时间，4/5 大小，6/7 扩展名；
     * 偶数升序、奇数降序，其它值同 0。读不出目录时为 null
     */
    fun listDirsAndFiles(path: String, sortType: Int = 0): List<File>? {
        val children = File(path).listFiles() ?: return null
        var comparator: Comparator<File> = when (sortType) {
            // Entries with equal timestamps fall back to name order.
            2, 3 -> compareBy<File> { it.lastModified() }.then(byName)
            4, 5 -> compareBy<File> { it.length() }.then(byName)
            // Folder names are parsed too, so v1.2 sorts under 2, and names without an extension
            // come first in ascending order.
            6, 7 -> compareBy<File, String>(String.CASE_INSENSITIVE_ORDER) { it.name.getFileExtension() ?: "" }
                .then(byName)
            else -> byName
        }
        // Reversing also flips the name tie-break: sortType 5 puts the largest first and, among
        // equal sizes, Z before A.
        if (sortType in 0..7 && sortType % 2 == 1) comparator = comparator.reversed()
        val (dirs, files) = children.partition { it.isDirectory }
        // Each group is sorted on its own, so folders stay first even in descending order.
        return dirs.sortedWith(comparator) + files.sortedWith(comparator)
    }

    /**
     * Lists folders only, sorted by name; returns null when the path cannot be read.
     */
    fun listDirs(path: String): List<File>? =
        File(path).listFiles { file -> file.isDirectory }?.sortedWith(byName)

    /**
     * 目录下（不含子目录）的视频文件，按名称排
     */
    fun getVideoFiles(dir: File): List<File>? =
        dir.listFiles { file -> file.isFile && file.name.isVideoFast() }?.sortedWith(byName)

    // 按扩展名取 MIME 类型，未知时为 */*
    fun getMimeType(path: String): String = path.getMimeType().ifEmpty { "*/*" }

    /**
     * Joins the names one level at a time: getPath(File("/s"), "a", "b") gives /s/a/b.
     */
    fun getPath(dir: File, vararg names: String): String =
        names.fold(dir) { parent, name -> File(parent, name) }.path

    /**
     * Judged only from the MIME type of the name; the file's contents are never read.
     */
    fun isTextFile(file: File): Boolean = file.name.isText()
}
