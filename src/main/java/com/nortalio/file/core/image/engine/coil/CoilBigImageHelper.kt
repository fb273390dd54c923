/*
 * Loads large images with Coil: a size-resolving helper reports the file path, the maximum size
 * and whether the source is web. Web sources go to the helper's web loader, while local paths get
 * an enqueued Coil request whose result reaches OnLoadBigImageListener.
 */
package com.nortalio.file.core.image.engine.coil

import android.content.Context
import android.graphics.drawable.Drawable
import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.size.Size
import coil.target.Target
import com.nortalio.file.core.image.engine.BigImageLoader
import com.nortalio.file.core.image.engine.OnLoadBigImageListener

class CoilBigImageHelper : BigImageLoader {
    override fun loadImage(
        context: Context,
        imageUrl: String?,
        onLoadBigImageListener: OnLoadBigImageListener
    ) {
        CoilLoadImageUtils.loadImageForSize(context, imageUrl, object : OnLocalRealFinishListener {
            override fun onGoLoad(filePath: String?, maxImageSize: IntArray, isWeb: Boolean) {
                if (isWeb) { //网图加载
                    // Hands this same callback on, along with the caller's listener.
                    CoilLoadImageUtils.loadWebImage(context, imageUrl, onLoadBigImageListener, this)
                } else {
                    val mLoader = context.imageLoader
                    val request: ImageRequest.Builder = ImageRequest.Builder(context)
                        .data(filePath)
                    val h: Int = maxImageSize[1]
                    // Index 0 holds the width and index 1 the height.
                    val w: Int = maxImageSize[0]

                    // Either dimension at Int.MIN_VALUE means decode at original size; e.g. [1080,
                    // 1920] requests 1080x1920, while [1080, Int.MIN_VALUE] falls back to
                    // Size.ORIGINAL.
                    if (w == Int.MIN_VALUE || h == Int.MIN_VALUE) {
                        request.size(Size.ORIGINAL)
                    } else {
                        request.size(w, h)
                    }
                    request.listener(
                        object : ImageRequest.Listener {
                            override fun onError(request: ImageRequest, result: ErrorResult) {
                                super.onError(request, result)
                                // Failures reach the caller through this listener, since the
                                // target's onError does nothing.
                                onLoadBigImageListener.onLoadFailed()
                            }
                        }
                    ).target(object : Target {
                        override fun onStart(placeholder: Drawable?) = Unit

                        override fun onSuccess(result: Drawable) {
                            // Passes the local path back together with the drawable.
                            onLoadBigImageListener.onLoadSuccess(result, filePath)
                        }

                        override fun onError(error: Drawable?) = Unit
                    })
                    // The load runs asynchronously, so the callbacks arrive later.
                    mLoader.enqueue(request.build())
                }
            }
        })
    }
}
