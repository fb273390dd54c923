/*
 * Copies or reads files bundled in the app's assets. The copy reports failure as false, while the
 * text reader lets IOException propagate to the caller.
 */
package com.nortalio.file.core.base.utils

import android.content.Context
import java.io.File
import java.io.IOException

object AssetsUtils {

    /**
     * 把 assets 里的一个文件复制到 destPath（上级目录不存在时先建），成功为 true
     */
    fun copyOneFileFromAssetsToSD(context: Context, assetName: String, destPath: String): Boolean = try {
        val dest = File(destPath)
        // The result of mkdirs is ignored; if the parent is still missing, outputStream throws
        // FileNotFoundException, an IOException, and the function returns false.
        dest.parentFile?.mkdirs()
        context.assets.open(assetName).use { input ->
            dest.outputStream().use { input.copyTo(it) }
        }
        true
    } catch (e: IOException) {
        false
    }

    /**
     * assets 里文本文件的内容（UTF-8）
     */
    fun getStringFromAssert(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }
}
