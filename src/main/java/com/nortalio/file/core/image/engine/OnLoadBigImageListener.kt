/*
 * Result callback for loading a viewer picture: a drawable on success, or a failure that carries
 * no details.
 */
package com.nortalio.file.core.image.engine

import android.graphics.drawable.Drawable

/**
 * 大图加载结果；filePath 为图片的来源（本地路径或地址）
 */
interface OnLoadBigImageListener {
    fun onLoadSuccess(drawable: Drawable, filePath: String?)

    fun onLoadFailed()
}
