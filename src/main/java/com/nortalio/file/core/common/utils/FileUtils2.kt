/*
 * Wraps java.io.File and the project's FileUtils in path-based helpers that report success as a
 * Boolean. Copy and move variants pass OnReplaceCallback to FileUtils as a function reference; the
 * file-only and folder-only variants check the source type first and return false without calling
 * FileUtils on a mismatch. The delete variants count a path that does not exist as success.
 */
package com.nortalio.file.core.common.utils

import com.nortalio.file.core.base.utils.FileUtils
import java.io.File
import java.io.FileFilter
import java.io.IOException

/**
 * 按路径操作文件的工具，复制和移动的规则见 FileUtils.copy / FileUtils.move
 */
object FileUtils2 {

    /**
     * 目标处已有同名文件时是否替换
     */
    interface OnReplaceCallback {
        /**
         * Handed to FileUtils.copy and FileUtils.move as onReplace::onReplace.
         */
        fun onReplace(): Boolean
    }

    fun isDir(path: String): Boolean = File(path).isDirectory

    fun isFileExists(path: String): Boolean = File(path).isFile

    /**
     * 文件或整个文件夹的字节数，null 或不存在时为 0
     */
    fun getFileSize(file: File?): Long =
        file?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    /**
     * 在原目录内改名，newName 只是名字
     */
    fun rename(path: String, newName: String): Boolean {
        val file = File(path)
        // A missing source gives false without calling renameTo.
        return file.exists() && file.renameTo(File(file.parentFile, newName))
    }

    fun listFiles(path: String): List<File> = FileUtils.listFiles(path).toList()

    /**
     * Unlike listFiles, this gives null when the path is not a readable folder.
     */
    fun listFilesWithFilter(path: String, filter: FileFilter): List<File>? = File(path).listFiles(filter)?.toList()

    /**
     * Also true when the folder already exists.
     */
    fun createOrExistsDir(path: String): Boolean = FileUtils.createFolderIfNotExist(path).isDirectory

    /**
     * An IOException while creating the file gives false instead of propagating.
     */
    fun createOrExistsFile(file: File): Boolean = try {
        FileUtils.createFileIfNotExist(file.path).isFile
    } catch (e: IOException) {
        false
    }

    /**
     * 目录存在且可写
     */
    fun checkDir(path: String): Boolean = File(path).let { it.isDirectory && it.canWrite() }

    fun copy(src: File, dest: File): Boolean = FileUtils.copy(src, dest)

    /**
     * 文件或文件夹都可以
     */
    fun copy(srcPath: String, destPath: String, onReplace: OnReplaceCallback): Boolean =
        FileUtils.copy(File(srcPath), File(destPath), onReplace::onReplace)

    fun copyFile(src: File, dest: File, onReplace: OnReplaceCallback): Boolean =
        src.isFile && FileUtils.copy(src, dest, onReplace::onReplace)

    fun copyFile(srcPath: String, destPath: String, onReplace: OnReplaceCallback): Boolean =
        copyFile(File(srcPath), File(destPath), onReplace)

    fun copyDir(src: File, dest: File, onReplace: OnReplaceCallback): Boolean =
        src.isDirectory && FileUtils.copy(src, dest, onReplace::onReplace)

    fun copyDir(srcPath: String, destPath: String, onReplace: OnReplaceCallback): Boolean =
        copyDir(File(srcPath), File(destPath), onReplace)

    fun moveFile(srcPath: String, destPath: String, onReplace: OnReplaceCallback): Boolean =
        File(srcPath).isFile && FileUtils.move(File(srcPath), File(destPath), onReplace::onReplace)

    fun moveDir(srcPath: String, destPath: String, onReplace: OnReplaceCallback): Boolean =
        File(srcPath).isDirectory && FileUtils.move(File(srcPath), File(destPath), onReplace::onReplace)

    /**
     * 删文件或整个文件夹，不存在时为 true
     */
    fun delete(path: String): Boolean = delete(File(path))

    fun delete(file: File): Boolean = FileUtils.delete(file, true)

    /**
     * 只删文件：是文件夹时为 false，不存在时为 true
     */
    fun deleteFile(path: String): Boolean = deleteFile(File(path))

    /**
     * For example a missing path gives true, a folder gives false, and an existing file gives the
     * result of delete().
     */
    fun deleteFile(file: File?): Boolean = file != null && (!file.exists() || file.isFile && file.delete())

    /**
     * 连同内容删掉文件夹：是文件时为 false，不存在时为 true
     */
    fun deleteDir(path: String): Boolean = deleteDir(File(path))

    /**
     * deleteRecursively gives false if any entry fails, and may leave part of the tree behind.
     */
    fun deleteDir(file: File?): Boolean = file != null && (!file.exists() || file.isDirectory && file.deleteRecursively())
}
