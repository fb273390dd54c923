/*
 * Builds storage-provider content URI strings from absolute file paths, beside fixed URI prefixes
 * and storage path constants. externalStorageFileToUri normalises the path with addSlash, cuts off
 * the mount root, and maps the primary volume to "primary". It then percent-encodes the rest of
 * the path into a tree URI.
 */
package com.nortalio.file.core.common.ext

import android.os.Environment
import com.nortalio.file.core.common.utils.SafUtil

val URI_HEAD = "content://com.android.externalstorage.documents/tree/"
val URI_DOCUMENT_HEAD =
    "content://com.android.externalstorage.documents/document/primary%3A"
val URI_TREE_HEAD =
    "content://com.android.externalstorage.documents/tree/primary%3A"
val URI_DATA_DOCUMENT =
    "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata"
val URI_OBB_DOCUMENT =
    "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fobb/document/primary%3AAndroid%2Fobb"

val PRIMARY_STORAGE_PATH: String = Environment.getExternalStorageDirectory().absolutePath
val ANDROID_PATH = "$PRIMARY_STORAGE_PATH/Android"
val ANDROID_DATA_PATH = "${SafUtil.androidDir}/data"
val ANDROID_OBB_PATH = "${SafUtil.androidDir}/obb"

/**
 * Adds a leading and a trailing slash only where missing, so "a/b" becomes "/a/b/" and "/a/" stays
 * unchanged.
 */
fun addSlash(permissionDir: String): String? {
    var dir = permissionDir
    if (!dir.startsWith("/")) {
        dir = "/$dir"
    }
    if (!dir.endsWith("/")) {
        dir += "/"
    }
    return dir
}

 fun String.externalStorageFileToUri(): String? {
    val dir: String? = addSlash(this)
    // The mount root is PRIMARY_STORAGE_PATH up to and including its second slash; any path
    // outside it returns null.
    val primaryIndex: String =
        PRIMARY_STORAGE_PATH.substring(0, PRIMARY_STORAGE_PATH.indexOf("/", 1) + 1)
    if (dir == null || !dir.startsWith(primaryIndex)) return null
    var path = dir.substring(primaryIndex.length)

    //  判断路径是否以PRIMARY_STORAGE_PATH开头
    val remnantPrimary = PRIMARY_STORAGE_PATH.substring(primaryIndex.length)


    // Example: if PRIMARY_STORAGE_PATH were /storage/emulated/0, then
    // /storage/emulated/0/Android/data gives directoryName "primary" and a URI ending
    // primary%3AAndroid%2Fdata. On other volumes the first folder name becomes directoryName.
    if (path.startsWith(remnantPrimary)) {
        path =
            "primary${
                path.substring(remnantPrimary.length)
            }"
    }
    val directoryName: String = path.substring(0, path.indexOf("/"))
    path = path.substring(directoryName.length + 1)
    if (path.endsWith("/")) {
        path = path.substring(0, path.length - 1)
    }
    path = path.replace("/".toRegex(), "%2F")
    return URI_HEAD + directoryName + "%3A" + path
}
