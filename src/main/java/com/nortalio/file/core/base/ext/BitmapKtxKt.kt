/*
 * Writes a bitmap to a named file in a directory, returning false when opening or writing throws.
 */
package com.nortalio.file.core.base.ext

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

fun Bitmap.saveToDirectory(
    directory: File,
    fileName: String,
    format: Bitmap.CompressFormat,
    quality: Int
): Boolean {
    return try {
        FileOutputStream(File(directory, fileName)).use { out ->
            this.compress(format, quality, out)
        }
        // The Boolean result of compress is discarded, so true only means no exception occurred.
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
