/*
 * Loads an image through Glide into a custom target and reports the outcome to an
 * OnLoadBigImageListener instead of binding it to a view. loadImage turns a null URL into an empty
 * string and passes no size limit, so the decode is bounded to 800 by 600. pathToUri is separate
 * from loading and maps a file path onto a document-tree content URI.
 */
package com.nortalio.file.core.image.engine.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.nortalio.file.core.image.engine.BigImageLoader
import com.nortalio.file.core.image.engine.OnLoadBigImageListener

class GlideBigImageHelper : BigImageLoader {

    fun loadLocalImage(
        context: Context, url: String,
        maxImageSize: IntArray?, onLoadBigImageListener: OnLoadBigImageListener
    ) {
        // A null maxImageSize falls back to 800 by 600; otherwise index 0 is the width and index 1
        // the height, so a non-null array needs at least two entries.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(
                /* width = */ maxImageSize?.get(0) ?: 800,
                /* height = */ maxImageSize?.get(1) ?: 600
            )
        // Nothing here keeps the drawable, so clearing the load needs no cleanup.
        Glide.with(context).load(url).apply(options).into(object : CustomTarget<Drawable>() {
            override fun onLoadCleared(placeholder: Drawable?) {

            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                onLoadBigImageListener.onLoadFailed()
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                // The original url is passed back with the drawable so the listener can match the
                // result to its request.
                onLoadBigImageListener.onLoadSuccess(resource, url)
            }
        })
    }

    /**
     * The "/storage/emulated/0/" prefix is stripped and the remaining slashes become %2F, so
     * "/storage/emulated/0/a/b.jpg" ends the URI with "primary%3Aa%2Fb.jpg".
     */
    fun pathToUri(path: String): Uri {
        var uriPath =
            "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A" +
                path.replace("/storage/emulated/0/", "").replace("/", "%2F")
        return Uri.parse(uriPath)
    }

    override fun loadImage(
        context: Context,
        imageUrl: String?,
        onLoadBigImageListener: OnLoadBigImageListener
    ) {
        loadLocalImage(context, imageUrl.orEmpty(), null, onLoadBigImageListener)
    }
}
