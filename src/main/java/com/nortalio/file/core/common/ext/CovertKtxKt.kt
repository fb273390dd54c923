/*
 * Conversion helpers for Base64 text, human-readable sizes and transfer speeds in 1000-based
 * units, Uri-to-path resolution and big-endian byte arrays. getPathFromUri branches on the
 * document provider's authority or on the Uri scheme, and hands MediaStore and downloads lookups
 * to queryAbsolutePath, which reads the _data column. The size formatters share one scheme: the
 * unit index is the floor of log base 1000 of the value.
 */
package com.nortalio.file.core.common.ext

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Base64

import org.json.JSONObject

import java.nio.ByteBuffer
import java.security.PrivateKey
import java.text.DecimalFormat

import kotlin.math.log10
import kotlin.math.pow

fun decodeBase64ToString(base64String: String): String {
    return String(Base64.decode(base64String, Base64.DEFAULT))
}

fun decodeFromBase64(base64String: String): ByteArray {
    return Base64.decode(base64String, Base64.DEFAULT)
}

fun encodeStringToBase64(data: String): String {
    // NO_WRAP gives one unbroken line, whereas encodeToBase64 uses DEFAULT, which inserts line
    // breaks every 76 characters.
    return Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP)
}

fun encodeToBase64(data: ByteArray): String {
    return Base64.encodeToString(data, Base64.DEFAULT)
}

fun String.extractFileNameFromFtpUrl(): String {
    val lastSlashIndex = this.lastIndexOf('/')
    return if (lastSlashIndex != -1 && lastSlashIndex < this.length - 1) {
        return this.substring(lastSlashIndex + 1)
    } else {
        return this
    }
}

fun formatFileSize(size: Long): String {
    if (size <= 0) return "0.00 B"

    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    // Unit index is floor(log10(size) / 3): 1_500_000 gives 6.18 / 3 = 2.06, so 2, i.e. MB.
    val digitGroups = (log10(size.toDouble()) / log10(1000.0)).toInt()

    // 格式化为两位小数
    val formattedSize = String.format("%.2f", size / 1000.0.pow(digitGroups.toDouble()))

    // 去除多余的零和不必要的小数点
    val cleanedSize = formattedSize.trimEnd('0').trimEnd('.')

    // Trailing zeros and a bare point are trimmed, so 1_500_000 becomes "1.50", then "1.5 MB", and
    // 2000 becomes "2.00", then "2 KB".
    return "$cleanedSize ${units[digitGroups]}"
}


fun formatTransSpeed(size: Long): String {
    if (size <= 0) return "0 B"
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    val digitGroups = (log10(size.toDouble()) / log10(1000.0)).toInt()
    // The pattern keeps at most two decimals and drops trailing zeros, e.g. 1_234_000 gives 1.234
    // and then "1.23 MB/s".
    return DecimalFormat("#,##0.##").format(size / 1000.0.pow(digitGroups.toDouble())) + " " + units[digitGroups] + "/s"
}

fun getPathFromUri(context: Context, uri: Uri?): String? {
    if (null == uri) {
        return null
    }

    var filePath: String? = null

    // Storage Access Framework Uris are decoded per provider authority; all other Uris are handled
    // by their scheme.
    if (DocumentsContract.isDocumentUri(context, uri)) {
        val documentAuthority = uri.authority

        if ("com.android.externalstorage.documents" == documentAuthority) {
            val id = DocumentsContract.getDocumentId(uri)
            // External storage ids look like "primary:Download/a.txt": the volume comes before the
            // colon and the relative path after it; "primary" maps to the main external directory,
            // and any other volume maps to /storage/<volume>/.
            val idArr = id.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val location = idArr[0]
            val fileId = idArr[1]
            filePath = if ("primary" == location) {
                Environment.getExternalStorageDirectory().absolutePath + "/" + fileId
            } else {
                "/storage/$location/$fileId"
            }
        } else if ("com.android.providers.downloads.documents" == documentAuthority) {
            val id = DocumentsContract.getDocumentId(uri)

            // Download ids are either "raw:" followed by a real path, a non-numeric id queried
            // directly, or a numeric row id looked up under the public downloads table.
            if (id.startsWith("raw:")) {
                filePath = id.replaceFirst("raw:".toRegex(), "")
            } else if (id.toLongOrNull() == null) {
                filePath = queryAbsolutePath(context, uri)
            } else {
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    java.lang.Long.valueOf(id)!!
                )
                filePath = queryAbsolutePath(context, contentUri)
            }
        } else if ("com.android.providers.media.documents" == documentAuthority) {
            val documentId = DocumentsContract.getDocumentId(uri)
            // Media ids are "<type>:<rowId>", e.g. "image:42" gives row 42 of the Images table;
            // any other type returns null.
            val split = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val type = split[0]
            val contentUri: Uri

            when (type) {
                "image" -> {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }

                "video" -> {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                }

                "audio" -> {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }

                else -> return null
            }

            val contentId = ContentUris.withAppendedId(contentUri, java.lang.Long.valueOf(split[1]))
            filePath = queryAbsolutePath(context, contentId)
        }
    } else {
        val uriScheme = uri.scheme

        // Plain content Uris are queried for _data, file Uris yield their path directly, and any
        // other scheme leaves null.
        if ("content" == uriScheme) {
            filePath = queryAbsolutePath(context, uri)
        } else if ("file" == uriScheme) {
            filePath = uri.path
        }
    }

    return filePath
}

