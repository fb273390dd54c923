/*
 * Copies a local image or video file into the shared media store so it shows in the gallery. It
 * returns the new content URI, or null when the insert fails.
 */
package com.nortalio.file.core.base.ext

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream

fun saveLocalMediaToGallery(context: Context, file: File, isImage: Boolean): Uri? {
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)

        put(
            MediaStore.MediaColumns.MIME_TYPE, when {
                // The extension check ignores case, so photo.GIF gets image/gif. Every other image
                // is labelled image/jpeg and every non-image video/mp4.
                file.extension.equals("gif", true) -> "image/gif"
                isImage -> "image/jpeg"
                else -> "video/mp4"
            }
        )
        put(
            MediaStore.MediaColumns.RELATIVE_PATH,
            if (isImage) "Pictures/MyApp" else "Movies/MyApp"
        )
    }

    val uri = context.contentResolver.insert(
        if (isImage) MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        values
    )

    // Bytes are copied only when both the new entry and its output stream exist. Both streams are
    // closed by use even if copying throws.
    uri?.let {
        context.contentResolver.openOutputStream(it)?.use { outputStream ->
            FileInputStream(file).use { inputStream ->
                inputStream.copyTo(outputStream)
            }
        }
    }

    return uri
}
