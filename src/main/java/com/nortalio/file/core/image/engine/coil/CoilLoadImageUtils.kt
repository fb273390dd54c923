/*
 * Coil helpers that decide how a viewer picture is loaded. loadImageForSize sends remote addresses
 * on with a web flag and caps local pictures at 4096 px on their longer side. loadWebImage
 * downloads a remote picture at its original size. If Coil kept it as a decodable file in its disk
 * cache, that file is routed back through loadImageForSize as a local picture. Sizes and paths
 * reach OnLocalRealFinishListener, while download failures and successes without a cached file go
 * to OnLoadBigImageListener.
 */
package com.nortalio.file.core.image.engine.coil

import android.content.Context
import android.graphics.BitmapFactory
import coil.annotation.ExperimentalCoilApi
import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Size
import com.nortalio.file.core.image.engine.OnLoadBigImageListener
import com.nortalio.file.core.image.utils.ImageUtils

object CoilLoadImageUtils {

    /** 超过这个边长的本地图片按比例缩小后加载 */
    private const val MAX_IMAGE_SIZE = 4096

    /**
     * 算出图片的加载尺寸：网络图片交给 loadWebImage，本地图片过大时按比例缩小
     */
    fun loadImageForSize(context: Context, url: String?, listener: OnLocalRealFinishListener) {
        // A null url takes the web branch too, so the listener receives (null, original size,
        // true).
        if (url == null || isWeb(url)) {
            listener.onGoLoad(url, intArrayOf(Int.MIN_VALUE, Int.MIN_VALUE), true)
            return
        }
        val size = ImageUtils.getImageSize(context, url)
        val w = size[0]
        val h = size[1]
        // Both sides are scaled by the same ratio. An 8000×6000 picture gives a ratio of 0.512 and
        // a target of 4096×3072, while a 3000×4000 picture stays at its original size.
        val maxSize = if (w > MAX_IMAGE_SIZE || h > MAX_IMAGE_SIZE) {
            val ratio = MAX_IMAGE_SIZE.toFloat() / maxOf(w, h)
            intArrayOf((w * ratio).toInt(), (h * ratio).toInt())
        } else {
            // Int.MIN_VALUE on both sides means "load at original size", following the listener's
            // contract.
            intArrayOf(Int.MIN_VALUE, Int.MIN_VALUE)
        }
        listener.onGoLoad(url, maxSize, false)
    }

    /**
     * 下载网络图片到 Coil 的磁盘缓存，再按本地文件交给 finishListener 加载；
     * 没有磁盘缓存时直接交出下载好的图片
     */
    @OptIn(ExperimentalCoilApi::class)
    fun loadWebImage(
        context: Context,
        url: String?,
        onLoadBigImageListener: OnLoadBigImageListener,
        finishListener: OnLocalRealFinishListener
    ) {
        val imageLoader = context.imageLoader
        // Size.ORIGINAL fetches the picture without downscaling, so the cached copy is full size.
        val request = ImageRequest.Builder(context)
            .data(url)
            .size(Size.ORIGINAL)
            .listener(object : ImageRequest.Listener {
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    // A missing cache key, no disk cache or no snapshot gives null. use closes the
                    // snapshot once its path has been read.
                    val key = result.diskCacheKey
                    val cacheFile = key?.let { k ->
                        imageLoader.diskCache?.openSnapshot(k)?.use { it.data.toFile().absolutePath }
                    }
                    if (cacheFile != null) {
                        // inJustDecodeBounds reads only the header. An outWidth above 0 shows that
                        // BitmapFactory can decode the cached file, without loading its pixels.
                        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                        BitmapFactory.decodeFile(cacheFile, size)
                        if (size.outWidth > 0) {
                            // The cached file goes through the local branch, so it is size-capped
                            // and finishListener receives isWeb false.
                            loadImageForSize(context, cacheFile, finishListener)
                            return
                        }
                    }
                    // Falls back to Coil's own drawable, reported with the original url.
                    onLoadBigImageListener.onLoadSuccess(result.drawable, url)
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    // The failure is reported without its cause.
                    onLoadBigImageListener.onLoadFailed()
                }
            })
            .build()
        imageLoader.enqueue(request)
    }

    private fun isWeb(url: String): Boolean =
        url.startsWith("http://") || url.startsWith("https://")
}
