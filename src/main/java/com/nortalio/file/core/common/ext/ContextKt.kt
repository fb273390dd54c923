/*
 * Turns local paths into content Uris that other apps can open. ensurePublicUri passes content
 * Uris through unchanged and sends anything else to getFilePublicUri. That function first looks
 * the absolute path up in MediaStore (the image, video or general files table) through
 * getMediaContent, and falls back to a FileProvider Uri under "<applicationId>.provider". The
 * remaining helpers work out a MIME type from the path extension before asking the
 * ContentResolver, start an activity while swallowing any exception, and read this app's own
 * PackageInfo.
 */
package com.nortalio.file.core.common.ext

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.nortalio.file.core.base.ext.getMimeType
import com.nortalio.file.core.base.ext.isImageAndVideo
import com.nortalio.file.core.base.ext.isImageFast
import com.nortalio.file.core.base.ext.isVideoFast

import java.io.File
import logging.log

fun Context.ensurePublicUri(path: String, applicationId: String): Uri? {
    val uri = Uri.parse(path)
    "uri:$uri".log()
    // Content Uris are returned as they are; file Uris and bare paths are turned into a File and
    // resolved.
    if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
        val newPath = if (uri.toString().startsWith("/")) {
            uri.toString()
        } else {
            uri.path
        }
        "newPath:$newPath".log()
        return getFilePublicUri(File(newPath), applicationId)
    }
    return uri
}

/**
 * 先查 MediaStore，查不到时使用 FileProvider协议
 */
fun Context.getFilePublicUri(file: File, applicationId: String): Uri {

    val fileExists = if (isImageAndVideo(file.path)) {
        getMediaContentUri(file.absolutePath)
    } else {
        getMediaContent(file.absolutePath, MediaStore.Files.getContentUri("external"))
    }
    "uri:$fileExists:${isImageAndVideo(file.path)}".log()
    // getUriForFile needs a provider declared with this authority and throws
    // IllegalArgumentException if the file lies outside its configured roots.
    return fileExists ?: FileProvider.getUriForFile(this, "$applicationId.provider", file)
}

fun Context.getMediaContent(path: String, uri: Uri): Uri? {
    val projection = arrayOf("_id", "_data")
    val selection = "_data = ?"
    val selectionArgs = arrayOf(path)

    return try {
        // Looks for a row whose _data equals the absolute path and appends that row's id to the
        // table Uri, e.g. ".../files/42"; no row, a different path or any query error gives null.
        contentResolver.query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                val dataColumnIndex =
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val id = cursor.getInt(idColumnIndex).toString()
                val foundPath = cursor.getString(dataColumnIndex)
                "Found path: $foundPath, id: $id".log()
                if (foundPath == path) {
                    return Uri.withAppendedPath(uri, id)
                }
            }
            null
        }
    } catch (e: Exception) {
        "Exception: $e".log()
        null
    }
}

/**
 * MediaStore协议
 */
fun Context.getMediaContentUri(path: String): Uri? {
    // The extension picks the narrower image or video table, so matches come back as
    // media-specific Uris; other paths use the general files table.
    val uri = if (path.isImageFast()) {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    } else if (path.isVideoFast()) {
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    } else {
        MediaStore.Files.getContentUri("external")
    }
    return getMediaContent(path, uri)
}


fun Context.getMimeTypeFromUri(uri: Uri): String {
    // The type from the extension wins; the resolver is asked only when the path gives none, and
    // an IllegalStateException from it leaves "".
    var mimeType = uri.path?.getMimeType() ?: ""
    if (mimeType.isEmpty()) {
        try {
            mimeType = contentResolver.getType(uri) ?: ""
        } catch (e: IllegalStateException) {
        }
    }
    return mimeType
}

fun Context.getUriMimeType(path: String, newUri: Uri): String {
    return path.getMimeType().ifEmpty {
        getMimeTypeFromUri(newUri)
    }
}

/**
 * A failure to start, such as no matching activity, is swallowed, so callers get no signal that
 * nothing opened.
 */
fun Context.toLaunchActivityIntent(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: Exception) {
    }
}

/**
 * 本应用的包信息（版本名、版本号）
 */
fun Context.getPackageInfo(): PackageInfo = packageManager.getPackageInfo(packageName, 0)
