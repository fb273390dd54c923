/*
 * Contract for loading one viewer picture by url and reporting the outcome to a listener.
 */
package com.nortalio.file.core.image.engine

import android.content.Context

/**
 * 加载大图预览中的一张图片
 */
interface BigImageLoader {
    fun loadImage(context: Context, imageUrl: String?, onLoadBigImageListener: OnLoadBigImageListener)
}
