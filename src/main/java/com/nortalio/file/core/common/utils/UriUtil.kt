/*
 * Converts between paths under primary external storage and tree/document uri strings for the
 * externalstorage documents provider, using string replacement alone. The path-to-uri methods
 * strip the external root and encode each slash as %2F; the reverse methods decode %2F back to
 * slashes.
 */
package com.nortalio.file.core.common.utils

import android.net.Uri
import android.os.Environment
import com.nortalio.file.core.common.ext.ANDROID_DATA_PATH

object UriUtil {
    /**
     * path换uri
     */
    fun pathToUri(path: String): Uri {
        val externalRootPath = Environment.getExternalStorageDirectory().path
        // A trailing slash is dropped so that the storage root itself compares equal and maps to
        // the bare primary%3A uri.
        val readPath = (if (path.endsWith("/")) path.substring(
            0, path.length - 1
        ) else path)
        val uriString = if (readPath == externalRootPath)
            "content://com.android.externalstorage.documents/tree/primary%3A/document/primary%3A"
        else {
            // For example root/DCIM/Camera gives subPath DCIM%2FCamera, used in both the tree and
            // document parts.
            val subPath = readPath.replace("$externalRootPath/", "").replace("/", "%2F")
            "content://com.android.externalstorage.documents/tree/primary%3A$subPath/document/primary%3A$subPath"
        }
        return Uri.parse(uriString)
    }

    /**
     * path换uri
     */
    fun pathToUri2(path: String): Uri {
        val subPath = path.run {
            val android = if (this.startsWith(ANDROID_DATA_PATH)) "Android/data" else "Android/obb"
            this.replace("${Environment.getExternalStorageDirectory().path}/", "").replace("/", "%2F")
        }
        // The tree part uses only the first two segments, e.g. Android%2Fdata for
        // root/Android/data/pkg, while the document part keeps the full subPath.
        val subPathSplitArr = "%2F".toRegex().split(subPath)
        val trimmedSubPathSplitArr = run {
            if (subPathSplitArr.isNotEmpty()) {
                val iterator = subPathSplitArr.listIterator(subPathSplitArr.size)  // 从最后开始遍历
                // 使用hasPrevious()和previous()，这俩方法都是ListIterator接口特有的方法
                while (iterator.hasPrevious()) {
                    val str = iterator.previous()
                    if (str.isNotEmpty()) {
                        // After previous(), nextIndex() equals the index just returned, so
                        // take(index + 1) keeps everything up to the last non-empty segment.
                        val index = iterator.nextIndex() // 刚取出元素的索引
                        return@run subPathSplitArr.take(index + 1) // 截取到最后一个非空字符串为止
                    }
                }
                return@run emptyList<String>()
            } else {
                emptyList()
            }
        }
        val value =
            "content://com.android.externalstorage.documents/tree/primary%3A${trimmedSubPathSplitArr[0]}%2F${trimmedSubPathSplitArr[1]}/document/primary%3A$subPath"
        return Uri.parse(value)
    }

    /**
     * uri转path
     */
    fun treeToPath(uri: String): String {
        val root = Environment.getExternalStorageDirectory().toString()
        val uriString =
            uri.replace("content://com.android.externalstorage.documents/tree/primary%3A", "")
                .replace("%2F", "/")
        // E.g. tree/primary%3ADCIM%2FCamera becomes root/DCIM/Camera; only the tree prefix is
        // removed, so anything after it stays, with slashes decoded.
        return "$root/$uriString"
    }

    /**
     * uri转path
     */
    fun treeToPath2(treeUri: Uri): String {
        var filePath = treeUri.toString()
        // 19 is the length of the document/primary%3A marker, so the substring starts right after
        // it.
        filePath = filePath.substring(filePath.indexOf("document/primary%3A") + 19)
        return "BLANK/${filePath.replace("%2F", "/")}"
    }

}
