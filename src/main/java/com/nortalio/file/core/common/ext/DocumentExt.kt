/*
 * Derives extensions, file names and a numeric type code from path strings and File objects. It
 * does this with regex matches and a last-slash lookup. fileType depends on fileNameGetExtension,
 * so an extension containing non-word characters maps to -1.
 */
package com.nortalio.file.core.common.ext

import java.io.File
import java.util.Locale
import java.util.regex.Pattern

/**
 *
 * @receiver String
 * @return String?
 */
fun String.fileNameGetExtension(): String? {
    // The greedy .* puts the group after the last dot, and \w+ must reach the end: "a.tar.gz"
    // gives "gz", "a.b-c" gives null.
    val pattern = Pattern.compile(".*\\.(\\w+)$")
    val matcher = pattern.matcher(this)
    return if (matcher.find()) {
        matcher.group(1)
    } else {
        null
    }
}

/**
 *
 * @receiver String
 * @return String?
 */
fun String.filePathGetExtension(): String? {
    // The text after the final dot must hold no dot, slash or excluded character, so "dir.v2/file"
    // gives null.
    val regex = Regex("\\.([^.\\\\/:*?\"<>|\\r\\n]+)$")
    return regex.find(this)?.groupValues?.get(1)
}

/**
 *
 * @receiver String
 * @return String
 */
fun String.filePathGetFileName():String{
    // Only '/' separates parts, so "a/b.txt" gives "b.txt", "dir/" gives "" and a backslash path
    // returns whole.
    val slashIndex = this.lastIndexOf('/')
    if (slashIndex == -1) {
        // 如果找不到最后一个斜杠，返回整个路径
        return this
    }

    // 检查最后一个斜杠后是否还有字符，并且不是空字符串
    return if (slashIndex + 1 < this.length) {
        this.substring(slashIndex + 1)
    } else {
        // 如果最后一个斜杠是字符串的结尾或者后面没有字符，返回空字符串
        ""
    }
}

/**
 *
 * @receiver String
 * @return Int
 */
fun String.fileType(): Int {
    // 按扩展名返回文件类型编号，未知类型返回 -1
    return when (this.fileNameGetExtension()?.lowercase(Locale.getDefault())) {
        "txt" -> {
            // The extension is lowercased first, so "IMG.JPG" gives 4, and a name without an
            // extension reaches -1.
            3
        }

        "png", "jpg", "gif", "jpeg", "heic", "webp" -> {
            4
        }

        "zip" -> {
            0
        }

        "7z" -> {
            1
        }

        "rar" -> {
            2
        }

        "mp4", "mov" -> {
            5
        }

        "con" -> {
            6
        }

        else -> {
            -1
        }
    }
}

/**
 *
 * @receiver File
 * @return String
 */
fun File.filePathGetFileName():String{
    return this.name

}
/**
 *
 * @receiver File
 * @return String
 */
fun File.filePathGetExtension(): String? {
    // Matching only the name keeps dots in parent directories out of the result.
    val regex = Regex("\\.([^.\\\\/:*?\"<>|\\r\\n]+)$")
    return regex.find(this.name)?.groupValues?.get(1)
}

/**
 *
 * @receiver File
 * @return String?
 */
fun File.fileNameGetExtension(): String? {
    val pattern = Pattern.compile(".*\\.(\\w+)$")
    val matcher = pattern.matcher(this.name)
    return if (matcher.find()) {
        matcher.group(1)
    } else {
        null
    }
}
