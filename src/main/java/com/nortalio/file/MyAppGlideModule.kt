/*
 * Sets up Glide for the app with a disk cache of up to 500 MiB in the app's cache directory, a
 * memory cache and bitmap pool larger than Glide's computed defaults, and a String-to-InputStream
 * loader. Glide calls these overrides when it initializes.
 */
package com.nortalio.file

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule
import com.nortalio.file.core.common.utils.glide.FtpSmbModelLoader
import java.io.File
import java.io.InputStream

@GlideModule
class MyAppGlideModule : AppGlideModule() {
    companion object {
        /**
         * This equals 524,288,000 bytes, which still fits in an Int and is widened to Long where
         * the cache is built.
         */
        private const val IMAGE_DISK_CACHE_MAX_SIZE = 500 * 1024 * 1024
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        val diskCacheFile = File(context.cacheDir, "glide")
        // A plain file at the cache path would block creating the directory
        if (diskCacheFile.exists() && diskCacheFile.isFile) {
            diskCacheFile.delete()
        }
        if (!diskCacheFile.exists()) {
            diskCacheFile.mkdirs()
        }
        // The lambda acts as the disk cache factory, so Glide opens the cache only when it first
        // needs it.
        builder.setDiskCache { DiskLruCacheWrapper.create(diskCacheFile, IMAGE_DISK_CACHE_MAX_SIZE.toLong()) }
        val calculator = MemorySizeCalculator.Builder(context).build()
        val memoryCacheSize = calculator.memoryCacheSize
        val bitmapPoolSize = calculator.bitmapPoolSize
        // Enlarge the default memory cache and bitmap pool sizes by 20%
        builder.setMemoryCache(LruResourceCache((memoryCacheSize * 1.2).toLong()))
        builder.setBitmapPool(LruBitmapPool((bitmapPoolSize * 1.2).toLong()))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Prepending lets this factory try String models before Glide's own String loaders do.
        registry.prepend(String::class.java, InputStream::class.java, FtpSmbModelLoader.Factory())
    }

    override fun isManifestParsingEnabled(): Boolean {
        // Returning false stops Glide from scanning the manifest for older module declarations.
        return false
    }
}
