package com.nortalio.file

import android.content.Context
import com.bumptech.glide.Registry
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.nortalio.file.core.common.utils.glide.FtpSmbModelLoader
import f0.j_2
import g0.e
import g0.g_2
import g0.i_2
import java.io.File
import java.io.InputStream
import s0.a_2

class MyAppGlideModule : a_2() {
    companion object {
        /**
         * 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an Int before the Long
         * conversion.
         */
        private const val IMAGE_DISK_CACHE_MAX_SIZE = 500 * 1024 * 1024
    }

    override fun applyOptions(context: Context, builder: d_2) {
        super.applyOptions(context, builder)
        val diskCacheFile = File(context.cacheDir, "glide")
        // A plain file at the cache path would block creating the directory
        if (diskCacheFile.exists() && diskCacheFile.isFile) {
            diskCacheFile.delete()
        }
        if (!diskCacheFile.exists()) {
            diskCacheFile.mkdirs()
        }
        builder.c { e.c(diskCacheFile, IMAGE_DISK_CACHE_MAX_SIZE.toLong()) }
        val calculator = i_2.a_2(context).a()
        // The scaled sizes below are truncated by toLong, so a base of 10,000,001 bytes becomes
        // 12,000,001.
        val memoryCacheSize = calculator.d()
        val bitmapPoolSize = calculator.b()
        // Enlarge the default memory cache and bitmap pool sizes by 20%
        builder.d(g_2((memoryCacheSize * 1.2).toLong()))
        builder.b(j_2((bitmapPoolSize * 1.2).toLong()))
    }

    override fun registerComponents(context: Context, glide: c_2, registry: Registry) {
        // String models are loaded as InputStream through FtpSmbModelLoader.
        registry.d(String::class.java, InputStream::class.java, FtpSmbModelLoader.Factory())
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
