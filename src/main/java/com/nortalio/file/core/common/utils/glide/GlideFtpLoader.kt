/*
 * Loads a URL string into an ImageView through Glide, showing the same placeholder drawable while
 * loading and after failure.
 */
package com.nortalio.file.core.common.utils.glide

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.nortalio.file.core.base.R

object GlideFtpLoader {
    fun load(context: Context, ftpUrl: String, imageView: ImageView) {
        Glide.with(context)
            .load(ftpUrl)
            .placeholder(R.drawable.glide_image_placeholder)
            .error(R.drawable.glide_image_placeholder)
            .into(imageView)
    }
}
