/*
 * Implements PictureSelector's ImageEngine with Glide and hands out one lazily created instance
 * through create(). Every method first checks the context with
 * ActivityCompatHelper.assertValidRequest and does nothing when that check fails, so no Glide
 * request is tied to an invalid context. Album covers and grid thumbnails load at a fixed 180 or
 * 200 pixel size with center crop; the other loads use the source size or the caller's maximums.
 */
package com.nortalio.file.core.common.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper

/**
 * 相册选择器（PictureSelector）的图片加载，用 Glide 实现
 */
class AlbumImageEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context,
        imageView: ImageView,
        url: String?,
        maxWidth: Int,
        maxHeight: Int
    ) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        // Glide decodes the image to fit within maxWidth by maxHeight instead of its full size.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        // asBitmap decodes a single still frame, so an animated cover shows as a static picture.
        Glide.with(context).asBitmap().load(url).override(180, 180)
            .apply(RequestOptions().centerCrop()).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context).load(url).override(200, 200)
            .apply(RequestOptions().centerCrop()).into(imageView)
    }

    override fun pauseRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) return
        Glide.with(context).resumeRequests()
    }

    companion object {
        /**
         * lazy is synchronized by default, so concurrent create() calls get the same instance.
         */
        private val instance by lazy { AlbumImageEngine() }

        fun create(): AlbumImageEngine = instance
    }
}
