/*
 * Reads and overwrites whole text files. Empty paths, missing files and I/O exceptions come back
 * as null or false instead of being thrown.
 */
package com.nortalio.file.core.common.utils.file

import java.io.File

/**
 * 文本文件读写（UTF-8）
 */
object FileIOUtils {

    /**
     * 读取文件内容，文件不存在或读取失败时返回 null
     */
    fun readFile2String(filePath: String?): String? {
        if (filePath.isNullOrEmpty()) return null
        val file = File(filePath)
        if (!file.isFile) return null
        return try {
            // readText decodes as UTF-8 by default and loads the whole file into memory.
            file.readText()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 写入文本（覆盖），必要时创建父目录
     */
    fun writeFileFromString(filePath: String?, content: String?): Boolean {
        if (filePath.isNullOrEmpty()) return false
        return try {
            val file = File(filePath)
            file.parentFile?.mkdirs()
            // Null content writes an empty file instead of failing.
            file.writeText(content ?: "")
            true
        } catch (e: Exception) {
            false
        }
    }
}