fun getUriFromPath(context: Context, path: String): Uri? {
    val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    // Only the file name is matched, and only in the Images table, so the first image with that
    // display name wins whatever folder it sits in.
    val cursor = context.contentResolver.query(
        imageUri,
        null,
        "${MediaStore.Images.Media.DISPLAY_NAME}= ?",
        arrayOf(path.substring(path.lastIndexOf("/") + 1)),
        null
    )
    var imageId: Uri? = null
    if (cursor!!.moveToFirst()) {
        val idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID)
        val id = cursor.getLong(idIndex)
        imageId = ContentUris.withAppendedId(imageUri, id)
    }
    cursor.close()
    return imageId
}

/**
 * 将 Map 转换为 ByteArray
 */
fun mapToByteArray(paramsMap: Map<String, String>): ByteArray {
    // JSONObject serialises the map as one JSON object, and its text is encoded as UTF-8 bytes.
    val jsonObject = JSONObject(paramsMap)
    return jsonObject.toString().toByteArray()
}

/**
 * 将私钥转换为 base64 字符串，并返回其 UTF-8 字节长度
 */
fun privateKeyToBase64(privateKey: PrivateKey): Pair<String, Int> {
    // DEFAULT flags mean the text contains line breaks; since Base64 is ASCII, the UTF-8 byte
    // count equals its character count, newlines included.
    val private = encodeToBase64(privateKey.encoded)
    return Pair(private, private.toByteArray(Charsets.UTF_8).size)
}

/**根据URI获取文件绝对路径
 * */
fun queryAbsolutePath(context: Context, uri: Uri?): String? {
    var filePath: String? = null
    val projection = arrayOf(MediaStore.Images.Media.DATA)

    try {
        // A null uri throws inside the try and is caught, so it yields null, as do a missing
        // column, an empty result or a query error.
        context.contentResolver.query(uri!!, projection, null, null, null).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return filePath
}

fun Long.toFileSizeString(): String {
    if (this <= 0) return "0 B"

    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    val digitGroups = (log10(this.toDouble()) / log10(1000.0)).toInt()

    // Below GB one decimal is shown, from GB upward two, e.g. 1_500 gives "1.5 KB" and
    // 2_340_000_000 gives "2.34 GB".
    val formattedSize = if (digitGroups >= 3) {
        String.format("%.2f", this / 1000.0.pow(digitGroups))
    } else {
        String.format("%.1f", this / 1000.0.pow(digitGroups))
    }

    return "$formattedSize ${units[digitGroups]}"
}

fun Int.toIntByteArray(): ByteArray {
    // ByteBuffer is big-endian by default, so 1 becomes [0, 0, 0, 1].
    val b = ByteBuffer.allocate(Int.SIZE_BYTES)
    b.putInt(this)
    return b.array()
}

fun Long.toLongByteArray(): ByteArray {
    val b = ByteBuffer.allocate(Long.SIZE_BYTES)
    b.putLong(this)
    return b.array()
}

/**
 * Float division scales a whole-number percent to a fraction: 45 gives 0.45.
 */
fun intToPercentage(value: Int): Float {
    return (value / 100f)
}
