/*
 * Puts media into the system gallery through MediaStore and counts the gallery's items. saveAlbum
 * runs the three-argument saveLocalMediaToGallery on a new thread and then posts done to the main
 * looper. saveImageToGallery inserts a MediaStore row and compresses the bitmap into its output
 * stream. getMediaCount queries the image and video collections separately.
 */
package com.nortalio.file.core.base.ext

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import java.io.File
import kotlin.concurrent.thread

/**
 * 把本地图片或视频存入相册。复制在后台线程进行，done 随后在主线程调用
 */
fun saveAlbum(context: Context, file: File, done: () -> Unit) {
    thread {
        // Whether the file is an image comes from the fixed suffix list, not from the MIME table.
        saveLocalMediaToGallery(context, file, file.path.isImageFast())
        // The save's result is not checked, so done runs on the main thread whether or not a uri
        // came back.
        Handler(Looper.getMainLooper()).post(done)
    }
}

/**
 * 同 saveLocalMediaToGallery(context, file, isImage)
 */
fun Context.saveLocalMediaToGallery(file: File, isImage: Boolean): Uri? = saveLocalMediaToGallery(this, file, isImage)

/**
 * 把位图按 mimeType（image/png 存 PNG，其余存 JPEG）写入系统相册
 */
fun saveImageToGallery(context: Context, bitmap: Bitmap, displayName: String, mimeType: String) {
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
    }
    // When the insert gives no uri, nothing is written and the function returns without a signal.
    val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
    context.contentResolver.openOutputStream(uri)?.use {
        val format = if (mimeType == "image/png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        // Quality is 100; for PNG the compressor ignores the quality value.
        bitmap.compress(format, 100, it)
    }
}

/**
 * 相册里的（图片数, 视频数）
 */
fun getMediaCount(context: Context): Pair<Int, Int> {
    // Projecting only _ID keeps the query small; a null cursor counts as 0.
    fun count(uri: Uri): Int =
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns._ID), null, null, null)
            ?.use { it.count } ?: 0
    return count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) to
            count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
}
