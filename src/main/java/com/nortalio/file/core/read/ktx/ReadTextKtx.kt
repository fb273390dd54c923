/*
 * Reads a whole text file into memory, from a document Uri or a File, and guesses its charset with
 * UniversalDetector. It then returns a BufferedReader that decodes the in-memory bytes with that
 * charset, so the file is never reopened.
 */
package com.nortalio.file.core.read.ktx

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import org.mozilla.universalchardet.UniversalDetector
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * 读取授权目录中的文本文件，按检测到的编码解码；打不开时返回 null
 */
fun readTextFile(context: Context, documentFile: DocumentFile): BufferedReader? {
    val bytes = context.contentResolver.openInputStream(documentFile.uri)?.use { it.readBytes() }
        ?: return null
    return bytes.toReader()
}

/**
 * 读取本地文本文件，按检测到的编码解码
 */
fun readTextFile(file: File): BufferedReader = file.readBytes().toReader()

private fun ByteArray.toReader(): BufferedReader =
    BufferedReader(InputStreamReader(ByteArrayInputStream(this), detectCharset(this)))

/**
 * 检测文本编码（UTF-8、GBK 等），检测不出时按 UTF-8
 */
fun detectCharset(bytes: ByteArray): Charset {
    val detector = UniversalDetector(null)
    detector.handleData(bytes, 0, bytes.size)
    // dataEnd must come before detectedCharset is read so the detector settles on its final guess.
    detector.dataEnd()
    val name = detector.detectedCharset
    // A name the runtime does not support also falls back to UTF-8 instead of throwing.
    return try {
        if (name != null) Charset.forName(name) else Charsets.UTF_8
    } catch (e: Exception) {
        Charsets.UTF_8
    }
}
